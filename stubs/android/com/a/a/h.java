/*
 * Stand-in for the social sign-in SDK (not rebuilt here), under the names the app uses.
 * h listens to authorize: cancelled, completed, error, SDK error.
 */
package com.a.a;

import android.os.Bundle;

public interface h {
	void a();
	void a(Bundle values);
	void a(e error);
	void a(k error);
}
