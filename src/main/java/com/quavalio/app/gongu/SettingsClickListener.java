/*
 * Toolbar settings button handler that opens the Pref settings screen from Main.
 */
package com.quavalio.app.gongu;

import android.content.Intent;
import android.view.View;

/**
 * 툴바의 "설정" 버튼: 설정 화면을 연다.
 */
final class SettingsClickListener implements View.OnClickListener {
	private Main main;

	SettingsClickListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		this.main.startActivity(new Intent(this.main, Pref.class));
	}
}
