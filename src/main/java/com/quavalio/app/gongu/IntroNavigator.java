/*
 * Leaves the intro for the Main screen with a fade transition, finishing Intro so that Back does
 * not return to it.
 */
package com.quavalio.app.gongu;

import android.content.Intent;

final class IntroNavigator implements Runnable {
	private Intro intro;
	IntroNavigator(Intro intro) {
		this.intro = intro;
	}
	/**
	 * 인트로 화면을 닫고 메인 화면 Activity로 이동
	 */
	@Override
	public final void run() {
		Intent i = new Intent(this.intro, Main.class);
		this.intro.startActivity(i);
		this.intro.overridePendingTransition(R.anim.fade, R.anim.hold);
		this.intro.finish();
	}
}
