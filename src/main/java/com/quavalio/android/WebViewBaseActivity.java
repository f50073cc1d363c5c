/*
 * Base activity hosting a WebView. A subclass wires the view up with initWebView or setWebView and
 * loads pages with loadUrlWithAppAgent, which adds an App-Agent header carrying the app's version
 * name. It relies on the lifecycle methods here for back navigation, timer resume and teardown.
 * The WebView must be assigned in onCreate, because onResume, onKeyDown, onDestroy and reload all
 * dereference it without a null check.
 */
package com.quavalio.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quavalio.android.misp.KCPPayBridge;
import com.quavalio.app.gongu.CustomWebView;
import com.quavalio.app.gongu.ProgressChromeClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Basic WebViewActivitiy
 */
public abstract class WebViewBaseActivity extends Activity {

    private WebView webView;

    public final void initWebView() {

        // Ids are looked up by name at runtime, so the layout must already be set with
        // setContentView and must contain views with ids "webview" and "bar". The webview must be
        // a CustomWebView or the cast fails.
        int webViewId = getResources().getIdentifier("webview", "id", getPackageName());
        int barId = getResources().getIdentifier("bar", "id", getPackageName());

        webView = (CustomWebView) findViewById(webViewId);
        webView.setVerticalScrollbarOverlay(true);

        webView.setWebChromeClient(new ProgressChromeClient((ProgressBar) findViewById(barId)));
        // Exposes a KCPPayBridge instance to page JavaScript under the name KCPPayApp.
        webView.addJavascriptInterface(new KCPPayBridge(this), "KCPPayApp");

        WebSettings webSettings = webView.getSettings();
        String default_user_agent = webSettings.getUserAgentString();

        // set user_agent for application
        webSettings.setUserAgentString(default_user_agent + " StoreApp");

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
    }

    public final void setWebView(WebView view) {
        webView = view;
    }

    public final void loadUrlWithAppAgent(String url) {
        webView.stopLoading();

        String version;
        // The ComponentName takes its package from this context, so the version read is that of
        // the running app's own package.
        ComponentName comp = new ComponentName(this, WebViewBaseActivity.class);
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the header still goes out, as "StoreApp " with a trailing space;
            // with versionName 1.2 it is "StoreApp 1.2".
            version = "";
            e.printStackTrace();
        }

        Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
        additionalHttpHeaders.put("App-Agent", "StoreApp " + version);

        webView.loadUrl(url, additionalHttpHeaders);
    }

    protected final WebView getWebView() {
        return webView;
    }

    public final void reload() {
        loadUrlWithAppAgent(webView.getUrl());
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */

    @Override
    protected void onDestroy() {

        webView.stopLoading();
        webView.pauseTimers();

        webView.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back steps through the WebView history while there is any and consumes the key;
        // otherwise the activity's default handling, normally finishing it, applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */

    @Override

    protected void onPause() {

        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */

    @Override

    protected void onResume() {

        super.onResume();
        // onDestroy pauses the timers of every WebView in the process: each screen resumes them.
        webView.resumeTimers();
    }

}
