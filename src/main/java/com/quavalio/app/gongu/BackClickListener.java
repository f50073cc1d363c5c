/*
 * Treats a click on its view as the Back key of the owning Review screen.
 */
package com.quavalio.app.gongu;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private Review review;
	BackClickListener(Review r) {
		this.review = r;
	}
	@Override public final void onClick(View v) {
		review.onBackPressed();
	}
}
