/*
 * Connects a Twitter account through OAuth and posts to it. getAuthUrl fetches a request token and
 * keeps it in this instance; completeAuth then exchanges the callback's verifier for an access
 * token and saves it. For that reason, both calls must happen on the same object. loadToken
 * restores a saved token so that postStatus can post. clear removes the saved token.
 */
package com.quavalio.app.gongu;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * 트위터 연동: OAuth 인증, 액세스 토큰 보관, 글 등록.
 * 토큰은 SharedPreferences "twitter"에 token, token_secret, screen_name으로 저장한다.
 */
public final class TwitterConnector {
	/** 인증 후 트위터가 돌려보내는 주소. TwitterAuthWebViewClient가 가로챈다. */
	static final String CALLBACK_URL = "twitter-callback://gongu";

	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * Private "twitter" preferences holding token, token_secret and screen_name.
	 */
	private SharedPreferences prefs;
	private Twitter twitter;
	/**
	 * Set by getAuthUrl and read by completeAuth.
	 */
	private RequestToken requestToken;
	/**
	 * Null whenever no complete access token is loaded.
	 */
	private String screenName;

	public TwitterConnector(Context context) {
		this.prefs = context.getSharedPreferences("twitter", Context.MODE_PRIVATE);
		this.twitter = new TwitterFactory().getInstance();
		this.twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
	}

	/** 저장된 액세스 토큰을 읽어 들인다. */
	public final void loadToken() {
		String token = this.prefs.getString("token", null);
		String secret = this.prefs.getString("token_secret", null);
		this.screenName = this.prefs.getString("screen_name", null);
		// Both token and secret are required. If either is missing, the saved screen name is
		// ignored and the account counts as not linked.
		if (token != null && secret != null) {
			this.twitter.setOAuthAccessToken(new AccessToken(token, secret));
		} else {
			this.screenName = null;
		}
	}

	/** 연동된 계정 이름, 연동되지 않았으면 null */
	public final String getScreenName() {
		return this.screenName;
	}

	public final boolean isLoggedIn() {
		// Reloads from preferences on each call, so a token saved or cleared by another instance
		// is seen.
		loadToken();
		return this.screenName != null;
	}

	/** 요청 토큰을 받아 인증 페이지 주소를 반환한다. */
	public final String getAuthUrl() {
		try {
			this.requestToken = this.twitter.getOAuthRequestToken(CALLBACK_URL);
			return this.requestToken.getAuthorizationURL();
		} catch (TwitterException e) {
			// Twitter failures are rethrown unchecked, and callers receive IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** 인증 후 돌아온 주소의 verifier로 액세스 토큰을 받아 저장한다. */
	public final void completeAuth(String callbackUrl) {
		// The verifier comes from the oauth_verifier query parameter of the callback URL.
		String verifier = Uri.parse(callbackUrl).getQueryParameter("oauth_verifier");
		try {
			AccessToken accessToken = this.twitter.getOAuthAccessToken(this.requestToken, verifier);
			this.screenName = accessToken.getScreenName();
			this.prefs.edit()
				.putString("token", accessToken.getToken())
				.putString("token_secret", accessToken.getTokenSecret())
				.putString("screen_name", this.screenName)
				.commit();
		} catch (TwitterException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void postStatus(String status) throws TwitterException {
		this.twitter.updateStatus(status);
	}

	/** 연동을 해제한다. */
	public final void clear() {
		this.prefs.edit().remove("token").remove("token_secret").remove("screen_name").commit();
		this.screenName = null;
		// Removes the access token from the Twitter client too, not only from storage.
		this.twitter.setOAuthAccessToken(null);
	}
}
