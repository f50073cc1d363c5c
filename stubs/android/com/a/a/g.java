/*
 * Stand-in for the social sign-in SDK (not rebuilt here), under the names the app uses.
 * g listens for the sign-in having succeeded.
 */
package com.a.a;

public interface g {
	void a();
}
