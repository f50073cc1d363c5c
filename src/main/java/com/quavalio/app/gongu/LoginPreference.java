/*
 * Drives a login or logout preference entry from the web view's cookies, acting as the
 * TaskCallbacks of a CallbackTask. onStart shows a checking message, and runInBackground reads the
 * shop site's cookies to set loggedIn and userId. onProgress then updates the entry and only at
 * that point registers this object as the click listener, so clicks made before the check ends are
 * not handled here. A click either clears the cookies or asks Main for login, and finishes the
 * activity in both cases.
 */
package com.quavalio.app.gongu;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.HashMap;

import com.quavalio.android.Logger;

public final class LoginPreference implements Preference.OnPreferenceClickListener, TaskCallbacks {

	private Activity activity;
	private Preference preference;
	private String userId;

	/** 현재 로그인 여부 */
	private boolean loggedIn;

	public LoginPreference(Activity activity, Preference loginEntry) {
		super();
		this.activity = activity;
		this.preference = loginEntry;
	}

	/** 쿠키에서 로그인 여부와 아이디를 확인 */
	@Override public final void runInBackground() {
		CookieSyncManager.createInstance(this.activity);
		String cookie = CookieManager.getInstance().getCookie("http://www.shop.example/m/");
		if (cookie == null) return;

		Logger.debug(cookie);

		HashMap<String, String> cookies = new HashMap<String, String>();
		for (String header: cookie.split("; ")) {
			int delim = header.indexOf("=");
			String name = header.substring(0, delim);
			String value = header.substring(delim + 1);
			cookies.put(name, value);
		}

		// Any cookie name ending in _key counts as logged in; for example, session_key=abc sets
		// loggedIn.
		for (String key: cookies.keySet()) {
			if (key.endsWith("_key")) {
				this.loggedIn = true;
				break;
			}
		}

		/** 아이디 쿠키 설정 */
		if (this.loggedIn && cookies.containsKey("login_id")) {
			this.userId = cookies.get("login_id");
		}
	}

	/** 로그인 확인 결과를 표시 */
	@Override public final void onProgress() {
		if (this.loggedIn) {
			this.preference.setSummary(this.userId + " 로그인 됨");
			this.preference.setTitle("로그아웃");
		} else {
			this.preference.setSummary("");
		}
		this.preference.setOnPreferenceClickListener(this);
	}

	/**
	 * 로그인 확인 중임을 표시
	 */
	@Override public final void onStart() {
		this.preference.setSummary("로그인 확인 중..");
	}

	/**
	 * 로그인 상태면 쿠키를 지우고 메인 화면으로, 아니면 로그인 화면으로 이동
	 */
	@Override public final boolean onPreferenceClick(Preference preference) {
		if (this.loggedIn) {
			CookieManager.getInstance().removeAllCookie();
			Intent i = new Intent(this.activity, Main.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(i);
			this.activity.finish();
		} else {
			Intent i = new Intent(this.activity, Main.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("type", "login");
			this.activity.startActivity(i);
			this.activity.finish();
		}
		// Returning false leaves the click unconsumed.
		return false;
	}
}
