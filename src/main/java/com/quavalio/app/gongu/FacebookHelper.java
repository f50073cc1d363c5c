/*
 * Keeps one static session object for the process, created on the first call. Each restoreSession
 * call reloads that object from the private facebook-session preferences.
 */
package com.quavalio.app.gongu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 페이스북 세션 저장 복원 담당.
 */
public final class FacebookHelper {
	private static com.a.a.n facebookSession;

	public static com.a.a.n restoreSession(Context context) {
		if (facebookSession == null) {
			facebookSession = new com.a.a.n("YOUR_FACEBOOK_APP_ID");
		}
		return restoreSessionData(context, facebookSession);
	}

	private static com.a.a.n restoreSessionData(Context context, com.a.a.n session) {
		String tag = "facebook-session";
		SharedPreferences prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		String token = prefs.getString("access_token", null);
		// A missing token reads as null and a missing expiry as 0; both are passed to the session
		// unchanged.
		long expired = prefs.getLong("expires_in", 0);
		session.a(token);
		session.a(expired);
		session.a();
		return session;
	}
}
