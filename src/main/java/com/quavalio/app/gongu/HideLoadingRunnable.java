package com.quavalio.app.gongu;

import android.view.View;

/** 레이팅 설정을 완료한 뒤 로딩 화면을 없애기 위한 Runnable 클래스 */
final class HideLoadingRunnable implements Runnable {
	private ReviewSetupRunnable task;
	HideLoadingRunnable(ReviewSetupRunnable t) {
		this.task = t;
	}
	@Override
	public final void run() {
		// Must run on the UI thread. GONE removes the loading overlay from layout.
		this.task.review.findViewById(R.id.loading).setVisibility(View.GONE);
	}
}
