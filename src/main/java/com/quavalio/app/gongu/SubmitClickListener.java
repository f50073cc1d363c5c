/*
 * On click, starts review submission through the static Review.submitReview.
 */
package com.quavalio.app.gongu;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	private Review review;
	SubmitClickListener(Review r) {
		this.review = r;
	}
	@Override public final void onClick(View v) {
		Review.submitReview(review);
	}
}
