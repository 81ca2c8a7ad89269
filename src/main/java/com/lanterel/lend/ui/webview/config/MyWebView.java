/*
 * Creates a full-size WebView and configures it fully in its constructor. The setup enables
 * JavaScript and DOM storage, chooses a cache mode from current connectivity, exposes a JavaScript
 * bridge, and attaches a download listener. PageWebViewClient handles navigation, and
 * FileChooserChromeClient handles file input, progress and the toolbar title. The host activity
 * must forward onActivityResult here so that the file chooser receives camera and gallery results.
 */
package com.lanterel.lend.ui.webview.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.lanterel.lend.utils.NetworkUtils;
import com.lanterel.lend.utils.ToolbarHelper;

@SuppressLint("SetJavaScriptEnabled")
public class MyWebView extends WebView {

    private Activity activity;
    private String url;
    private String title;
    private int mode;
    private ProgressBar progressBar;
    private ToolbarHelper titleBar;
    private FileChooserChromeClient chromeClient;
    private View.OnClickListener backClickListener;

    @SuppressLint("JavascriptInterface")
    public MyWebView(Activity activity,
                     String url,
                     String title,
                     int mode,
                     ProgressBar progressBar,
                     ToolbarHelper titleBar,
                     View.OnClickListener listener) {
        // initSettings runs last because it reads the fields assigned above, such as url, title,
        // mode, the progress bar and the toolbar.
        super(activity);
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.mode = mode;
        this.progressBar = progressBar;
        this.titleBar = titleBar;
        this.backClickListener = listener;
        initSettings();
    }

    private void initSettings() {
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置JS支持
        webSettings.setAllowFileAccess(true);
        // The cache mode is chosen once, at construction. Online, the cache is bypassed and pages
        // always load from the network; offline, cached copies are used when present.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // 开启javascript设置
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启数据库存储
        webSettings.setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and up, HTTP content is allowed inside HTTPS pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Page scripts reach the bridge as window.nativeMethod; from API 17, only methods
        // annotated with @JavascriptInterface are callable.
        addJavascriptInterface(new JsInterface(url, title, mode, activity), "nativeMethod");
        setDownloadListener(new MyWebViewDownLoadListener(activity));

        setWebViewClient(new PageWebViewClient(activity, progressBar));

        // Kept in a field so that onActivityResult can hand camera and gallery results to the same
        // instance that holds the pending callback.
        chromeClient = new FileChooserChromeClient(activity, progressBar, titleBar, title, backClickListener);
        this.setWebChromeClient(chromeClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Registers this view with the analytics SDK after the rest of the setup is complete.
        SensorsDataAPI.sharedInstance().showUpWebView(this, false, true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result; the chrome client ignores request codes other than 11 and 12.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Object exposed to page scripts. It stores the URL, title, mode and context, but jumpApp uses
     * only the outer activity.
     */
    public class JsInterface {
        private String url;
        private String title;
        private int mode;
        private Context context;

        public JsInterface(String url, String title, int mode, Context context) {
            this.url = url;
            this.title = title;
            this.mode = mode;
            this.context = context;
        }

        @JavascriptInterface
        public void jumpApp(String link) {
            // Parses the link string from JavaScript into a Uri and routes it through ARouter,
            // starting from the hosting activity.
            ARouter.getInstance().build(Uri.parse(link)).navigation(activity);
        }

    }
}
