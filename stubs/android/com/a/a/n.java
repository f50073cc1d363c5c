/*
 * Stand-in for the social sign-in SDK (not rebuilt here), under the names the app uses.
 * n is the session: token and expiry, authorize, and graph requests answered in memory for
 * the signed-in stand-in user.
 */
package com.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class n {

	/** the stand-in user's name, answered for "me" */
	public static String userName = "Stand-in User";
	/** what was posted to "me/links", in order */
	public static final List<Bundle> posts = new ArrayList<Bundle>();

	private final String appId;
	private String token;
	private long expiry;

	public n(String appId) {
		this.appId = appId;
	}

	public void a(String token) {
		this.token = token;
	}

	public void a(long expiry) {
		this.expiry = expiry;
	}

	/** whether the session is valid */
	public boolean a() {
		return token != null && (expiry == 0 || System.currentTimeMillis() < expiry);
	}

	public String b() {
		return token;
	}

	public long c() {
		return expiry;
	}

	/** authorize: the stand-in grants at once and tells the listener */
	public void a(Activity activity, String[] permissions, h listener) {
		token = appId + "-" + System.nanoTime();
		expiry = System.currentTimeMillis() + 3600 * 1000L;
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", "3600");
		listener.a(values);
	}

	/** nothing is pending here: authorize completes without a sign-in activity */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		android.util.Log.d("com.a.a", "authorizeCallback " + requestCode + " " + resultCode);
	}

	/** a graph request, answered as JSON text */
	public String a(String path, Bundle params, String method) {
		try {
			if (!a()) {
				return error("invalid session", "OAuthException");
			}
			if (path.equals("me") && method.equals("GET")) {
				return new JSONObject().put("id", "1").put("name", userName).toString();
			}
			if (path.equals("me/links") && method.equals("POST")) {
				synchronized (posts) {
					posts.add(params);
					return new JSONObject().put("id", "1_" + posts.size()).toString();
				}
			}
			return error("unknown path " + path, "GraphMethodException");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String error(String message, String type) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("message", message).put("type", type)).toString();
	}
}
