package com.quavalio.app.gongu;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 트위터 인증 웹뷰. 인증 후 콜백 주소로 돌아오면 액세스 토큰 발급을 시작한다.
 */
final class TwitterAuthWebViewClient extends WebViewClient {
	final TwitterAuth auth;

	TwitterAuthWebViewClient(TwitterAuth auth) {
		this.auth = auth;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(TwitterConnector.CALLBACK_URL)) {
			new Thread(new PostResultTask(this, url)).start();
			return true;
		}
		return false;
	}
}
