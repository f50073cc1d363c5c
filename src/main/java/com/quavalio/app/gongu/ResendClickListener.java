/*
 * OK action of the form resubmission dialog: it sends the resend message that the web view
 * supplied, so the form is posted again.
 */
package com.quavalio.app.gongu;

import android.content.DialogInterface;
import android.os.Message;

final class ResendClickListener implements DialogInterface.OnClickListener {
	private AppWebViewClient webClient;
	private final Message message;

	ResendClickListener(AppWebViewClient webClient, Message message) {
		this.webClient = webClient;
		this.message = message;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		this.message.sendToTarget();
	}
}
