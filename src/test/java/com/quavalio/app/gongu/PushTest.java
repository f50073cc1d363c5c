/*
 * Exercises push registration and incoming messages by calling SyncService and C2DMReceiver
 * directly under Robolectric, while the server from WithShopServer records registered devices in
 * server.devices, keyed by registration id. The registration test runs the service that
 * SyncService starts through Host.runService, then checks the stored id, the broadcast and the
 * server record. The message tests deliver the RECEIVE intent that message() builds and check the
 * notification against the default preferences, or check that none is posted.
 */
package com.quavalio.app.gongu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.quavalio.standin.ShopServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration and notices, through the intents that the push client sends to C2DMReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends WithShopServer {
	private final Application app = RuntimeEnvironment.getApplication();
	@Test
	public void registrationStoresTheIdBroadcastsAndRegistersWithThePushServer() throws Exception {
		// onHandleIntent is called directly with an empty intent, and the service it starts is
		// taken from the application shadow and run next.
		Robolectric.buildService(SyncService.class).create().get().onHandleIntent(new Intent());
		Host.runService(shadowOf(app).getNextStartedService());

		String id = C2DMReceiver.getRegistrationId(app);
		assertNotNull(id);
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The registration broadcast has to be the first one sent, and it carries the same id that
		// getRegistrationId reads back.
		assertEquals("com.quavalio.app.gongu.DEVICE_REGISTED", broadcasts.get(0).getAction());
		assertEquals(id, broadcasts.get(0).getStringExtra("registrationId"));
		// The device record can reach the server after registration returns, so the test waits for
		// it before reading its fields.
		Host.await("the push registration", () -> server.devices.containsKey(id));
		assertEquals("ANDROID", server.devices.get(id).get("type"));
		assertEquals("YOUR_PUSH_APP_ID", server.devices.get(id).get("app_id"));
	}

	@Test
	public void messagePostsANoticeThatOpensMainWithTheChosenAlerts() throws Exception {
		// commit() writes synchronously, so the receiver sees both alert options turned on.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("led_notification", true).putBoolean("vibration_notification", true).commit();
		Host.runService(message());

		// The notice is posted under id 1, and its title becomes the ticker text.
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("오늘의 세일", notice.tickerText);
		Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), opens.getComponent().getClassName());
		// Type "notice" is the extra that, as MainTest shows, makes Main open the notice page.
		assertEquals("notice", opens.getStringExtra("type"));
		assertTrue((notice.defaults & Notification.DEFAULT_LIGHTS) != 0);
		// Vibration runs for 500 ms when vibration_notification is on.
		assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void noNoticeWhenNoticesAreOff() throws Exception {
		// With notification_use off, the message is received but nothing is posted.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_use", false).commit();
		Host.runService(message());
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	private Intent message() {
		// Setting the class name sends the intent straight to C2DMReceiver, with no need to match
		// an intent filter.
		return new Intent(C2DMBaseReceiver.RECEIVE).setClassName(app, C2DMReceiver.class.getName())
				.putExtra("title", "오늘의 세일").putExtra("content", "전 상품 10% 할인");
	}
}
