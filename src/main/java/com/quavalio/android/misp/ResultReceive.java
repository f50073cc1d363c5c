/*
 * Receives a link whose data string starts with the mk-shop prefix, strips that prefix, and
 * forwards an http or https remainder to Main as a "pg" intent; it finishes without showing any UI
 * in every case.
 */
package com.quavalio.android.misp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quavalio.app.gongu.Main;

public class ResultReceive extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    Intent i = getIntent();
    String src = i.getDataString();
            
    if (src.startsWith("mk-shop://")) {
		    	
            src = src.substring("mk-shop://".length());
            Uri target = Uri.parse(src);
            String scheme = target.getScheme();
        
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                Intent intent = new Intent(this, Main.class);
                intent.setData(target);
                intent.putExtra("type", "pg");
                // Clear-top with single-top reuses an existing Main, which then receives this
                // intent through onNewIntent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
    }

    finish();
    }
}
