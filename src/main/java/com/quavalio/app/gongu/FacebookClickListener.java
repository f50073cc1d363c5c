/*
 * Handles a click on the Facebook preference. When facebookSession.a() returns true, it shows a
 * confirmation dialog whose OK runs FacebookLogoutClickListener. Otherwise it calls the session's
 * a method with the activity, the permissions and a FacebookCallback.
 */
package com.quavalio.app.gongu;

import android.app.AlertDialog;
import android.preference.Preference;

/**
 * 페이스북 설정 리스너.
 * SNS 설정 화면에서 페이스북을 클릭했을 때 수행하는 작업.
 */
final class FacebookClickListener implements Preference.OnPreferenceClickListener {
	final FacebookPrefController facebookController;

	FacebookClickListener(FacebookPrefController facebookController) {
		this.facebookController = facebookController;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		// Both branches use the controller's shared facebookSession, so the branch taken depends
		// on its state at the moment of the click.
		if (this.facebookController.facebookSession.a()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.facebookController.activity)
				.setTitle(R.string.cancel_fb_auth)
				.setMessage(R.string.cancel_fb_auth_msg)
				.setPositiveButton(R.string.ok, new FacebookLogoutClickListener(this))
				.setNegativeButton(R.string.cancel, null);
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			this.facebookController.facebookSession.a(this.facebookController.activity,
					this.facebookController.permissions, new FacebookCallback(this.facebookController));
		}
		// 아직 인증 액티비티가 완료되지 않았으므로 결과를 바로 리턴함.
		return false;
	}
}
