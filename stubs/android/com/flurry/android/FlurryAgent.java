/*
 * Stand-in for the Flurry analytics SDK (not rebuilt here): it only logs the session calls
 * that the app makes, so the app's code runs without the analytics service.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
		Log.d("FlurryAgent", "session start: " + context.getClass().getName());
	}

	public static void onEndSession(Context context) {
		Log.d("FlurryAgent", "session end: " + context.getClass().getName());
	}
}
