/*
 * Stand-in for the social sign-in SDK (not rebuilt here), under the names the app uses.
 * k is an SDK error, with type and code.
 */
package com.a.a;

public class k extends Exception {
	public k(String message) {
		super(message);
	}

	public k(String message, String type, int code) {
		super(message + " (" + type + " " + code + ")");
	}
}
