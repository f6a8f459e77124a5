package cn.mj.sdk.util;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Sets up a WebView for the SDK's pages and loads the url in it.
public class WebSettingsUtils {

	public static void webSettings(Activity activity, WebView webView, String url) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// Links open inside the view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
