/*
 * Sends every download a WebView starts to whatever app handles an ACTION_VIEW of its url; the
 * user agent, disposition, type and length are not used.
 */
package com.lanterel.lend.ui.webview.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给系统(浏览器等)打开
 */
public class MyWebViewDownLoadListener implements DownloadListener {
    /**
     * Starting from an activity context means the view intent needs no new-task flag.
     */
    private Activity activity;

    public MyWebViewDownLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
