/*
 * Opens a URL in whatever app handles it, mapping the keyword "Install" to a store page, and shows
 * a toast when no app can handle the view intent.
 */
package com.quavalio.android.misp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.quavalio.app.gongu.R;

final class MispLaunchTask implements Runnable {
	 final static String MISP_DN_URL = "market://details?id=kvp.jjy.MispAndroid320";

	 private final String target;
	 private KCPPayBridge bridge;
	 
	 MispLaunchTask(KCPPayBridge bridge , String target) {
		  super();
		  this.bridge = bridge;
		  this.target = target;
	 }
 
	 @Override
	 public final void run() {
		 String url = target;
		  
		 // Exact, case-sensitive match; any other target is parsed as a URI as it stands.
		 if(target.equals("Install")){
			 url = MISP_DN_URL;
		 }

		 Intent intent;
      
		 try {
			 intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			 bridge.mActivity.startActivity(intent);
		 }
		 catch(ActivityNotFoundException ae) {
			  Toast.makeText(bridge.mActivity, bridge.mActivity.getString(R.string.failed_paymodule),Toast.LENGTH_SHORT).show();
		 }
	 }
}
