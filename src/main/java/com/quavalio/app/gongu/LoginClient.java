/*
 * Logs in to and out of the shop server. login posts id and password as a UTF-8 form and stops
 * with ServerMessageException on status 400 or above. It copies every Set-Cookie header into the
 * WebView cookie store for the shop URL and then saves the login to the "login" preferences.
 * logout clears the saved login and every WebView cookie.
 */
package com.quavalio.app.gongu;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import com.quavalio.android.HttpHelper;

/**
 * 쇼핑몰 로그인과 로그아웃. 로그인 쿠키를 저장하고 웹뷰의 쿠키로 넘긴다.
 */
public final class LoginClient {
	private static final String SHOP_URL = "http://www.shop.example/m/";

	private Activity activity;

	public LoginClient(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 아이디와 비밀번호로 로그인한다.
	 * @throws HttpResponseException 서버가 거절하면 서버의 메시지와 함께
	 */
	public final void login(String id, String password) throws IOException {
		ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		parameters.add(new BasicNameValuePair("id", id));
		parameters.add(new BasicNameValuePair("password", password));
		HttpResponse res = ServerMessageException.check(
				new HttpHelper().post(SHOP_URL + "api/login.html", new UrlEncodedFormEntity(parameters, "utf-8")));

		ArrayList<String> cookies = new ArrayList<String>();
		// The sync manager must be created before getInstance().sync() is called below.
		CookieSyncManager.createInstance(this.activity);
		CookieManager cookieManager = CookieManager.getInstance();
		// Each cookie goes both into the list saved to preferences and into the WebView store, so
		// pages loaded later in the web view share the session.
		for (Header header : res.getHeaders("Set-Cookie")) {
			cookies.add(header.getValue());
			cookieManager.setCookie(SHOP_URL, header.getValue());
		}
		CookieSyncManager.getInstance().sync();

		LoginPrefsEditor editor = PrefsStore.getInstance(this.activity).edit();
		// The last argument is the auto-login flag. If check threw earlier, this line is never
		// reached and nothing is saved.
		editor.saveLogin(id, password, cookies, true);
		editor.commit();
	}

	/** 저장된 로그인과 웹뷰의 쿠키를 지운다. */
	public final void logout() {
		LoginPrefsEditor editor = PrefsStore.getInstance(this.activity).edit();
		editor.clearLogin();
		editor.commit();
		CookieSyncManager.createInstance(this.activity);
		CookieManager.getInstance().removeAllCookie();
	}
}
