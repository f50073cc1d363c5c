package com.quavalio.app.gongu;

/**
 * 링크메뉴 데이터.
 */
public final class LinkInfo {
	private ReviewPreferences listener;

	String title;
	String url;

	public LinkInfo(ReviewPreferences listener, String title, String url) {
		this.listener = listener;
		this.title = title;
		this.url = url;
	}
}
