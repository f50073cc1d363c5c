/*
 * Runnable that sets the Facebook controller's status text to the message given at construction;
 * each run sets that same message again.
 */
package com.quavalio.app.gongu;

/**
 * 페이스북 설정 화면에 상태 메시지를 표시하는 작업.
 */
final class ShowMessageTask implements Runnable {
	private FacebookPrefController facebookController;
	private final String message;

	ShowMessageTask(FacebookPrefController facebookController, String message) {
		this.facebookController = facebookController;
		this.message = message;
	}

	@Override
	public final void run() {
		this.facebookController.setStatus(this.message);
	}
}
