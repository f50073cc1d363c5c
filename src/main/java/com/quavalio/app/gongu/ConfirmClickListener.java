package com.quavalio.app.gongu;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private TwitterClickListener owner;
	ConfirmClickListener(TwitterClickListener owner) {
		this.owner = owner;
	}
	@Override public final void onClick(DialogInterface dialog, int which) {
		// The account is cleared first, then the summary that showed it.
		this.owner.snsItem.twitter.clear();

		this.owner.snsItem.clearSummary();
	}
}
