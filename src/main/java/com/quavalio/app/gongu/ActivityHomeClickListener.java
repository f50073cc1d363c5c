/*
 * Toolbar home button handler that opens Main from the held activity.
 */
package com.quavalio.app.gongu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 툴바의 "홈" 버튼이 눌렸을 때 실행할 작업.
 */
final class ActivityHomeClickListener implements View.OnClickListener {
	private Activity activity;

	ActivityHomeClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, Main.class);
		// CLEAR_TOP brings back a Main already in the task and closes the activities above it,
		// instead of stacking another Main.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
	}
}
