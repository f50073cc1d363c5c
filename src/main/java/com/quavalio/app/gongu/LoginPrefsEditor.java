/*
 * Wraps a preferences editor to record or drop login data; nothing is saved until commit is
 * called. saveLogin stores the id, a salted password hash, the auto-login flag and all cookies
 * joined into one string.
 */
package com.quavalio.app.gongu;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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
		this.editor.putString("password", hashPassword(password));
		this.editor.putBoolean("auto_login", autoLogin);
		// The separator is a fixed multi-character string, so a reader must split on exactly that
		// string; an empty list is stored as an empty string.
		String cookieInline = TextUtils.join("|~!@#$%|", cookies);
		this.editor.putString("cookie_inline", cookieInline);
	}

	/** 비밀번호는 그대로 두지 않고 솔트를 붙인 PBKDF2 해시("솔트:해시", Base64)로 기록한다. */
	private static String hashPassword(String password) {
		// A new random salt on each save makes the stored value differ even for the same password.
		// The 16 salt bytes encode to 24 Base64 characters and the 32-byte hash to 44.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		try {
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
				.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Only password and auto_login are removed; id and cookie_inline stay.
	 */
	public final void clearLogin() {
		this.editor.remove("password");
		this.editor.remove("auto_login");
	}
}
