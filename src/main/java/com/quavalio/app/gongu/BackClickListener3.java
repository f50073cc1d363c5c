package com.quavalio.app.gongu;

import android.view.View;

/**
 * 툴바의 "뒤로" 버튼이 눌렸을 때 실행할 작업.
 */
final class BackClickListener3 implements View.OnClickListener {
	private ProductDetailActivity activity;

	BackClickListener3(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.onBackPressed();
	}
}
