/*
 * Reads the SNS checkbox states in the constructor and applies them in run. The constructor reads
 * the sns_preference flag; only when it is set does it restore the Facebook session and check the
 * stored Twitter token, secret and screen name. run enables each box by login state, or hides both
 * boxes when the flag is off; because it changes views, it belongs on the UI thread.
 */
package com.quavalio.app.gongu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

/**
 * SNS 체크박스 목록을 갱신하는 작업.
 */
final class SnsCheckboxUpdater implements Runnable {
	private CheckBox twitterBox;
	private CheckBox facebookBox;

	/** SNS 연동이 activate 되었는지 여부. */
	private boolean snsEnabled;

	/** 트위터에 로그인 되었는지 여부. */
	private boolean twitterLoggedIn;

	/** 페이스북에 로그인 되었는지 여부. */
	private boolean facebookLoggedIn;

	public SnsCheckboxUpdater(Activity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		this.snsEnabled = prefs.getBoolean("sns_preference", false);
		if (this.snsEnabled) {
			com.a.a.n facebookSession = FacebookHelper.restoreSession(activity);

			SharedPreferences twitterPrefs = activity.getSharedPreferences("twitter", Context.MODE_PRIVATE);
			String token = twitterPrefs.getString("token", null);
			String secret = twitterPrefs.getString("token_secret", null);
			String accountName = twitterPrefs.getString("screen_name", null);
			// Twitter counts as logged in only when all three stored values are present; e.g. a
			// token and secret without a screen name leave the box disabled.
			this.twitterLoggedIn = (accountName != null && (token != null && secret != null));

			this.facebookLoggedIn = facebookSession.a();
		}

		this.twitterBox = (CheckBox) activity.findViewById(R.id.twitter);
		this.facebookBox = (CheckBox) activity.findViewById(R.id.facebook);
	}

	@Override
	public final void run() {
		if (this.snsEnabled) {
			this.twitterBox.setEnabled(this.twitterLoggedIn);
			this.facebookBox.setEnabled(this.facebookLoggedIn);
		} else {
			this.twitterBox.setVisibility(View.GONE);
			this.facebookBox.setVisibility(View.GONE);
		}
	}
}
