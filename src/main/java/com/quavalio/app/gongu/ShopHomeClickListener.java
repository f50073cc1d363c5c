package com.quavalio.app.gongu;

import android.view.View;

/**
 * 툴바의 "홈" 버튼: 쇼핑몰 첫 페이지를 연다.
 */
final class ShopHomeClickListener implements View.OnClickListener {
	private Main main;

	ShopHomeClickListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		this.main.loadUrlWithAppAgent("http://www.shop.example/m/");
	}
}
