/*
 * Hosts the shop's mobile site in a web view with a bar of navigation buttons. The start page
 * comes from the "type" extra on creation and again on each new intent. A "pg" type loads the http
 * or https URL carried in the intent data, as sent by ResultReceive. Results for request codes 1
 * and 2 either reload the page or load a return URL, and onStart and onStop open and close the
 * analytics session.
 */
package com.quavalio.app.gongu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.quavalio.android.Logger;
import com.quavalio.android.WebViewBaseActivity;

public class Main extends WebViewBaseActivity {

	/**
	 * Currently highlighted bar button; only selectView changes it.
	 */
	View selectedView;
	
	// 이전에 선택된 뷰의 선택을 해제하고 새 뷰를 선택 상태로 만든다
	static void selectView(Main main, View view) {
		if (main.selectedView != null) {
			main.selectedView.setSelected(false);
		}
		view.setSelected(true);
		main.selectedView = view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.debug("onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		initWebView();
		
		View backBtn = findViewById(R.id.back);
		backBtn.setOnClickListener(new BackKeyClickListener(this));
		findViewById(R.id.home).setOnClickListener(new ShopHomeClickListener(this));
		
		// The web view client receives the back button view along with the activity.
		getWebView().setWebViewClient(new AppWebViewClient(this, backBtn));
		
		findViewById(R.id.pref).setOnClickListener(new SettingsClickListener(this));

		
		setClickUrl(R.id.my, "http://www.shop.example/m/mypage.html");
		setClickUrl(R.id.category, "http://www.shop.example/m/category.html");
		setClickUrl(R.id.help, "http://www.shop.example/m/cs_center.html");
		
		findViewById(R.id.main).setOnClickListener(new RefreshClickListener(this));
		
		Bundle extras = getIntent().getExtras();
		
		// Starts empty so an absent extra falls through to the home page branch without a null
		// check.
		String type = "";
		
		if (extras != null && extras.containsKey("type")) {
			type = extras.getString("type");				
		}

		if (type.equals("notice")) {				
			loadUrlWithAppAgent("http://www.shop.example/m/cs_center_notice.html");
		} else if (type.equals("login")) {				
			loadUrlWithAppAgent("http://www.shop.example/m/login.html");
		} else {
			loadUrlWithAppAgent("http://www.shop.example/m/");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String returnUrl;
		switch (requestCode) {
		case 1:
			// Result code 1 is the only one acted on; any other code, including a cancel, leaves
			// the page as it is.
			if (resultCode == 1) {
				reload();
			}
			break;
		case 2:
			if (resultCode == 1) {
				returnUrl = data.getStringExtra("return_url");
				if (returnUrl == null) {
					// With no return URL the shop's home path is used.
					returnUrl = "/m/";
				}
				if (!returnUrl.startsWith("http://")) {
					returnUrl = "http://www.shop.example" + returnUrl;
				}
				loadUrlWithAppAgent(returnUrl);
			}
			break;
		default:			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * True only for a non-null URL whose scheme is http or https, compared without regard to case.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	private void setClickUrl(int id, final String url) {
		findViewById(id).setOnClickListener(new NavigateClickListener(this, url));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Logger.debug("onNewIntent");
		super.onNewIntent(intent);
		
		String type = "";

		Bundle extras = intent.getExtras();
		
		if (extras != null && extras.containsKey("type")) {
			type = extras.getString("type");				
		}

		if (type.equals("notice")) {				
			loadUrlWithAppAgent("http://www.shop.example/m/cs_center_notice.html");
		} else if (type.equals("login")) {				
			loadUrlWithAppAgent("http://www.shop.example/m/login.html");
		} else if (type.equals("pg")) {
			String url = intent.getDataString();
			if (isWebUrl(url)) {
				loadUrlWithAppAgent(url);
			} else {
				loadUrlWithAppAgent("http://www.shop.example/m/");
			}
		} else {
			loadUrlWithAppAgent("http://www.shop.example/m/");
		}		
	}			
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Paired with onEndSession in onStop, so each visible period of the activity is one
		// session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
			
}
