package com.quavalio.app.gongu;

import android.view.View;

/**
 * 하단 탭: 탭을 선택 상태로 만들고 탭의 URL을 연다.
 */
final class NavigateClickListener implements View.OnClickListener {
	private Main main;
	private final String url;

	NavigateClickListener(Main main, String url) {
		this.main = main;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		Main.selectView(this.main, v);
		this.main.loadUrlWithAppAgent(this.url);
	}
}
