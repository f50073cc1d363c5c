/*
 * Posts a SnsCheckboxUpdater for the Review to the UI thread.
 */
package com.quavalio.app.gongu;

final class ReviewActivityRunnable implements Runnable {
	private Review owner;
	ReviewActivityRunnable(Review r) {
		this.owner = r;
	}
	@Override
	public final void run() {
		owner.runOnUiThread(new SnsCheckboxUpdater(owner));
	}
}
