/*
 * Manages page load feedback and URL interception for the app's WebView. Page start shows the
 * global loading dialog and the progress bar, and page finish hides both. SSL errors cancel the
 * load. Navigation is checked in order: app URLs are routed in-app, or to login when the user is
 * not logged in; listed external-app schemes open through ACTION_VIEW; tel links open the dialer;
 * everything else falls through to the default. Two overloads carry the same logic, one taking a
 * WebResourceRequest for Lollipop and up and one taking a URL string.
 */
package com.lanterel.lend.ui.webview.config;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanterel.lend.ARouter.AppUrlMatcher;
import com.lanterel.lend.app.App;
import com.lanterel.lend.events.MessageEvent;
import com.lanterel.lend.utils.UrlParams;
import com.lanterel.lend.utils.UrlParser;
import com.lanterel.lend.utils.toast.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class PageWebViewClient extends WebViewClient {
    private Activity activity;
    private ProgressBar progressBar;

    public PageWebViewClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    public void dialPhone(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL);// 打开拨号界面
        // The whole URL is used as the dialer data, for example "tel:123". ACTION_DIAL only opens
        // the dialer and does not place the call.
        intent.setData(Uri.parse(tel));
        activity.startActivity(intent);// 调用拨号程序
    }

    /**
     * 页面访问完成
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Dismisses the global loading dialog shown in onPageStarted; a redirect starts a new page
        // load, which shows it again.
        App.dismissLoading();
        Log.e("web", "url==" + url);
    }

    /**
     * 页面开始加载
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        App.showLoading(activity, "");
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load instead of continuing past the certificate error.
        handler.cancel();// 证书校验失败时取消加载
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        Log.d("tag", "url-->" + url);
        //客户端跳转
        if (AppUrlMatcher.isAppUrl(url.toString())) {
            String path = url.getPath();
            UrlParams params = UrlParser.parseUrl(url.toString());
            if (App.getConfigManager().isLogin()) {
                // A "/close" path closes the page. For example, ".../close?isRefresh=1" posts
                // MessageEvent(102) on EventBus before the back press, so subscribers get the
                // event before the activity goes away.
                if ("/close".equals(path)) {
                    String isRefresh = params.get("isRefresh");
                    if (!TextUtils.isEmpty(isRefresh) && isRefresh.equals("1")) {
                        EventBus.getDefault().post(new MessageEvent(102));
                    }
                    activity.onBackPressed();
                } else {
                    ARouter.getInstance().build(url).navigation(activity);
                }
            } else {
                // When the user is not logged in, every app URL opens the login screen instead.
                App.openLoginActivity(activity);
            }
            // Returning true stops the WebView from loading the URL itself.
            return true;

        } else if (url.toString().contains("alipays://") || url.toString().contains("weixin://")
                || url.toString().contains("alipayqr://") || url.toString().contains("taobao://")
                || url.toString().contains("tbopen://")) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url.toString()));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                // If no installed app takes the intent, startActivity throws and the exception is
                // caught. tbopen links fail silently; weixin links ask the user to update; the
                // other schemes say the app is not installed.
                if (!url.toString().contains("tbopen://")) {
                    ToastHelper.showToast(url.toString().contains("weixin://") ? "请将微信更新至最新版本" : "手机未安装应用,请先安装");
                }
            }
            return true;
        } else if (url.toString().contains("tel:")) {
            dialPhone(url.toString());
            return true;
        } else {
            // Every other URL gets the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Mirrors the request-based overload for a plain URL string. Here the path and parameters are
     * parsed only after the login check.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //客户端跳转
        if (AppUrlMatcher.isAppUrl(url)) {
            Uri uri = Uri.parse(url);
            if (App.getConfigManager().isLogin()) {
                String path = uri.getPath();
                UrlParams params = UrlParser.parseUrl(url);

                if ("/close".equals(path)) {
                    String isRefresh = params.get("isRefresh");
                    if (!TextUtils.isEmpty(isRefresh) && isRefresh.equals("1")) {
                        EventBus.getDefault().post(new MessageEvent(102));
                    }
                    activity.onBackPressed();
                } else {
                    // Routes the parsed Uri through ARouter, as the request-based overload does.
                    ARouter.getInstance().build(uri).navigation(activity);
                }
            } else {
                App.openLoginActivity(activity);
            }
            return true;
        } else if (url.contains("alipays://") || url.contains("weixin://")
                || url.contains("alipayqr://") || url.contains("taobao://")
                || url.contains("tbopen://")) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                if (!url.contains("tbopen://")) {
                    ToastHelper.showToast(url.contains("weixin://") ? "请将微信更新至最新版本" : "手机未安装应用,请先安装");
                }
            }
            return true;
        } else if (url.contains("tel:")) {
            dialPhone(url);
            return true;
        } else {
            // Every other URL gets the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
