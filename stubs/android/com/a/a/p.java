/*
 * Stand-in for the social sign-in SDK (not rebuilt here), under the names the app uses.
 * p listens for sign-out: begun, finished.
 */
package com.a.a;

public interface p {
	void b();
	void c();
}
