/*
 * OK handler of the Facebook cancel dialog. It calls com.a.a.j.c(), then builds an i object on the
 * controller's session and runs its a method with the main activity and a FacebookCallbackAdapter.
 */
package com.quavalio.app.gongu;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 페이스북 로그아웃 처리를 하는 작업.
 */
final class FacebookLogoutClickListener implements DialogInterface.OnClickListener {
	private FacebookClickListener clickListener;

	FacebookLogoutClickListener(FacebookClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		com.a.a.j.c();
		com.a.a.i logout = new com.a.a.i(this.clickListener.facebookController.facebookSession);
		Context context = this.clickListener.facebookController.getMainActivity();
		logout.a(context, new FacebookCallbackAdapter(this.clickListener.facebookController));
	}
}
