/*
 * UI-thread runnable that shows a short toast on the loader's review screen when the taken photo
 * cannot be found.
 */
package com.quavalio.app.gongu;

import android.widget.Toast;

/** 촬영한 사진을 찾지 못했음을 UI 스레드에서 알린다. */
final class PhotoNotFoundTask implements Runnable {
	private LatestPhotoLoader loader;

	PhotoNotFoundTask(LatestPhotoLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		Toast.makeText(this.loader.review, "사진을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
	}
}
