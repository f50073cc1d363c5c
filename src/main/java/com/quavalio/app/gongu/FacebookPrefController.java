package com.quavalio.app.gongu;

import android.app.Activity;
import android.os.Looper;
import android.preference.Preference;

/**
 * 설정 화면의 페이스북 항목.
 * 저장된 세션을 복원하고, 연동된 계정 이름을 항목 요약에 표시한다.
 */
public final class FacebookPrefController implements TaskCallbacks {
	Activity activity;
	com.a.a.n facebookSession;
	String[] permissions = new String[] { "publish_stream", "offline_access" };

	private Preference preference;

	public FacebookPrefController(Pref pref, Preference preference) {
		this.activity = pref;
		this.preference = preference;
		this.facebookSession = FacebookHelper.restoreSession(pref);
		this.preference.setOnPreferenceClickListener(new FacebookClickListener(this));

		FacebookSessionListener sessionListener = new FacebookSessionListener(this);
		com.a.a.j.a((com.a.a.g) sessionListener);
		com.a.a.j.a((com.a.a.p) sessionListener);
	}

	@Override
	public final void runInBackground() {
		this.facebookSession = FacebookHelper.restoreSession(this.activity);
	}

	@Override
	public final void onStart() {
		this.preference.setSummary(R.string.auth_loading);
	}

	@Override
	public final void onProgress() {
		refreshStatus();
	}

	/**
	 * 세션이 유효하면 계정 이름을 요청하고, 아니면 요약을 비운다.
	 */
	public final void refreshStatus() {
		if (this.facebookSession.a()) {
			new com.a.a.i(this.facebookSession).a("me", new FacebookRequestListener(this));
		} else {
			setStatus("");
		}
	}

	/**
	 * 항목 요약에 상태 메시지를 표시한다. 다른 스레드에서 부르면 UI 스레드로 넘긴다.
	 */
	public final void setStatus(String message) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			this.preference.setSummary(message);
		} else {
			this.activity.runOnUiThread(new ShowMessageTask(this, message));
		}
	}

	/** 인증 확인 중 표시를 지운다. */
	public final void hideProgress() {
		setStatus("");
	}

	public final Activity getMainActivity() {
		return this.activity;
	}
}
