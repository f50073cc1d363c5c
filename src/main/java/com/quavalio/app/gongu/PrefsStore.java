/*
 * Read access to the private "login" preferences. Writes go through the LoginPrefsEditor that edit
 * returns.
 */
package com.quavalio.app.gongu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 로그인 정보 보관소 (SharedPreferences "login"): id, password(해시), auto_login, cookie_inline.
 * LoginPrefsEditor로 기록한다.
 */
public final class PrefsStore {
	private SharedPreferences preferences;

	private PrefsStore(Context context) {
		this.preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	/**
	 * Each call wraps the same preferences file in a new object.
	 */
	public static PrefsStore getInstance(Context context) {
		return new PrefsStore(context);
	}

	public final String getId() {
		// Returns an empty string when no id has been saved.
		return this.preferences.getString("id", "");
	}

	/**
	 * True when the password key exists, whatever value it holds.
	 */
	public final boolean hasPassword() {
		return this.preferences.contains("password");
	}

	public final LoginPrefsEditor edit() {
		return new LoginPrefsEditor(this.preferences.edit());
	}
}
