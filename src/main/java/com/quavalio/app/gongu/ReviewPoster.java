/*
 * Shares the review text to the checked networks. post builds a product link from the branduid in
 * the launching intent's data. When the Twitter box is checked it posts a shortened tweet, and
 * when the Facebook box is checked it posts the text and link to me/links. Each failure is
 * collected, and if there are any, ErrorToastTask runs on the UI thread.
 */
package com.quavalio.app.gongu;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 리뷰쓰기 - 트위터 & 페이스북 동시 등록을 처리하는 작업.
 */
public final class ReviewPoster {
	Review review;
	private CheckBox twitterBox;
	private CheckBox facebookBox;

	public ReviewPoster(Review review) {
		this.review = review;
		this.twitterBox = (CheckBox) this.review.findViewById(R.id.twitter);
		this.facebookBox = (CheckBox) this.review.findViewById(R.id.facebook);
	}

	public final void post() {
		String branduid = this.review.getIntent().getData().getQueryParameter("branduid");
		TextView contentEdit = (TextView) this.review.findViewById(R.id.content);
		String content = contentEdit.getText().toString();
		String link = "http://www.fashion-store.example/m/product.html?branduid=" + branduid;
		ArrayList<String> errors = new ArrayList<String>();

		if (this.twitterBox.isChecked()) {
			// 140자에 맞도록 본문을 줄이고 링크를 붙인다.
			String tweet = null;
			// Room for text is 140 minus the link and one space. E.g. a 60-char link leaves 79, so
			// a longer review keeps 76 chars plus "...", and the tweet comes to exactly 140.
			int tweetLength = 140 - link.length() - 1;
			if (content.length() > tweetLength) {
				String shortened = content.substring(0, tweetLength - 3);
				tweet = shortened + "...";
			} else {
				tweet = content;
			}
            tweet += (" " + link);

			try {
				TwitterConnector twit = new TwitterConnector(this.review);
				// When not logged in, nothing is posted and no error is recorded.
				if (twit.isLoggedIn()) {
					twit.postStatus(tweet);
				}
			} catch (Exception e) {
				e.printStackTrace();
				String message = "트위터 등록 실패: " + e.getMessage();
				errors.add(message);
			}
		}
		if (this.facebookBox.isChecked()) {
			try {
				com.a.a.n facebookSession = FacebookHelper.restoreSession(this.review);
				boolean sucess = false;
				if (facebookSession.a()) {
					Bundle params = new Bundle();
					params.putString("message", content);
					params.putString("link", link);
					String postResult = facebookSession.a("me/links", params, "POST");
					// Success needs a non-null reply whose JSON has an id field; if
					// facebookSession.a() returns false, that also counts as a failure.
					sucess = (postResult == null) ? false : new JSONObject(postResult).has("id");
				}
				if (!sucess) {
					errors.add("페이스북 등록 실패");
				}
			} catch (Exception e) {
				e.printStackTrace();
				errors.add("페이스북 등록 실패: " + e.getMessage());
			}
		}
		if (errors.size() > 0) {
			this.review.runOnUiThread(new ErrorToastTask(this, errors));
		}
	}

	public final boolean isShareChecked() {
		return this.twitterBox.isChecked() || this.facebookBox.isChecked();
	}
}
