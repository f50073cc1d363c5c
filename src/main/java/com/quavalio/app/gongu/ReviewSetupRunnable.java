package com.quavalio.app.gongu;

final class ReviewSetupRunnable implements Runnable {
	final Review review;
	ReviewSetupRunnable(Review r) {
		this.review = r;
	}
	/** 리뷰 화면 설정 작업을 백그라운드에서 실행, 결과를 메인스레드에서 UI 요소 액세스 */ 
	@Override
	public final void run() {
		// The button listeners are set before the rating views are built.
		this.review.findViewById(R.id.attach_photo).setOnClickListener(new AttachPhotoClickListener(this.review));

		this.review.findViewById(R.id.submit).setOnClickListener(new SubmitClickListener(this.review));
		this.review.findViewById(R.id.back).setOnClickListener(new BackClickListener(this.review));
		this.review.findViewById(R.id.home).setOnClickListener(new HomeClickListener(this.review));

		/** 평가 항목 뷰 설정 */
		Review.loadReviewForm(this.review);

		// The loading view is hidden only after all setup above has finished.
		this.review.runOnUiThread(new HideLoadingRunnable(this));
	}
}
