package com.quavalio.app.gongu;

import android.widget.RatingBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;

import com.quavalio.android.HttpHelper;
import com.quavalio.android.ProgressListener;
import com.quavalio.android.ProgressMultipartEntity;

/**
 * 상품평 등록 요청. 입력을 검사하고 등록할 내용을 만든 뒤 쇼핑몰 서버에 보낸다.
 */
public final class ReviewSubmitter {
	private Review review;
	private ProgressMultipartEntity entity;

	public ReviewSubmitter(Review review) {
		this.review = review;
	}

	/**
	 * 입력 내용을 검사하고 등록할 내용을 만든다.
	 * @return 입력이 모자라 등록할 수 없으면 false
	 */
	public final boolean prepare(ReviewPreferences preferences) throws UnsupportedEncodingException {
		TextView contentView = (TextView) this.review.findViewById(R.id.content);
		String content = contentView.getText().toString().trim();
		int minChars = preferences.getMinChars();
		if (content.length() < minChars) {
			ShakeErrorDialog.showErrorAndShake(this.review, "상품평을 " + minChars + "자 이상 입력해 주세요.", contentView);
			return false;
		}
		for (RatingBar bar : preferences.getRatingBars()) {
			if (bar.getRating() == 0) {
				ShakeErrorDialog.showErrorAndShake(this.review, ((LinkInfo) bar.getTag()).name + " 항목을 평가해 주세요.", bar);
				return false;
			}
		}

		this.entity = new ProgressMultipartEntity(null);
		this.entity.addField("branduid", this.review.getIntent().getData().getQueryParameter("branduid"));
		this.entity.addField("content", content);
		for (RatingBar bar : preferences.getRatingBars()) {
			this.entity.addField(((LinkInfo) bar.getTag()).key, (int) bar.getRating());
		}
		return true;
	}

	public final void setListener(ProgressListener listener) {
		this.entity.setListener(listener);
	}

	/** 첨부 사진의 서버 파일 이름. 사진이 없으면 빈 문자열. */
	public final void setFileName(String fileName) throws UnsupportedEncodingException {
		this.entity.addField("image", fileName);
	}

	/**
	 * 상품평을 등록한다.
	 * @return 등록된 상품평의 ID
	 * @throws HttpResponseException 서버가 거절하면 서버의 메시지와 함께
	 */
	public final String submit() throws IOException {
		return post("http://www.shop.example/m/api/review_write.html", this.entity);
	}

	/**
	 * 쇼핑몰 서버에 보내고 응답 본문을 반환한다.
	 * @throws HttpResponseException 서버가 거절하면 서버의 메시지와 함께
	 */
	static String post(String url, HttpEntity entity) throws IOException {
		return HttpHelper.readResponseBody(ServerMessageException.check(new HttpHelper().post(url, entity)), "utf-8");
	}

	/** 보낸 양을 전체에 대한 백분율로 */
	public final int percentOf(long transferred) {
		return (int) (transferred * 100 / this.entity.getContentLength());
	}
}
