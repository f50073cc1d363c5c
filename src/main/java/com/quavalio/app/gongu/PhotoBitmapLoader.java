/*
 * Off the UI thread, looks up the file path of the chosen image uri and decodes it at reduced
 * size. It then posts the result to the Review screen through BitmapReadyRunnable and closes the
 * progress dialog.
 */
package com.quavalio.app.gongu;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/** UI쓰레드가 아닌 다른 쓰레드에서 수행할 이미지 Bitmap 처리용 */
final class PhotoBitmapLoader implements Runnable {
	final Review review;
	private final Uri uri;
	private final ProgressDialog dialog;
	PhotoBitmapLoader(Review r, Uri u, ProgressDialog d) {
		this.review = r;
		this.uri = u;
		this.dialog = d;
	}
	@Override
	public final void run() {
		String[] columns = new String[] {MediaStore.Images.ImageColumns.DATA};
		Cursor cursor = review.getContentResolver().query(this.uri, columns, null, null, null);

		Bitmap bitmap = null;
		if (cursor.moveToFirst()) {
			String filePath = cursor.getString(0);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[1024 * 16];
			// A sample size of 4 keeps every fourth pixel in each direction; for example, a
			// 2048x1536 photo becomes 512x384, using 1/16 of the memory.
			options.inSampleSize = 4;
			bitmap = BitmapFactory.decodeFile(filePath, options);
		}
		cursor.close();
		if (bitmap == null) {
			dialog.dismiss();
		}
		review.runOnUiThread(new BitmapReadyRunnable(this, this.uri, bitmap));
		dialog.dismiss();
	}
}
