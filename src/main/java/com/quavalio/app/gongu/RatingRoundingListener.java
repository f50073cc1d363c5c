/*
 * Rounds every rating change up, for example 2.5 stars to 3.
 */
package com.quavalio.app.gongu;

import android.widget.RatingBar;

/**
 * 레이팅바의 값을 올림
 */
final class RatingRoundingListener implements RatingBar.OnRatingBarChangeListener {
	private ReviewPreferences ratingBarsOwner;
	RatingRoundingListener(ReviewPreferences owner) {
		this.ratingBarsOwner = owner;
	}
	@Override public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// setRating calls this listener again, but ceil leaves a whole value unchanged, so the
		// recursion stops.
		ratingBar.setRating((float) Math.ceil(rating));
	}
}
