/*
 * Stand-in for the social sign-in SDK (not rebuilt here), under the names the app uses.
 * e is a dialog error.
 */
package com.a.a;

public class e extends Exception {
	public e(String message) {
		super(message);
	}
}
