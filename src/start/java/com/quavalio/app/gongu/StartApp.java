package com.quavalio.app.gongu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.quavalio.standin.ShopServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here, playing the system's part and no more: the
 * stand-in server, the launcher Intro, the services the app starts and the activity it opens.
 * For each screen it prints the class and the URL its WebView loaded and saves target/NAME.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start();
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Intro intro = Robolectric.buildActivity(Intro.class, launch).setup().get();
			show(intro);
			runStartedServices();
			Host.await("the push registration", () -> !server.devices.isEmpty());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Activity main = Robolectric.buildActivity(Main.class, shadowOf(intro).getNextStartedActivity()).setup().get();
			show(main);

			System.out.println("status reports received: " + server.statusReports);
			System.out.println("push devices registered: " + server.devices.keySet());
			System.out.println("review items stored: " + app.getSharedPreferences("REVIEW", Context.MODE_PRIVATE).getAll());
		} finally {
			server.stop();
		}
	}

	/** Runs each service that the app started, as the system would, until none is left. */
	private static void runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Host.runService(intent);
			System.out.println("service " + intent.getComponent().getShortClassName() + " ran: " + intent.getAction());
		}
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		String name = activity.getClass().getSimpleName();
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		System.out.println("screen " + name + ": " + (webView == null ? "(no web view)" : shadowOf(webView).getLastLoadedUrl())
				+ ", picture target/" + name + ".png");
	}
}
