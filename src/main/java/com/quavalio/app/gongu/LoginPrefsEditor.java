package com.quavalio.app.gongu;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public final class LoginPrefsEditor {
	private SharedPreferences.Editor editor;
	
	public LoginPrefsEditor(SharedPreferences.Editor editor) {
		this.editor = editor;
	}
	
	public final void commit() {
		this.editor.commit();
	}

	public final void saveLogin(String id, String password, ArrayList<String> cookies, boolean autoLogin) {
		this.editor.putString("id", id);
		this.editor.putString("password", password);
		this.editor.putBoolean("auto_login", autoLogin);
		String cookieInline = TextUtils.join("|~!@#$%|", cookies);
		this.editor.putString("cookie_inline", cookieInline);
	}

	public final void clearLogin() {
		this.editor.remove("password");
		this.editor.remove("auto_login");
	}
}
