/*
 * Ties the Twitter preference row to a TwitterConnector. runInBackground creates the connector and
 * loads its token, onStart shows a loading summary, and onProgress shows the screen name. Clicks
 * go to TwitterClickListener.
 */
package com.quavalio.app.gongu;

import android.content.Context;
import android.preference.Preference;

/**
 * SNS 각각의 설정 항목 한행.
 * 트위터 세션 정보를 메모리에 보관한다.
 */
public final class SnsPreferenceItem implements TaskCallbacks {
	private Preference preference;
	Context context;

	/**
	 * Null until runInBackground runs; TwitterClickListener reads it.
	 */
	TwitterConnector twitter;
	
	public SnsPreferenceItem(Context context, Preference preference) {
		this.preference = preference;
		this.context = context;
		this.preference.setOnPreferenceClickListener(new TwitterClickListener(this));
	}

	@Override
	public final void runInBackground() {
		this.twitter = new TwitterConnector(this.context);
		this.twitter.loadToken();
	}

	/**
	 * 로그아웃 되면 라벨에 표시할 아이디를 제거한다.
	 */
	public final void clearSummary() {
		this.preference.setSummary("");
	}

	@Override
	public final void onProgress() {
		String screenName = this.twitter.getScreenName();
		this.preference.setSummary(screenName);
	}

	@Override
	public final void onStart() {
		this.preference.setSummary(R.string.auth_loading);
	}
}
