package com.quavalio.app.gongu;

/**
 * 페이스북 로그아웃 요청의 응답을 받아, UI 스레드에서 로그아웃 완료 이벤트를 알린다.
 */
final class FacebookCallbackAdapter extends com.a.a.d {
	private FacebookPrefController facebookController;

	FacebookCallbackAdapter(FacebookPrefController facebookController) {
		this.facebookController = facebookController;
	}

	@Override
	public final void a(String response) {
		this.facebookController.activity.runOnUiThread(new LogoutRunnable(this));
	}
}
