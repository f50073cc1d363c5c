package com.quavalio.app.gongu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Plays the system's part for tests and the start: runs a started service, waits for the app's worker threads. */
final class Host {

	static void await(String what, BooleanSupplier done) {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Runs the service that the intent names, as the system would, until it stops itself. */
	static Service runService(Intent intent) throws ClassNotFoundException {
		Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
		await(type.getSimpleName(), () -> shadowOf(service.get()).isStoppedBySelf());
		return service.get();
	}
}
