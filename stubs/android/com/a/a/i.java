/*
 * Stand-in for the social sign-in SDK (not rebuilt here), under the names the app uses.
 * i runs sign-out and requests on a worker thread and hands the response to a listener.
 */
package com.a.a;

import android.content.Context;
import android.os.Bundle;

public final class i {
	private final n session;

	public i(n session) {
		this.session = session;
	}

	/** sign-out */
	public void a(Context context, final d listener) {
		new Thread(new Runnable() {
			@Override public void run() {
				session.a((String) null);
				session.a(0L);
				listener.a("true");
			}
		}).start();
	}

	/** a GET request */
	public void a(final String path, final d listener) {
		new Thread(new Runnable() {
			@Override public void run() {
				listener.a(session.a(path, new Bundle(), "GET"));
			}
		}).start();
	}
}
