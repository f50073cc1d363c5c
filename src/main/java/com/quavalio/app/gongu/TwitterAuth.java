/*
 * Runs a sign-in flow in a JavaScript-enabled web view. A chrome client drives the progress bar,
 * and TwitterAuthWebViewClient handles page loads. TwitterAuthTask runs on a worker thread started
 * in onCreate and interrupted in onDestroy.
 */
package com.quavalio.app.gongu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quavalio.android.WebViewBaseActivity;

public class TwitterAuth extends WebViewBaseActivity {
	
	protected TwitterConnector authHelper;
	private Thread worker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.twitter_auth);
		
		WebView w = (WebView) findViewById(R.id.webview);
		w.getSettings().setJavaScriptEnabled(true);
		w.setWebChromeClient(new ProgressChromeClient((ProgressBar) findViewById(R.id.bar)));
		w.setWebViewClient(new TwitterAuthWebViewClient(this));
		
		// Handed to the base class before the worker thread starts.
		setWebView(w);
						
		worker = new Thread(new TwitterAuthTask(this));
		worker.start();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch (id) {
		// Dialog 0 is an indeterminate progress dialog the user can cancel.
		case 0:
			String message = getResources().getString(R.string.processing);			
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(message);			
			progress.setIndeterminate(true);
			progress.setCancelable(true);			
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		
		// Interrupts the worker before base teardown; an interrupt only signals the thread, which
		// has to check it in order to stop.
		if (worker != null && worker.isAlive()) {
			worker.interrupt();
		}
		
		super.onDestroy();
	}
}
