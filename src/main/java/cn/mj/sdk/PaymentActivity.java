/*
 * Hosts a WebView that loads the payment page URL passed in the launching Intent and hands
 * app-scheme payment links to outside apps through ACTION_VIEW. The page talks back through a
 * JavaScript bridge registered as "webView": payClick sets hasClickPay and PayConfirm closes the
 * activity. When the activity is destroyed, that flag decides the outcome reported to
 * CallbackResultService.chargeCallBack. If the page never called payClick, failure is reported at
 * once. Otherwise the order status is queried after a delay. The static query reads the static
 * commonInterface and basic_url_order_query when it runs, so both must be set by then.
 */
package cn.mj.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.mj.sdk.downloadMeans.ThreadManager;

import fusion.mj.communal.baseBean.OrderStatus;
import fusion.mj.communal.baseBean.SuperOrder;
import fusion.mj.communal.urlRequest.PolymerApiUtil;
import fusion.mj.communal.utils.various.FLogger;
import fusion.mj.communal.utils.various.UIUtil;
import fusion.mj.means.module.CommonInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentActivity extends Activity {
    private static final String TAG = "Fusion_sdk";
    private String url;
    private String Fusion_orderId;
    private String cp_orderId;
    private WebView webview;
    private Activity activity;
    /**
     * Static so the static query can read it; each onCreate overwrites it, so a pending query uses
     * the value from the most recent launch.
     */
    private static String basic_url_order_query;
    /**
     * Bound to the main looper, so the delayed task in query starts on the UI thread before
     * handing the network call to a worker.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set through setICommonInterface and passed to postFusionCommonApi when the order status is
     * queried.
     */
    public static CommonInterface commonInterface;
    private ImageView button_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name at run time in the running app's package, not
        // through generated resource constants.
        setContentView(getResources().getIdentifier("pb_charge_cut", "layout", getPackageName()));
        activity = this;

        url = getIntent().getStringExtra("url");
        FLogger.e(TAG,url);
        Fusion_orderId = getIntent().getStringExtra("order_id");
        cp_orderId = getIntent().getStringExtra("cp_orderId");
        basic_url_order_query = getIntent().getStringExtra("basic_url_order_query");
        // Order matters: initView assigns webview, and initSettings and loadPayPage dereference it.
        // Settings are applied before loadPayPage calls loadUrl.
        initView();
        initSettings();
        loadPayPage();
    }
    /**
     * 支付相关
     */
    private void loadPayPage() {
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG,"准备加载:"+url);
                if(url.startsWith("weixin://wap/pay?")) {
                    try {
                        Log.d(TAG,"准备调起微信..");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception e) {
                        // An unresolvable intent fails with a message containing "No Activity
                        // found", which picks the not-installed toast; any other exception shows a
                        // generic error, and both branches close the activity.
                        if(e.getMessage().contains("No Activity found")) {
                            UIUtil.toastShortOnMain(activity, "微信未安装或者版本太低.");
                            finish();
                        }
                        else
                        {
                            UIUtil.toastShortOnMain(activity, "支付异常");
                            finish();
                        }
                    }
                    return true;
                }else if(isAlipayUrl(url)) {
                    Log.d(TAG,"准备调起支付宝..");
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        if(e.getMessage().contains("No Activity found")) {
                            UIUtil.toastShortOnMain(activity, "支付宝未安装或者版本太低.");
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        Map<String,String> map = new HashMap<String, String>();
        // These headers go only with this first request; navigations the page makes later do not
        // carry them.
        map.put("User-Agent", "Android");
        webview.loadUrl(url,map);
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d(TAG,"进度.."+newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    public boolean isAlipayUrl(String url) {
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            return true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")) {
            return true;
        } else {
            return false;
        }
    }
    private void initSettings() {
        WebSettings webSettings = webview.getSettings();

        // Mixed-content modes exist only from API 21, hence the guard.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置图片自适应手机屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network even though the app cache is enabled
        // above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(false);//设置不可以访问文件
        webSettings.setBuiltInZoomControls(true);//设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(false);// 设置不允许访问文件数据

        DaqianCutJS cutJS = new DaqianCutJS(this);
        // Added before loadPayPage calls loadUrl, so the bridge is already present on the first
        // page; scripts reach it as window.webView.
        webview.addJavascriptInterface(cutJS, "webView");
    }
    private void initView() {
        webview = (WebView) findViewById(getResources().getIdentifier("daqian_webview", "id", getPackageName()));
        button_close = (ImageView) findViewById(getResources().getIdentifier("daqian_img_btn_close", "id", getPackageName()));
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button finishes directly, skipping the web-history step that back
                // presses take.
                setResult(1);
                finish();
            }
        });
    }

    public static void setICommonInterface(CommonInterface commonInterface){
        PaymentActivity.commonInterface = commonInterface;
    }
    /**
     * The WebView calls these methods on its own background thread, not the UI thread.
     */
    public class DaqianCutJS {
        private Activity mContext;

        public DaqianCutJS(Activity context) {
            mContext = context;
        }

        @JavascriptInterface
        public void PayConfirm() {
            // Finishing leads to onDestroy, which reports the result.
            mContext.finish();
        }

        @JavascriptInterface
        public void payClick() {
            Log.i(TAG, "payClick");
            // Never reset, so one call is enough to make onDestroy query the order instead of
            // reporting failure.
            hasClickPay = true;
        }
        @JavascriptInterface
        public void anLog(String msg) {
            Log.i(TAG, "from js:" + msg);
        }
    }
    private boolean hasClickPay = false;
    @Override
    public void onBackPressed() {
        doFinish();
    }
    private void doFinish() {
        // Back walks the page history first and exits only when there is none left.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
            return;
        }
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destroy reports once: failure right away, or the queried status later.
        if (hasClickPay) {
            query(Fusion_orderId, cp_orderId);
        } else {
            // Code 1 signals failure here and in query; code 0 signals success.
            CallbackResultService.chargeCallBack.callback(1, "支付失败");
        }
        if (webview != null) {
            webview.destroy();
        }
    }

    /**
     * Static, so the delayed task holds no reference to the destroyed activity; the ids are passed
     * in and the rest is read from static fields.
     */
    private static void query(final String Fusion_orderId,final String cp_orderId) {
        // Waits 5000 ms on the main looper, then runs the blocking request on a ThreadManager
        // worker so the UI thread is not held.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("order_id", Fusion_orderId);
                        paramMap.put("cp_order_id", cp_orderId);
                        OrderStatus orderStatus = (OrderStatus) PolymerApiUtil.postFusionCommonApi(commonInterface, basic_url_order_query, paramMap, SuperOrder.class);
                        Log.d(TAG, orderStatus.toString());
                        try {
                            // orderId carries the cp order id. On success, amount, type and
                            // equal_date are added and code 0 is sent. On failure, only ext is
                            // added and code 1 is sent. A JSON exception is only printed, so in
                            // that case no callback fires.
                            JSONObject resutJson = new JSONObject();
                            resutJson.put("orderId",cp_orderId);
                            if (orderStatus.isStauts()) {
                                resutJson.put("ext","支付成功");
                                resutJson.put("amount",orderStatus.getAmount());
                                resutJson.put("type",orderStatus.gettype());
                                resutJson.put("equal_date",orderStatus.getEqual_date());
                                CallbackResultService.chargeCallBack.callback(0,resutJson.toString());
                            } else {
                                resutJson.put("ext","支付失败");
                                CallbackResultService.chargeCallBack.callback(1,resutJson.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        },5000);
    }

}
