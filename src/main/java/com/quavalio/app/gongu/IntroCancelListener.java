package com.quavalio.app.gongu;

import android.content.DialogInterface;

final class IntroCancelListener implements DialogInterface.OnCancelListener {
	private Intro intro;
	IntroCancelListener(Intro intro) {
		this.intro = intro;
	}
	/** 다이얼로그 창을 핸드폰 [뒤로]버튼으로 닫을 시 종료 */
	@Override public final void onCancel(DialogInterface dialog) {
		// The back key cancels the dialog and closes the intro with it.
		this.intro.finish();
	}
}
