/*
 * Stand-in for the C2DM push client (the push service is not rebuilt here): the service
 * answers at once with a REGISTRATION intent, carrying a new registration id, to the app's
 * receiver service <package>.C2DMReceiver.
 */
package com.google.android.c2dm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class C2DMessaging {

	public static void register(Context context, String senderId) {
		Intent registration = new Intent(C2DMBaseReceiver.REGISTRATION);
		registration.setClassName(context.getPackageName(), context.getPackageName() + ".C2DMReceiver");
		registration.putExtra("registration_id", "c2dm-" + senderId + "-" + UUID.randomUUID());
		context.startService(registration);
	}
}
