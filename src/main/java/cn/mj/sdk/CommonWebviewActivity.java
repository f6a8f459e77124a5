package cn.mj.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cn.mj.sdk.util.WebSettingsUtils;

// In-app browser for the page of the "webview_url" extra (agreement, policy, notice and menu links).
public class CommonWebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // enables JavaScript, keeps navigation in this WebView and loads the url
        WebSettingsUtils.webSettings(this, webView, getIntent().getStringExtra("webview_url"));
    }
}
