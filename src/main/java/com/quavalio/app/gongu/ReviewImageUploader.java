/*
 * Prepares a review photo and uploads it to the shop server. upload decodes the image, scales it
 * down to the width limit, encodes it as JPEG, checks the file size limit and posts it through
 * ReviewSubmitter.post. percentOf turns bytes sent into a percentage for the progress listener.
 */
package com.quavalio.app.gongu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.mime.content.ByteArrayBody;

import com.quavalio.android.ProgressListener;
import com.quavalio.android.ProgressMultipartEntity;

/**
 * 상품평 첨부 사진을 줄여서 쇼핑몰 서버에 올린다.
 */
public final class ReviewImageUploader {
	private Review review;
	private ProgressMultipartEntity entity;

	public ReviewImageUploader(Review review, ProgressListener listener) {
		this.review = review;
		this.entity = new ProgressMultipartEntity(listener);
	}

	/**
	 * 사진을 너비 제한에 맞춰 JPEG으로 줄이고 업로드한다.
	 * @return 서버에 저장된 파일 이름
	 * @throws HttpResponseException 서버가 거절하면 서버의 메시지와 함께
	 */
	public final String upload(Uri uri) throws IOException {
		ReviewPreferences preferences = this.review.reviewPreferences;
		InputStream in = this.review.getContentResolver().openInputStream(uri);
		Bitmap bitmap;
		try {
			// decodeStream returns null for data that is not an image, which is checked after the
			// stream is closed.
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			// The stream is closed even when decoding throws.
			in.close();
		}
		if (bitmap == null) {
			throw new IOException("not an image: " + uri);
		}
		int width = preferences.getLimitImgSize();
		if (bitmap.getWidth() > width) {
			// Height keeps the aspect ratio. For example, 1600x1200 with a limit of 800 gives
			// 1200*800/1600 = 600. Multiplying before dividing keeps integer precision.
			int height = bitmap.getHeight() * width / bitmap.getWidth();
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
		// The limit is in KB. For example, a limit of 300 allows up to 307200 bytes.
		if (jpeg.size() > preferences.getLimitFileSize() * 1024) {
			throw new IOException("image over " + preferences.getLimitFileSize() + "KB");
		}

		this.entity.addPart("image", new ByteArrayBody(jpeg.toByteArray(), "image/jpeg", "review.jpg"));
		return ReviewSubmitter.post("http://www.shop.example/m/api/review_image.html", this.entity);
	}

	/** 보낸 양을 전체에 대한 백분율로 */
	public final double percentOf(long transferred) {
		// Floating-point division. For example, 512 of 2048 bytes gives 25.0.
		return transferred * 100.0 / this.entity.getContentLength();
	}
}
