package com.quavalio.app.gongu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quavalio.android.Logger;

/**
 * 앱 메인 웹뷰.
 * 
 * 웹페이지로 안드로이드 앱 내부 화면전환을 제어한다. 예) redirect, popover 창 등
 * 페이지 로딩이 완료되면 뒤로 갈 수 있는지에 따라 뷰를 표시하거나 감춘다.
 */
public final class AppWebViewClient extends WebViewClient {
	/**
	 * Used to build dialogs and start activities; several branches below cast it to Activity, so
	 * it must be one.
	 */
	private Context context;
	/**
	 * Shown only while the web view has history to go back to; see onPageFinished.
	 */
	private View progressView;

	public AppWebViewClient(Context context, View progressView) {
		this.context = context;
		this.progressView = progressView;
	}

	@Override
	public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		Logger.debug("doUpdateVisitedHistory");
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// OK hands the resend message to ResendClickListener, which sends it; Cancel only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(R.string.submit)
			.setMessage(R.string.resubmission_msg)
			.setPositiveButton(R.string.ok, new ResendClickListener(this, resend))
			.setNegativeButton(R.string.cancel, new DismissClickListener(this))
			.show();
	}

	/**
	 * 웹페이지 로딩이 완료됐을 때, 뒤로 갈 수 있는지에 따라 뷰를 표시하고
	 * 상품상세화면 URL(#detail)이면 상품상세 화면을 연다.
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		Logger.debug("onPageFinished: " + url);
		super.onPageFinished(view, url);
		// The view becomes VISIBLE only when the history allows going back; on the first loaded
		// page it is GONE.
		this.progressView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
		// Needs both the fixed product page prefix and a trailing #detail; e.g.
		// product.html?branduid=12#detail opens the detail activity, while the same URL without
		// #detail is just loaded.
		if (url.startsWith("http://www.fashion-store.example/m/product.html") && url.endsWith("#detail")) {
			UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
			String branduid = sanitizer.getValue("branduid");
			Intent intent = new Intent(this.context, ProductDetailActivity.class);
			intent.putExtra("branduid", branduid);
			this.context.startActivity(intent);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("onPageStarted");
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * 로드할 URL을 가로채서, 수정하거나 대체 페이지를 실행한다.
	 * 
	 * 외부 브러우저 실행이 필요한 링크의 URL에는 #browser가 붙는다.
	 * 예) shop/agreement.html -> shop/agreement.html#browser
	 * 결제 프로세스를 실행해야 하는 URL은 storeapp://로 시작한다.
	 * 예) storeapp://payprocess?params=params.cgi
	 * 결제 LG U+처럼 URL 스킴이 storeapp:// 가 아닐 때는 안드로이드 용으로 별도로 정의한다.
	 *	예) ispmobile://payprocess?startURL=...&approvalURL
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("shouldOverrideUrlLoading: " + url);
		if (url.startsWith("storeapp://")) {
			String currentUrl = view.getUrl();
			CookieManager cookieManager = CookieManager.getInstance();
			String cookie = cookieManager.getCookie(currentUrl);

			Intent pgIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			pgIntent.setPackage(this.context.getPackageName());
			pgIntent.putExtra("cookie", cookie);

			Activity activity = (Activity) this.context;
			activity.startActivityForResult(pgIntent, 1);
			return true;
		}
		if (url.endsWith("#browser")) {
			// 외부브러우저를 실행한다.(예: 이용약관 등)
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			Activity activity = (Activity) this.context;
			activity.startActivity(intent);
			return true;
		} else if (url.startsWith("http://www.fashion-store.example/m/product_detail.html?uid=")) {
			UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
			String branduid = sanitizer.getValue("uid");
			Intent intent = new Intent(this.context, ProductDetailActivity.class);
			intent.putExtra("branduid", branduid);
			this.context.startActivity(intent);
			return true;
		} else if (url.startsWith("tel:")) {
			// 전화걸기 요청
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			Activity activity = (Activity) this.context;
			activity.startActivity(intent);
			return true;
		} else if (url.startsWith("mailto:")) {
			// Only the recipient from the mailto URL is copied into EXTRA_EMAIL; a subject or body
			// in it is not passed on.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { MailTo.parse(url).getTo() });
			Activity activity = (Activity) this.context;
			activity.startActivity(intent);
			return true;
		} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				Activity activity = (Activity) this.context;
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this.context, this.context.getString(R.string.failed_paymodule), Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		// Plain http and https URLs fall through to the default handling, which lets the web view
		// load them itself.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
