/*
 * Returns to the Main screen on click. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an
 * existing Main instead of stacking a new one.
 */
package com.quavalio.app.gongu;

import android.content.Intent;
import android.view.View;

final class HomeClickListener implements View.OnClickListener {
	private Review review;
	HomeClickListener(Review r) {
		this.review = r;
	}
	@Override
	public final void onClick(View v) {
		Intent home = new Intent(review, Main.class);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		review.startActivity(home);
	}
}
