/*
 * Opens the dialog with id 0 on the owning Review screen when its view is clicked.
 */
package com.quavalio.app.gongu;

import android.view.View;

final class AttachPhotoClickListener implements View.OnClickListener {
	private Review review;
	AttachPhotoClickListener(Review r) {
		this.review = r;
	}
	@Override public final void onClick(View v) {
		review.showDialog(0);
	}
}
