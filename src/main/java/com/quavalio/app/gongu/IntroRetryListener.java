/*
 * On a dialog button press, schedules a ReloadTask on the Intro's handler 100 ms later to retry.
 */
package com.quavalio.app.gongu;

import android.content.DialogInterface;

final class IntroRetryListener implements DialogInterface.OnClickListener {
	final Intro intro;
	IntroRetryListener(Intro intro) {
		this.intro = intro;
	}
	/**
	 * 잠시 후 다시 시도한다.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.intro.handler.postDelayed(new ReloadTask(this), 100);
	}
}
