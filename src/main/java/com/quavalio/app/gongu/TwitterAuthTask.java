/*
 * Creates the TwitterConnector and fetches its auth URL. Unless the thread was interrupted, it
 * loads that URL with the app agent and hides the spinner on the UI thread; an interrupt only
 * logs.
 */
package com.quavalio.app.gongu;

import com.quavalio.android.Logger;

final class TwitterAuthTask implements Runnable {
	final TwitterAuth activity;

	TwitterAuthTask(TwitterAuth activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.authHelper = new TwitterConnector(this.activity);
		String url = this.activity.authHelper.getAuthUrl();
		if (Thread.interrupted()) {
			Logger.debug("interrupted");
		} else {
			this.activity.loadUrlWithAppAgent(url);
			this.activity.runOnUiThread(new HideSpinnerRunnable(this));
		}
	}
}
