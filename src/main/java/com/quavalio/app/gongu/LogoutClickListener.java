/*
 * Logout button handler that runs LogoutTask on a new thread, so the click returns at once.
 */
package com.quavalio.app.gongu;

import android.view.View;

/**
 * 로그아웃 버튼: 로그아웃을 작업 스레드에서 실행한다.
 */
final class LogoutClickListener implements View.OnClickListener {
	/**
	 * Package-visible so that LogoutTask can reach the activity.
	 */
	final LoginActivity activity;

	LogoutClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new Thread(new LogoutTask(this)).start();
	}
}
