package com.quavalio.app.gongu;

import android.view.View;

/**
 * 하단 "메인" 탭: 탭을 선택 상태로 만들고 현재 페이지를 새로 고친다.
 */
final class RefreshClickListener implements View.OnClickListener {
	private Main main;

	RefreshClickListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		Main.selectView(this.main, v);
		this.main.reload();
	}
}
