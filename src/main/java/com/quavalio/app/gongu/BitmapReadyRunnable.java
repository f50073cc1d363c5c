/*
 * Passes a photo uri and its decoded bitmap to the Review screen. The bitmap is null when
 * PhotoBitmapLoader could not decode one.
 */
package com.quavalio.app.gongu;

import android.graphics.Bitmap;
import android.net.Uri;

final class BitmapReadyRunnable implements Runnable {
	private final Uri uri;
	private final Bitmap bitmap;
	private PhotoBitmapLoader loader;
	BitmapReadyRunnable(PhotoBitmapLoader loader, Uri u, Bitmap b) {
		this.loader = loader;
		this.uri = u;
		this.bitmap = b;
	}
	@Override public final void run() {
		this.loader.review.setPhoto(this.uri, this.bitmap);
	}
}
