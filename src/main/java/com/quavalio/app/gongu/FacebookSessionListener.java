/*
 * Session callbacks that keep the private facebook-session preferences in step with the session.
 * a() hides the progress view, writes session.b() and session.c() under the access_token and
 * expires_in keys that FacebookHelper reads back, then refreshes the status. b() shows an
 * in-progress status, and c() wipes the stored data and clears the status.
 */
package com.quavalio.app.gongu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 셋팅에서 페이스북 로그인 & 로그아웃하는 메서드.
 */
final class FacebookSessionListener implements com.a.a.g, com.a.a.p {
	private FacebookPrefController facebookController;

	FacebookSessionListener(FacebookPrefController facebookController) {
		this.facebookController = facebookController;
	}

	@Override
	public final void a() {
		this.facebookController.hideProgress();
		com.a.a.n session = this.facebookController.facebookSession;

		// 인증 정보를 저장한다.
		Context context = this.facebookController.getMainActivity();
		SharedPreferences prefs = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("access_token", session.b());
		editor.putLong("expires_in", session.c());
		// commit writes synchronously, so the values are stored before refreshStatus is called.
		editor.commit();

		this.facebookController.refreshStatus();
	}

	@Override
	public final void b() {
		this.facebookController.setStatus("인증해제 중..");
	}

	@Override
	public final void c() {
		// 저장된 인증 정보를 제거한다.
		Context context = this.facebookController.getMainActivity();
		SharedPreferences prefs = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// clear removes every key in this preferences file, not only the two keys written in a().
		editor.clear();
		editor.commit();

		this.facebookController.setStatus("");
	}
}
