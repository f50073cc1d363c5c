/*
 * Robolectric tests of how the app starts through Intro, against the shop server set up by
 * WithShopServer. They check that launch starts SyncService, reports device status and opens Main
 * with a fade after about a second. Offline, a dialog blocks everything until retry succeeds,
 * close is chosen or the dialog is cancelled. setNetwork controls connectivity by setting or
 * clearing the active network info.
 */
package com.quavalio.app.gongu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.quavalio.android.DeviceStatusReporter;
import com.quavalio.standin.ShopServer;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Launch and offline, through Intro as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest extends WithShopServer {
	@Test
	public void launchStartsSyncReportsStatusAndOpensMainAfterTheIntro() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();

		assertEquals(SyncService.class.getName(), shadowOf(intro).getNextStartedService().getComponent().getClassName());
		// The report is sent by a worker, so the test waits while idling the main looper.
		Host.await("the status report", () -> server.statusReports.size() == 1);
		Map<String, String> report = server.statusReports.get(0);
		assertEquals("mk_shop_an", report.get("app"));
		assertEquals(Build.MODEL, report.get("model"));
		// The id must be IMEI_ or MAC_ followed by at least one character.
		assertTrue(report.get("id"), report.get("id").matches("(IMEI|MAC)_.+"));

		// Main must not open until one second of main-looper time has passed.
		assertNull(shadowOf(intro).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Main.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.fade, shadowOf(intro).getPendingTransitionEnterAnimationResourceId());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void statusReportDoesNotWaitForTheUiThread() throws Exception {
		new DeviceStatusReporter(RuntimeEnvironment.getApplication()).reportStatus("mk_shop_an");
		// The main looper is never idled here, so the report can arrive only if it is sent
		// entirely off the UI thread. The wait is at most 250 × 20 ms = 5 seconds.
		for (int i = 0; i < 250 && server.statusReports.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals(1, server.statusReports.size());
	}

	@Test
	public void offlineRetryProceedsOnceTheNetworkIsBack() {
		setNetwork(false);
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// While offline, neither the sync service nor the status report may start.
		assertNull(shadowOf(intro).getNextStartedService());
		assertEquals(0, server.statusReports.size());

		setNetwork(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After a retry with the network back, sync starts within 100 ms and Main opens after a
		// further second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(SyncService.class.getName(), shadowOf(intro).getNextStartedService().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Main.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineCloseAndBackKeyFinishTheIntro() {
		setNetwork(false);
		Intro closed = Robolectric.buildActivity(Intro.class).setup().get();
		// The negative button is close and finishes Intro.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(closed.isFinishing());

		Intro cancelled = Robolectric.buildActivity(Intro.class).setup().get();
		assertFalse(cancelled.isFinishing());
		// Cancelling, as the back key does, also finishes Intro, and Main never opens.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());
	}

	private static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null active network info means offline. Otherwise a connected Wi-Fi network is reported.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
}
