/*
 * Drives a progress bar from the web view's load progress. The bar is made visible on an update
 * while it is GONE and is hidden again when progress reaches 100.
 */
package com.quavalio.app.gongu;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressChromeClient extends WebChromeClient {
	private ProgressBar progressBar;

	public ProgressChromeClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void onProgressChanged (WebView view, int progress) {
		if (this.progressBar.getVisibility() == View.GONE) {
			this.progressBar.setVisibility(View.VISIBLE);
		}
		this.progressBar.setProgress(progress);
		if (progress == 100) {
			this.progressBar.setVisibility(View.GONE);
		}
	}
}
