/*
 * Runnable that blanks the status text by calling setStatus("") on the listener's owner.
 */
package com.quavalio.app.gongu;

/**
 * 상태 메시지를 빈칸으로 초기화시킨다.
 */
final class ClearStatusTask implements Runnable {
	private FacebookRequestListener statusHost;

	ClearStatusTask(FacebookRequestListener statusHost) {
		this.statusHost = statusHost;
	}

	@Override
	public final void run() {
		this.statusHost.owner.setStatus("");
	}
}
