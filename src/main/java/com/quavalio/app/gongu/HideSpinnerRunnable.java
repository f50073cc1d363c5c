/*
 * Hides the loading view of the TwitterAuthTask's activity. It touches a view, so it must run on
 * the UI thread.
 */
package com.quavalio.app.gongu;

import android.view.View;

final class HideSpinnerRunnable implements Runnable {
	private TwitterAuthTask owner;

	HideSpinnerRunnable(TwitterAuthTask o) {
		this.owner = o;
	}

	/** 로딩 스피너 제거 */
	@Override public final void run() {
		this.owner.activity.findViewById(R.id.loading).setVisibility(View.GONE);
	}
}
