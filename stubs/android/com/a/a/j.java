/*
 * Stand-in for the social sign-in SDK (not rebuilt here), under the names the app uses.
 * j carries the session events to the registered listeners.
 */
package com.a.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class j {
	private static final List<g> authListeners = new ArrayList<g>();
	private static final List<p> logoutListeners = new ArrayList<p>();

	public static void a(g listener) {
		authListeners.add(listener);
	}

	public static void a(p listener) {
		logoutListeners.add(listener);
	}

	/** sign-in succeeded */
	public static void a() {
		for (g listener : new ArrayList<g>(authListeners)) {
			listener.a();
		}
	}

	/** sign-in failed or cancelled: no listener type of the app takes it */
	public static void b() {
		Log.d("com.a.a", "sign-in failed");
	}

	/** sign-out begun */
	public static void c() {
		for (p listener : new ArrayList<p>(logoutListeners)) {
			listener.b();
		}
	}

	/** sign-out finished */
	public static void d() {
		for (p listener : new ArrayList<p>(logoutListeners)) {
			listener.c();
		}
	}
}
