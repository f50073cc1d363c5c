package com.quavalio.app.gongu;

/**
 * 평가 항목 데이터: 항목 키와 화면에 보일 이름.
 */
public final class LinkInfo {
	private ReviewPreferences owner;

	String key;
	String name;

	public LinkInfo(ReviewPreferences owner, String key, String name) {
		this.owner = owner;
		this.key = key;
		this.name = name;
	}
}
