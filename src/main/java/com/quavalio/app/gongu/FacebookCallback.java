/*
 * Forwards each com.a.a.h callback to a static com.a.a.j call: the Bundle overload calls a(), and
 * the other three call b().
 */
package com.quavalio.app.gongu;

import android.os.Bundle;

final class FacebookCallback implements com.a.a.h {
	private FacebookPrefController owner;
	FacebookCallback(FacebookPrefController owner) {
		this.owner = owner;
	}
	@Override
	public final void a() {
		com.a.a.j.b();
	}
	@Override
	public final void a(Bundle values) {
		com.a.a.j.a();
	}
	@Override
	public final void a(com.a.a.e e) {
		com.a.a.j.b();
	}
	@Override
	public final void a(com.a.a.k e) {
		com.a.a.j.b();
	}
}
