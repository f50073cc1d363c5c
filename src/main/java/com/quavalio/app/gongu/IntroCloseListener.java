/*
 * Finishes the Intro activity when the dialog button it is set on is pressed. The which argument
 * is ignored.
 */
package com.quavalio.app.gongu;

import android.content.DialogInterface;

final class IntroCloseListener implements DialogInterface.OnClickListener {
	private Intro intro;
	IntroCloseListener(Intro intro) {
		this.intro = intro;
	}
	/** 버튼을 누르면 종료 */
	@Override public final void onClick(DialogInterface dialog, int which) {
		this.intro.finish();
	}
}
