/*
 * Startup work done in the background: it registers for push messages when no registration ID is
 * stored, then fetches review preferences.
 */
package com.quavalio.app.gongu;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.c2dm.C2DMessaging;

public class SyncService extends IntentService { 
	
	private boolean started = false;
	
	public SyncService() {
		super("SyncService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// IntentService handles intents one at a time on its worker thread; this flag also skips
		// every intent after the first one handled by this service instance.
		synchronized (this) {
			if (started) {
				return;
			}

			started = true;
		}			
		
		Context context = getApplicationContext();
		
		String registrationId = C2DMReceiver.getRegistrationId(context);
		
		if (registrationId == null) {
			C2DMessaging.register(context, "sender@push.example");
		}
		
		ReviewPreferences reviewPreferences = new ReviewPreferences(context);
		reviewPreferences.fetchPreferences();
	}
}
