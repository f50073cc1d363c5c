/*
 * Dialog button listener that only dismisses its dialog; AppWebViewClient uses it as the Cancel
 * action of the form resubmission prompt.
 */
package com.quavalio.app.gongu;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	private AppWebViewClient webClient;

	DismissClickListener(AppWebViewClient webClient) {
		this.webClient = webClient;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
