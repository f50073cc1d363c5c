/*
 * Handles a click on the Twitter preference. With no stored screen name it starts TwitterAuth for
 * a result with request code 1; otherwise it asks to confirm cancelling the link through
 * ConfirmClickListener.
 */
package com.quavalio.app.gongu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;

/**
 * 트위터 설정 항목을 클릭했을 때 리스너.
 */
final class TwitterClickListener implements Preference.OnPreferenceClickListener {
	final SnsPreferenceItem snsItem;

	TwitterClickListener(SnsPreferenceItem snsItem) {
		this.snsItem = snsItem;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		// The load runs here on the calling thread, so getScreenName below always has a connector
		// to call.
		if (this.snsItem.twitter == null) {
			// 연동 정보를 아직 읽어 오지 못했으면 지금 읽는다.
			this.snsItem.runInBackground();
		}
		String screenName = this.snsItem.twitter.getScreenName();
		if (screenName == null) {
			Intent i = new Intent(this.snsItem.context, TwitterAuth.class);
			Activity activity = (Activity) this.snsItem.context;
			activity.startActivityForResult(i, 1);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.snsItem.context)
				.setTitle(R.string.cancel_twit_auth)
				.setMessage(R.string.cancel_twit_auth_msg)
				.setPositiveButton(R.string.ok, new ConfirmClickListener(this))
				.setNegativeButton(R.string.cancel, null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		// Returns false in both cases, so the click is not marked as handled.
		return false;
	}
}
