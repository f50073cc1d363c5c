/*
 * Drives Main under Robolectric and judges it by what its WebView shadow last loaded and which
 * headers went with that load. start builds the activity through setup(), so onCreate has already
 * run and the first page load has happened by the time it returns. webView fetches R.id.webview.
 * Both helpers are package-visible, and RoutingTest, ReviewTest and SettingsTest reuse them. The
 * tests cover the page chosen by the "type" extra, the tab and toolbar buttons, the back key
 * against web history, the progress bar, activity results that reload or redirect, and new intents
 * from a payment return.
 */
package com.quavalio.app.gongu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quavalio.android.misp.KCPPayBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The shop browser and its results and new intents, through Main as Intro opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	static final String HOME = "http://www.shop.example/m/";

	/**
	 * setup() runs create, start, resume and visible in that order; tests pass a null intent for a
	 * plain start with no "type" extra.
	 */
	static ActivityController<Main> start(Intent intent) {
		return Robolectric.buildActivity(Main.class, intent).setup();
	}

	static WebView webView(Main main) {
		return (WebView) main.findViewById(R.id.webview);
	}

	@Test
	public void startLoadsTheShopWithTheAppAgentAndTypeChoosesThePage() {
		Main main = start(null).get();
		ShadowWebView web = shadowOf(webView(main));
		assertEquals(HOME, web.getLastLoadedUrl());
		// The header is read from the headers passed with the last loadUrl, so it is only present
		// for loads Main makes itself with headers.
		assertEquals("StoreApp 1.0", web.getLastAdditionalHttpHeaders().get("App-Agent"));
		assertTrue(webView(main).getSettings().getUserAgentString().endsWith(" StoreApp"));
		// The bridge must be registered under the exact name "KCPPayApp", because RoutingTest
		// fetches it by that name to call it as page script would.
		assertTrue(web.getJavascriptInterface("KCPPayApp") instanceof KCPPayBridge);

		// The "type" extra chooses the first page: "notice" gives cs_center_notice.html, "login"
		// gives login.html, and no extra gives HOME.
		Main notice = start(new Intent().putExtra("type", "notice")).get();
		assertEquals(HOME + "cs_center_notice.html", shadowOf(webView(notice)).getLastLoadedUrl());
		Main login = start(new Intent().putExtra("type", "login")).get();
		assertEquals(HOME + "login.html", shadowOf(webView(login)).getLastLoadedUrl());
	}

	@Test
	public void tabsLoadTheirPagesAndShowAsSelected() {
		Main main = start(null).get();
		ShadowWebView web = shadowOf(webView(main));
		View my = main.findViewById(R.id.my);
		View category = main.findViewById(R.id.category);

		my.performClick();
		assertEquals(HOME + "mypage.html", web.getLastLoadedUrl());
		assertTrue(my.isSelected());
		category.performClick();
		assertEquals(HOME + "category.html", web.getLastLoadedUrl());
		assertTrue(category.isSelected());
		// Selecting one tab clears the selection on the tab chosen before it.
		assertFalse(my.isSelected());
		main.findViewById(R.id.help).performClick();
		assertEquals(HOME + "cs_center.html", web.getLastLoadedUrl());

		// This direct loadUrl stands for in-page navigation; the main tab then reloads the current
		// URL rather than HOME, and the header check shows that this is Main's own load.
		webView(main).loadUrl(HOME + "event.html");
		main.findViewById(R.id.main).performClick();
		assertEquals(HOME + "event.html", web.getLastLoadedUrl());
		assertEquals("StoreApp 1.0", web.getLastAdditionalHttpHeaders().get("App-Agent"));
		assertTrue(main.findViewById(R.id.main).isSelected());
	}

	@Test
	public void toolbarHomePrefAndBackFollowTheWebHistory() {
		Main main = start(null).get();
		ShadowWebView web = shadowOf(webView(main));
		View back = main.findViewById(R.id.back);

		// From here on, loadUrl fires the client callbacks, including onPageFinished, which is
		// where the back button's visibility follows canGoBack.
		web.performSuccessfulPageLoadClientCallbacks();
		webView(main).loadUrl(HOME + "event.html");
		// Idling lets the callbacks posted to the main looper run before visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, back.getVisibility());
		web.setCanGoBack(true);
		webView(main).loadUrl(HOME + "event2.html");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, back.getVisibility());

		back.performClick();
		assertEquals(1, web.getGoBackInvocations());
		// With history to go back to, the back key is consumed and turned into a second goBack.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(2, web.getGoBackInvocations());
		web.setCanGoBack(false);
		// Once canGoBack is false the key no longer calls goBack, so the count stays at 2.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, web.getGoBackInvocations());

		main.findViewById(R.id.home).performClick();
		assertEquals(HOME, web.getLastLoadedUrl());
		main.findViewById(R.id.pref).performClick();
		assertEquals(Pref.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void progressBarFollowsLoading() {
		Main main = start(null).get();
		ProgressBar bar = (ProgressBar) main.findViewById(R.id.bar);
		// Progress is fed straight into the chrome client: below 100 the bar shows the value, and
		// at 100 it hides.
		shadowOf(webView(main)).getWebChromeClient().onProgressChanged(webView(main), 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(webView(main)).getWebChromeClient().onProgressChanged(webView(main), 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void resultOfAStoreappScreenReloadsThePage() {
		Main main = start(null).get();
		WebView web = webView(main);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "storeapp://login");
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// This load passes no headers, so null here shows that the header seen after the result
		// comes from Main's own reload.
		web.loadUrl(HOME + "cart.html");
		assertNull(shadowOf(web).getLastAdditionalHttpHeaders());

		shadowOf(main).receiveResult(request.intent, 1, null);
		assertEquals(HOME + "cart.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("StoreApp 1.0", shadowOf(web).getLastAdditionalHttpHeaders().get("App-Agent"));
	}

	@Test
	public void returnUrlResultIsMadeAbsolute() {
		Main main = start(null).get();
		// Request code 2 with a "return_url": the path "/m/order_end.html" is resolved against the
		// shop host to give HOME + "order_end.html".
		main.onActivityResult(2, 1, new Intent().putExtra("return_url", "/m/order_end.html"));
		assertEquals(HOME + "order_end.html", shadowOf(webView(main)).getLastLoadedUrl());
		// With no return_url, Main falls back to HOME.
		main.onActivityResult(2, 1, new Intent());
		assertEquals(HOME, shadowOf(webView(main)).getLastLoadedUrl());
		// An absolute URL on the shop host is loaded as given.
		main.onActivityResult(2, 1, new Intent().putExtra("return_url", "http://www.shop.example/m/a.html"));
		assertEquals(HOME + "a.html", shadowOf(webView(main)).getLastLoadedUrl());
	}

	@Test
	public void paymentReturnLoadsWebUrlsElseHome() {
		ActivityController<Main> controller = start(null);
		WebView web = webView(controller.get());
		// With type "pg", an http(s) data URI is loaded directly into the existing WebView.
		controller.newIntent(new Intent().putExtra("type", "pg").setData(Uri.parse("https://pay.example/return?x=1")));
		assertEquals("https://pay.example/return?x=1", shadowOf(web).getLastLoadedUrl());
		controller.newIntent(new Intent().putExtra("type", "notice"));
		assertEquals(HOME + "cs_center_notice.html", shadowOf(web).getLastLoadedUrl());
		// A "pg" intent whose data uses a non-web scheme is not loaded, and HOME is shown instead.
		controller.newIntent(new Intent().putExtra("type", "pg").setData(Uri.parse("ispmobile://pay")));
		assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
	}
}
