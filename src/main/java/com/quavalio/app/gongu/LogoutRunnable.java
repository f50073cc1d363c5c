/*
 * Calls the static com.a.a.j.d() when run.
 */
package com.quavalio.app.gongu;

final class LogoutRunnable implements Runnable {

	private FacebookCallbackAdapter callback;

	LogoutRunnable(FacebookCallbackAdapter callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		com.a.a.j.d();
	}
}
