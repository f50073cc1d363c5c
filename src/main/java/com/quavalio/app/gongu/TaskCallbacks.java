package com.quavalio.app.gongu;

/**
 * 작업에 대한 콜백
 */
public interface TaskCallbacks {
	/**
	 * This is called on a worker thread by CallbackTask, so it must not touch views.
	 */
	void runInBackground();
	void onProgress();
	void onStart();
}
