/*
 * Shows one product page in a zoomable web view, loading the detail URL for the "branduid" extra,
 * with back and home buttons.
 */
package com.quavalio.app.gongu;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavalio.android.WebViewBaseActivity;

public class ProductDetailActivity extends WebViewBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		
	    initWebView();

	    findViewById(R.id.back).setOnClickListener(new ActivityBackClickListener(this));    
	    findViewById(R.id.home).setOnClickListener(new ActivityHomeClickListener(this));	    

	    WebView w = getWebView();
	    WebSettings s = w.getSettings();
	    // A plain WebViewClient keeps link navigation inside this web view.
	    w.setWebViewClient(new WebViewClient());

	    s.setSupportZoom(true);
	    s.setBuiltInZoomControls(true);
	    
	    Intent intent = getIntent();
	    String branduid = intent.getStringExtra("branduid");

	    // The ID is appended as it stands; if the extra is missing, string concatenation produces
	    // "uid=null".
	    loadUrlWithAppAgent("http://www.shop.example/m/product_detail.html?uid=" + branduid);		
	}
}
