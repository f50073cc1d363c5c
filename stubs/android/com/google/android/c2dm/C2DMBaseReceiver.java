/*
 * Stand-in for the C2DM push client's receiver base (the push service is not rebuilt here):
 * an IntentService that hands REGISTRATION and RECEIVE intents to the app's callbacks.
 */
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends IntentService {

	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
	}

	/** unregistered */
	public abstract void a();

	/** message received */
	public abstract void a(Context context, Intent intent);

	/** registered with the given registration id */
	public abstract void a(Context context, String registrationId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			if (intent.getStringExtra("unregistered") != null) {
				a();
			} else if (registrationId != null) {
				a(this, registrationId);
			}
		} else if (RECEIVE.equals(intent.getAction())) {
			a(this, intent);
		}
	}
}
