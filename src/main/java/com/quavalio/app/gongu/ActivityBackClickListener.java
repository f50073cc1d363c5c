/*
 * Toolbar back button handler that passes the click to the held activity's onBackPressed, so it
 * acts like the device back key.
 */
package com.quavalio.app.gongu;

import android.app.Activity;
import android.view.View;

/**
 * 툴바의 "뒤로" 버튼이 눌렸을 때 실행할 작업.
 */
final class ActivityBackClickListener implements View.OnClickListener {
	private Activity activity;

	ActivityBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.onBackPressed();
	}
}
