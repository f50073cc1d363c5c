package com.quavalio.app.gongu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavalio.android.misp.KCPPayBridge;
import com.quavalio.android.misp.ResultReceive;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Link routing, product detail and the payment bridge, as Main joins them. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
	private static final String HOME = MainTest.HOME;
	/**
	 * Product pages on this host are not loaded here; the detail screen loads the same path under
	 * HOME instead.
	 */
	private static final String PRODUCT = "http://www.fashion-store.example/m/";

	private final Main main = MainTest.start(null).get();
	private final WebView web = MainTest.webView(main);
	private final WebViewClient client = shadowOf(web).getWebViewClient();

	private Intent next() {
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void storeappLinksOpenOwnScreensForResultWithTheCookie() {
		// The cookie set for HOME is passed to the opened screen as its "cookie" extra.
		CookieManager.getInstance().setCookie(HOME, "shop_key=abc");
		assertTrue(client.shouldOverrideUrlLoading(web, "storeapp://review?branduid=7"));
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		assertEquals("shop_key=abc", request.intent.getStringExtra("cookie"));
		// The intent is resolved through the manifest rather than by component name, so the screen
		// must declare a filter for the storeapp link.
		assertEquals(Review.class.getName(), main.getPackageManager().resolveActivity(request.intent, 0).activityInfo.name);

		client.shouldOverrideUrlLoading(web, "storeapp://login");
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), main.getPackageManager().resolveActivity(login, 0).activityInfo.name);
	}

	@Test
	public void linksGoToBrowserProductDialerMailOrOtherApps() {
		// The "#browser" fragment sends the page to an outside VIEW intent with the full URL,
		// fragment included.
		assertTrue(client.shouldOverrideUrlLoading(web, HOME + "agreement.html#browser"));
		assertEquals(Uri.parse(HOME + "agreement.html#browser"), next().getData());

		assertTrue(client.shouldOverrideUrlLoading(web, PRODUCT + "product_detail.html?uid=123"));
		Intent product = next();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		// The uid query parameter becomes the "branduid" extra.
		assertEquals("123", product.getStringExtra("branduid"));

		assertTrue(client.shouldOverrideUrlLoading(web, "tel:15881234"));
		assertEquals(Intent.ACTION_DIAL, next().getAction());
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:cs@shop.example"));
		Intent mail = next();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mailto address becomes a one-element EXTRA_EMAIL array.
		assertArrayEquals(new String[] { "cs@shop.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		assertTrue(client.shouldOverrideUrlLoading(web, "ispmobile://pay?x=1"));
		assertEquals(Uri.parse("ispmobile://pay?x=1"), next().getData());
		// A plain shop page returns false, so the WebView loads it itself and no activity is
		// started.
		assertFalse(client.shouldOverrideUrlLoading(web, HOME + "cart.html"));
		assertNull(next());
	}

	@Test
	public void unhandledSchemeToastsThePaymentModuleFailure() {
		// From here on, starting an intent that nothing resolves fails, and Main turns that
		// failure into the failed_paymodule toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "ispmobile://pay?x=1"));
		assertEquals(main.getString(R.string.failed_paymodule), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void finishedDetailPageOpensProductDetail() {
		// Only a finished page whose URL carries the "#detail" fragment opens the product detail
		// screen.
		client.onPageFinished(web, PRODUCT + "product.html?branduid=55#detail");
		assertEquals(ProductDetailActivity.class.getName(), next().getComponent().getClassName());
		client.onPageFinished(web, PRODUCT + "product.html?branduid=55");
		assertNull(next());
	}

	@Test
	public void formResubmissionDialogResendsOnlyOnOk() {
		final List<Integer> sent = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message m) {
				sent.add(m.what);
			}
		};
		// The first message is the don't-resend message and the second the resend message; OK
		// sends only the resend, so 1 is recorded.
		client.onFormResubmission(web, handler.obtainMessage(0), handler.obtainMessage(1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		client.onFormResubmission(web, handler.obtainMessage(0), handler.obtainMessage(2));
		AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
		cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling delivers any sent messages. Cancel sent neither 0 nor 2, so only the 1 from the
		// OK remains.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(1), sent);
		assertFalse(cancelled.isShowing());
	}

	@Test
	public void productDetailLoadsTheProductWithZoomAndHasBackAndHome() {
		client.shouldOverrideUrlLoading(web, PRODUCT + "product_detail.html?uid=123");
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, next()).setup().get();
		WebView detailWeb = (WebView) detail.findViewById(R.id.webview);
		// The product's host is replaced by HOME while its path and query are kept.
		assertEquals(HOME + "product_detail.html?uid=123", shadowOf(detailWeb).getLastLoadedUrl());
		assertTrue(detailWeb.getSettings().getBuiltInZoomControls());

		detail.findViewById(R.id.home).performClick();
		Intent home = shadowOf(detail).getNextStartedActivity();
		assertEquals(Main.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void bridgeLaunchesThePaymentAppOrItsInstall() {
		KCPPayBridge bridge = (KCPPayBridge) shadowOf(web).getJavascriptInterface("KCPPayApp");
		bridge.launchMISP("Install");
		// The bridge posts its work to the main looper, so the intent only exists after idling.
		// "Install" opens the market page, and any other value is opened as a URI.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("market://details?id=kvp.jjy.MispAndroid320"), next().getData());
		bridge.launchMISP("ispmobile://TID=1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("ispmobile://TID=1"), next().getData());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		bridge.launchMISP("Install");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.failed_paymodule), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bridgeResultFinishesTheScreen() {
		KCPPayBridge bridge = (KCPPayBridge) shadowOf(web).getJavascriptInterface("KCPPayApp");
		// getResData sets RESULT_OK with the data under ACTIVITY_RESULT and finishes Main, while
		// finishActivity(null) leaves RESULT_CANCELED.
		bridge.getResData("res=00");
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		assertEquals("res=00", shadowOf(main).getResultIntent().getStringExtra(KCPPayBridge.ACTIVITY_RESULT));
		assertTrue(main.isFinishing());

		Main other = MainTest.start(null).get();
		((KCPPayBridge) shadowOf(MainTest.webView(other)).getJavascriptInterface("KCPPayApp")).finishActivity(null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
	}

	@Test
	public void mkShopReturnEndsInMainLoadingThePage() {
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("mk-shop://" + HOME + "order_end.html"));
		assertEquals(ResultReceive.class.getName(), main.getPackageManager().resolveActivity(back, 0).activityInfo.name);
		ResultReceive receive = Robolectric.buildActivity(ResultReceive.class, back).setup().get();
		assertTrue(receive.isFinishing());
		Intent toMain = shadowOf(receive).getNextStartedActivity();
		assertEquals("pg", toMain.getStringExtra("type"));

		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		controller.newIntent(toMain);
		assertEquals(HOME + "order_end.html", shadowOf(MainTest.webView(controller.get())).getLastLoadedUrl());

		ResultReceive other = Robolectric.buildActivity(ResultReceive.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("mk-shop://ispmobile://x"))).setup().get();
		assertNull(shadowOf(other).getNextStartedActivity());
		assertTrue(other.isFinishing());
	}
}
