/*
 * Runs on the UI thread after a background lookup, handing the found photo uri and bitmap to the
 * Review screen and then closing the progress dialog.
 */
package com.quavalio.app.gongu;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;

final class BitmapDeliveryRunnable implements Runnable {
	private final Uri uri;
	private final Bitmap bitmap;
	private final ProgressDialog dialog;
	private LatestPhotoLoader loader;
	BitmapDeliveryRunnable(LatestPhotoLoader loader, Uri u, Bitmap b, ProgressDialog d) {
		this.loader = loader;
		this.uri = u;
		this.bitmap = b;
		this.dialog = d;
	}
	@Override public final void run() {
		this.loader.review.setPhoto(this.uri, this.bitmap);
		// The dialog is closed only after setPhoto, so it stays up until the photo is set.
		this.dialog.dismiss();
	}
}
