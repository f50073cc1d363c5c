/*
 * Runs a TaskCallbacks object through an AsyncTask. onStart runs on the UI thread before the work,
 * runInBackground runs on a worker thread, and then onProgress runs back on the UI thread once
 * that work returns.
 */
package com.quavalio.app.gongu;

import android.os.AsyncTask;

/**
 * 백그라운드 작업 전후로 콜백을 호출하는 작업
 */
public final class CallbackTask extends AsyncTask {

	private TaskCallbacks callbacks;
	public CallbackTask(TaskCallbacks callbacks) {
		super();
		this.callbacks = callbacks;
	}

	@Override protected final Object doInBackground(Object... params) {
		this.callbacks.runInBackground();
		// Code 1 is the only value onProgressUpdate acts on.
		publishProgress(new Integer[]{1});
		return null;
	}

	@Override protected final void onPreExecute() {
		super.onPreExecute();
		this.callbacks.onStart();
	}

	@Override protected final void onProgressUpdate(Object... values) {
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);

		switch (progress[0].intValue()) {
		/**
		 * runInBackground() 작업 처리 후 UI 스레드에서 수행
		 */
		case 1: this.callbacks.onProgress(); break;
		}
	}
}
