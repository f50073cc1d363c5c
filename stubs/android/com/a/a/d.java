/*
 * Stand-in for the social sign-in SDK (not rebuilt here), under the names the app uses.
 * d listens for a request's response.
 */
package com.a.a;

public abstract class d {
	public abstract void a(String response);
}
