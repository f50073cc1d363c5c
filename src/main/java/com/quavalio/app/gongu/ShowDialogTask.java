/*
 * Runnable that calls showDialog(0) on the auth activity reached through the task's host.
 */
package com.quavalio.app.gongu;

final class ShowDialogTask implements Runnable {
	private PostResultTask task;

	ShowDialogTask(PostResultTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.host.auth.showDialog(0);
	}
}
