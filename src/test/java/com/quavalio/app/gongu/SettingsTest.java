/*
 * Opens Pref the way Main's pref button does and exercises the login, notification_use,
 * twitter_auth and facebook_auth entries, while the server from WithShopServer answers
 * registration calls and the Twitter sign-in. Summaries appear only after background work, so
 * tests wait on them with awaitSummary before clicking. Most clicks go straight to a preference's
 * click listener; the notices checkbox uses performClick so its checked state toggles too, and its
 * worker thread is joined before anything is checked.
 */
package com.quavalio.app.gongu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.quavalio.standin.ShopServer;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Login entry, notices on/off, Twitter and Facebook linking, in Pref as Main's pref button opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends WithShopServer {
	private static final String HOME = MainTest.HOME;
	static Pref openPref() {
		Main main = MainTest.start(null).get();
		main.findViewById(R.id.pref).performClick();
		// Pref is built from the intent Main actually started, so it gets whatever extras that
		// button adds.
		return Robolectric.buildActivity(Pref.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static void awaitSummary(Preference preference, String summary) {
		// The summary is compared through String.valueOf, so a null summary matches the text
		// "null".
		Host.await(preference.getKey() + " summary " + summary, () -> summary.equals(String.valueOf(preference.getSummary())));
	}

	private static void click(Preference preference) {
		// This calls the listener directly, bypassing the checked-state toggle, so the preference
		// must have a listener set.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void loginEntryShowsTheCookieLoginAndLogsOut() {
		CookieManager.getInstance().setCookie(HOME, "shop_key=k1");
		CookieManager.getInstance().setCookie(HOME, "login_id=kim");
		Pref pref = openPref();
		Preference login = pref.findPreference("login");
		// The summary takes the login_id cookie value once both cookies are present, and the title
		// switches to the logout text.
		awaitSummary(login, "kim 로그인 됨");
		assertEquals("로그아웃", login.getTitle());

		click(login);
		// Logging out removes every cookie for HOME, then restarts Main with no "type" extra and
		// finishes Pref.
		assertNull(CookieManager.getInstance().getCookie(HOME));
		Intent main = shadowOf(pref).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertFalse(main.hasExtra("type"));
		assertTrue(pref.isFinishing());
	}

	@Test
	public void loggedOutLoginEntryOpensTheLoginPage() {
		// A login_id cookie with no shop_key counts as logged out, so the summary stays empty and
		// a click opens Main on its login page.
		CookieManager.getInstance().setCookie(HOME, "login_id=kim");
		Pref pref = openPref();
		Preference login = pref.findPreference("login");
		awaitSummary(login, "");
		click(login);
		assertEquals("login", shadowOf(pref).getNextStartedActivity().getStringExtra("type"));
	}

	@Test
	public void noticesOnRegistersAndOffUnregisters() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("C2DM", 0).edit().putString("registrationId", "reg-1").commit();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		settings.edit().putBoolean("notification_use", false).commit();
		Pref pref = openPref();
		CheckBoxPreference notices = (CheckBoxPreference) pref.findPreference("notification_use");

		notices.performClick(pref.getPreferenceScreen());
		// The notices switch does its server call on a worker thread, and the join waits up to 5
		// seconds for it.
		pref.worker.join(5000);
		assertEquals("ANDROID", server.devices.get("reg-1").get("type"));
		assertTrue(settings.getBoolean("notification_use", false));

		notices.performClick(pref.getPreferenceScreen());
		pref.worker.join(5000);
		// Turning notices off removes the device from the server without any toast.
		assertTrue(server.devices.isEmpty());
		assertFalse(settings.getBoolean("notification_use", true));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void refusedUnregistrationTurnsTheNoticesBackOnAndToasts() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("C2DM", 0).edit().putString("registrationId", "reg-2").commit();
		Pref pref = openPref();
		CheckBoxPreference notices = (CheckBoxPreference) pref.findPreference("notification_use");
		assertTrue(notices.isChecked());

		notices.performClick(pref.getPreferenceScreen());
		// The server refuses the unregistration for reg-2, so the preference and the checkbox are
		// both put back to on and a failure toast is shown.
		pref.worker.join(5000);
		Host.await("the failure toast", () -> ShadowToast.getLatestToast() != null);
		assertEquals("알림사용 설정 실패", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(pref).getBoolean("notification_use", false));
		assertTrue(notices.isChecked());
	}

	@Test
	public void twitterLinksThroughTheAuthPageAndUnlinks() throws Exception {
		Pref pref = openPref();
		Preference twitter = pref.findPreference("twitter_auth");
		// Unlinked, the Twitter summary is null, which awaitSummary sees as "null".
		awaitSummary(twitter, "null");
		click(twitter);
		ShadowActivity.IntentForResult request = shadowOf(pref).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);

		TwitterAuth auth = Robolectric.buildActivity(TwitterAuth.class, request.intent).setup().get();
		WebView web = (WebView) auth.findViewById(R.id.webview);
		Host.await("the authorize page", () -> shadowOf(web).getLastLoadedUrl() != null);
		// The authorize URL is fetched without following redirects, so its Location header yields
		// the callback URL that the auth WebView's client must take over.
		java.net.HttpURLConnection page = (java.net.HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
		// After exchanging for an access token, TwitterAuth finishes with result code 1, which
		// Pref then receives to show the linked screen name.
		Host.await("the access token", auth::isFinishing);
		assertEquals(1, shadowOf(auth).getResultCode());

		shadowOf(pref).receiveResult(request.intent, 1, null);
		awaitSummary(twitter, "shop_tester");

		click(twitter);
		// Clicking a linked entry asks for confirmation; OK empties the "twitter" preferences and
		// blanks the summary.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("", twitter.getSummary());
		assertTrue(pref.getSharedPreferences("twitter", 0).getAll().isEmpty());
	}

	@Test
	public void twitterClickBeforeTheLinkIsReadAsksToUnlink() {
		RuntimeEnvironment.getApplication().getSharedPreferences("twitter", 0).edit().putString("token", "t")
				.putString("token_secret", "s").putString("screen_name", "shop_tester").commit();
		// The async tasks that read link state never run here, so the click has to rely on the
		// stored token and still asks to unlink.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		Pref pref = openPref();
		click(pref.findPreference("twitter_auth"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void facebookLinksShowsTheNameAndUnlinks() {
		Pref pref = openPref();
		Preference facebook = pref.findPreference("facebook_auth");
		awaitSummary(facebook, "");
		// Clicking an unlinked entry links it and saves an access_token in the "facebook-session"
		// preferences.
		click(facebook);
		awaitSummary(facebook, com.a.a.n.userName);
		SharedPreferences saved = pref.getSharedPreferences("facebook-session", 0);
		assertTrue(saved.contains("access_token"));

		click(facebook);
		// Confirming the unlink clears the saved session, and the summary returns to empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await("the saved session cleared", () -> saved.getAll().isEmpty());
		awaitSummary(facebook, "");
	}
}
