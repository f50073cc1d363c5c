/*
 * Runnable posted to the UI thread that shows all collected SNS posting errors in one long toast,
 * one error per line, on the poster's review screen.
 */
package com.quavalio.app.gongu;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * SNS 등록 중 생긴 오류들을 UI 스레드에서 보여준다.
 */
final class ErrorToastTask implements Runnable {
	private ReviewPoster poster;
	/**
	 * The list is held by reference and joined only when run executes.
	 */
	private final ArrayList<String> errors;

	ErrorToastTask(ReviewPoster poster, ArrayList<String> errors) {
		this.poster = poster;
		this.errors = errors;
	}

	@Override
	public final void run() {
		Toast.makeText(this.poster.review, TextUtils.join("\n", this.errors), Toast.LENGTH_LONG).show();
	}
}
