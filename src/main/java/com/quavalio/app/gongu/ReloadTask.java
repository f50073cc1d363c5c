/*
 * Runnable that makes the listener's intro run checkNetworkAndProceed again.
 */
package com.quavalio.app.gongu;

final class ReloadTask implements Runnable {
	private IntroRetryListener listener;

	ReloadTask(IntroRetryListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.intro.checkNetworkAndProceed();
	}

}
