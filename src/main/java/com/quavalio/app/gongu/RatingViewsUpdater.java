/*
 * Applies the review setup results on the Review screen: shows or hides the photo area by
 * photoVisible and appends each rating view in list order.
 */
package com.quavalio.app.gongu;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

final class RatingViewsUpdater implements Runnable {
	private Review review;
	private final boolean photoVisible;
	private final ArrayList<View> ratingViews;
	RatingViewsUpdater(Review ctx, boolean pv, ArrayList<View> rv) {
		this.review = ctx;
		this.photoVisible = pv;
		this.ratingViews = rv;
	}
	/** 레이팅 UI를 메인스레드에서 설정하기 위한 Runnable 클래스 */
	@Override
	public final void run() {
		/** UI 요소를 변경하므로 runOnUiThread()로 실행해야 함 */
		review.findViewById(R.id.photo_container)
				.setVisibility(photoVisible ? View.VISIBLE : View.GONE);

		LinearLayout ratingContainer = (LinearLayout) review
				.findViewById(R.id.rating_container);
		for (View v: ratingViews) {
			// A view can have only one parent, so the list must hold views not yet attached.
			ratingContainer.addView(v);
		}
	}
}
