/*
 * Extends the com.tencent.smtt WebView with a thin horizontal progress bar drawn as a child view,
 * plus an optional title TextView. WebChromeClient feeds page progress into setProgressBarProgress
 * and page titles into setTitle. WebViewClient routes navigation through overrideUrlLoading, and a
 * download listener hands download URLs to other apps. onScrollChanged keeps the bar at the top of
 * the visible area, and setTitleView must be called before any title is shown.
 */
package cn.mj.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mj.sdk.util.DimensionUtil;
import cn.mj.sdk.util.Logger;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

public class ProgressWebView extends WebView {

    private static final String TAG = "ProgressWebView";
    public ProgressBar progressbar;
    private TextView titleTextView;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载进度条
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width, is 6dp tall via dip2px, and starts at x=0, y=0 in the
        // view's content coordinates.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(context, 6), 0, 0));
        addView(progressbar);

        // 加载Client，主要是监听网页加载是否完成
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        //设置文件下载监听
        setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not fetched in the view; the URL goes to whatever app handles
                // ACTION_VIEW, and is dropped when no app does.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets up the same bar, clients and download handling as the attribute constructor, for views
     * created in code.
     */
    public ProgressWebView(Context context) {
        super(context);
        // 加载进度条
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(context, 6), 0, 0));
        addView(progressbar);

        // 加载Client，主要是监听网页加载是否完成
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        //设置文件下载监听
        setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setProgressBarVisible(boolean isShow) {
        if (progressbar != null) {
            if (isShow) {
                progressbar.setVisibility(View.VISIBLE);

            } else {
                progressbar.setVisibility(View.GONE);
            }
        }
    }

    private class WebViewClient extends com.tencent.smtt.sdk.WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrlLoading(view, url); //在这里如果返回true代表intercept the load
        }
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            Logger.d(TAG, "doUpdateVisitedHistory url=" + url);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * Returns true once it has loaded the URL itself, so the WebView does not load it again;
     * otherwise false, and the WebView continues its own handling. Exceptions are only printed.
     */
    public boolean overrideUrlLoading(WebView view, String url) {
        try{
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            // A view with no back history is still on its first page. In that case, or when there
            // is no hit-test result, the URL is left to the WebView's own handling.
            if (!view.canGoBack() || hitTestResult == null) {
                Logger.d("!view.canGoBack()");
                return false;
            }
            Logger.d(TAG, "shouldOverrideUrlLoading url=" + url);
            view.loadUrl(url);
            return true;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return false; // 在这里返回true代表 intercept the load。
    }

    public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress arrives in the range 0 to 100 and is applied to the bar before the super
            // call.
            setProgressBarProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is read back from the view instead of using the title parameter.
            setTitle(view.getTitle());
        }
    }

    public void setProgressBarProgress(int newProgress) {
        Logger.d(" onProgressChanged  + newProgress" + newProgress);
        // For example, 40 shows the bar if it is hidden and sets it to 40. 100 hides the bar
        // without updating its progress, so the next page's first report makes it visible again.
        if(newProgress == 100){
            //加载百分百时隐藏进度条
            progressbar.setVisibility(View.GONE);
        }else{
            //加载百分百之前 显示进度条 一开始加载时，会出现隐藏，所有要显示控件
            if (progressbar.getVisibility() == View.GONE) {
                progressbar.setVisibility(View.VISIBLE);
            }
            progressbar.setProgress(newProgress);
        }

    }

    public void setTitle(String webviewTitle) {
        Logger.d("webview title:" + webviewTitle);
        if(titleTextView != null && !TextUtils.isEmpty(webviewTitle)){
            // Titles longer than 10 characters are cut to 10 plus an ellipsis; for example, "Hello
            // World Page" becomes "Hello Worl...". A null or empty title, or a missing title view,
            // leaves the text unchanged.
            if (webviewTitle.length() > 10) {
                webviewTitle = webviewTitle.substring(0, 10);
                webviewTitle += "...";
            }
            titleTextView.setText(webviewTitle);
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar lives in content coordinates, so moving it to the new scroll offsets pins it to
        // the visible top. For example, after scrolling down 300px, lp.y becomes 300. The cast
        // relies on the AbsoluteLayout params set in the constructors.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Until this is called, titleTextView stays null and setTitle only logs.
     */
    public void setTitleView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }
}
