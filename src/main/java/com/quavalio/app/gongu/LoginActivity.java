/*
 * Shows either a logout screen or a login form, depending on whether a password is stored, and
 * prefills the stored ID in both. It wires back and home buttons, which each layout has to provide
 * under the same IDs.
 */
package com.quavalio.app.gongu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefsStore prefsStore = PrefsStore.getInstance(this);

		// A stored password means the user counts as logged in, so the logout layout is chosen.
		boolean logoutable = prefsStore.hasPassword();
		String id = prefsStore.getId();
		
		if (logoutable) {				
			setContentView(R.layout.logout);
			
			TextView t = (TextView) findViewById(R.id.id);
			t.setText(id);
			
			findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));
			
		} else {
			setContentView(R.layout.login);
			
			TextView t = (TextView) findViewById(R.id.id);
			t.setText(id);
			
			View submit = findViewById(R.id.submit);
			submit.setOnClickListener(new LoginClickListener(this));
		}
		
		findViewById(R.id.back).setOnClickListener(new ActivityBackClickListener(this));
		findViewById(R.id.home).setOnClickListener(new ActivityHomeClickListener(this));
	}
}
