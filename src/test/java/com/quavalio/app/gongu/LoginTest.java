package com.quavalio.app.gongu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.quavalio.standin.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen, as a storeapp://login link opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithShopServer {
	/**
	 * Reads the same "login" preferences file that PrefsStore uses.
	 */
	private final SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
	private static LoginActivity open() {
		Main main = MainTest.start(null).get();
		// Feeding the link to the web view client makes Main start LoginActivity for a result, and
		// that intent builds the screen.
		shadowOf(MainTest.webView(main)).getWebViewClient().shouldOverrideUrlLoading(MainTest.webView(main), "storeapp://login");
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
	}

	private static void submit(LoginActivity login, String id, String password) {
		((TextView) login.findViewById(R.id.id)).setText(id);
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.submit).performClick();
	}

	@Test
	public void loginSavesTheIdAndCookiesThenLogoutClearsThem() {
		LoginActivity login = open();
		submit(login, "kim", "gongu1234");
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals("kim", shadowOf(login).getResultIntent().getStringExtra("id"));
		assertTrue(login.isFinishing());
		// The stored password must not contain the typed text. The default makes a missing key
		// fail this check too.
		assertFalse(saved.getString("password", "gongu1234").contains("gongu1234"));
		assertTrue(saved.getString("cookie_inline", "").contains("login_id=kim"));
		// The settings login item must show the id as logged in.
		SettingsTest.awaitSummary(SettingsTest.openPref().findPreference("login"), "kim 로그인 됨");

		// Opening again while logged in shows the logout form with the saved id.
		LoginActivity logout = open();
		assertEquals("kim", ((TextView) logout.findViewById(R.id.id)).getText().toString());
		logout.findViewById(R.id.logout).performClick();
		// Logout runs on a worker thread, so the test waits until the activity finishes.
		Host.await("the logout", logout::isFinishing);
		assertEquals(2, shadowOf(logout).getResultCode());
		assertFalse(saved.contains("password"));
		assertFalse(saved.contains("auto_login"));
		// Logout removes the password and auto-login but keeps the id, which pre-fills the next
		// login form.
		assertEquals("kim", saved.getString("id", null));
		assertNull(CookieManager.getInstance().getCookie(MainTest.HOME));
		LoginActivity again = open();
		assertTrue(again.findViewById(R.id.password) != null);
		assertEquals("kim", ((TextView) again.findViewById(R.id.id)).getText().toString());
	}

	@Test
	public void emptyIdOrPasswordIsRefusedAndNothingSent() {
		LoginActivity login = open();
		submit(login, "", "gongu1234");
		assertEquals("아이디를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		submit(login, "kim", "");
		assertEquals("비밀번호를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		// No login request reaches the server for either empty field.
		assertTrue(server.logins.isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndSavesNothing() {
		LoginActivity login = open();
		submit(login, "kim", "wrong");
		assertEquals("아이디 또는 비밀번호가 맞지 않습니다.", ShadowToast.getTextOfLatestToast());
		// Exactly one attempt, for kim, reaches the server, and its refusal leaves preferences and
		// cookies empty.
		assertEquals("[kim]", server.logins.toString());
		assertTrue(saved.getAll().isEmpty());
		assertFalse(login.isFinishing());
		assertNull(CookieManager.getInstance().getCookie(MainTest.HOME));
	}
}
