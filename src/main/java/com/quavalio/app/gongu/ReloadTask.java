package com.quavalio.app.gongu;

final class ReloadTask implements Runnable {
	private IntroRetryListener loader;

	ReloadTask(IntroRetryListener loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		this.loader.intro.checkNetworkAndProceed();
	}

}
