package com.quavalio.app.gongu;

import android.view.KeyEvent;
import android.view.View;

/**
 * 툴바의 "뒤로" 버튼: 단말기의 뒤로 키처럼 웹페이지 이전 기록으로 이동한다.
 */
final class BackKeyClickListener implements View.OnClickListener {
	private Main main;

	BackKeyClickListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		this.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
