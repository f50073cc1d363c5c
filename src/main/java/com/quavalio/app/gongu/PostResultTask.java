package com.quavalio.app.gongu;

final class PostResultTask implements Runnable {
	final TwitterAuthWebViewClient host;
	private final String message;

	PostResultTask(TwitterAuthWebViewClient host, String message) {
		this.host = host;
		this.message = message;
	}

	@Override
	public final void run() {
		// 액세스 토큰 생성 중..
		this.host.auth.runOnUiThread(new ShowDialogTask(this));

		// 액세스 토큰을 발급받고 처리한다.
		this.host.auth.authHelper.completeAuth(this.message);

		// 이 액티비티를 호출한 기존 액티비티에 성공 메시지를 전달함
		this.host.auth.setResult(1);
		this.host.auth.finish();
	}
}
