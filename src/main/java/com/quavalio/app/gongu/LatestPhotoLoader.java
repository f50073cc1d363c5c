package com.quavalio.app.gongu;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

final class LatestPhotoLoader implements Runnable {
	private final ProgressDialog progressDialog;
	private final Bitmap thumbnail;
	final Review review;
	LatestPhotoLoader(Review r, ProgressDialog d, Bitmap thumbnail) {
		this.review = r;
		this.progressDialog = d;
		this.thumbnail = thumbnail;
	}
	@Override
	public final void run() {
		ContentResolver resolver = review.getContentResolver();
		String[] columns = new String[] {MediaStore.Images.ImageColumns._ID};
		// Only images taken after review.createdAt qualify. They are sorted newest first, so row
		// one is the latest.
		String selection = "datetaken > " + review.createdAt;
		Cursor cursor = resolver.query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			columns,
			selection,
			null,
			MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
		);

		// With no matching image, the dialog is closed and a message is shown on the UI thread instead.
		if (cursor.moveToFirst()) {
			String id = cursor.getString(0);
			final Uri contentUri = Uri.parse("content://media/external/images/media/" + id);
			// The bitmap handed over is the camera's thumbnail; the image itself is identified only by
			// contentUri.
			review.runOnUiThread(new BitmapDeliveryRunnable(this, contentUri, thumbnail, progressDialog));
		} else {
			progressDialog.dismiss();
			review.runOnUiThread(new PhotoNotFoundTask(this));
		}
		cursor.close();
	}
}
