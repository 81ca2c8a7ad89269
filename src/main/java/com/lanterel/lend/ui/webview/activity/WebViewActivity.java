/*
 * Opened through its ARouter route, this activity shows an H5 page in a MyWebView and uses the
 * needHeader flag to decide whether the toolbar shows and how far the page root is pulled up.
 * initView sets the status-bar flags, the keyboard listener and the back listener, then builds the
 * WebView and loads url. Page script reads the last keyboard height through the h5Page interface,
 * while the activity calls keyboardHide and alreadyScrollEnd in the page. An EventBus event with
 * code 102 reloads the starting url, and back presses walk the WebView history before closing.
 */
package com.lanterel.lend.ui.webview.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanterel.lend.R;
import com.lanterel.lend.helper.KeyboardHelper;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.events.BaseEvent;
import com.lanterel.lend.events.MessageEvent;
import com.lanterel.lend.ui.webview.config.MyWebView;
import com.lanterel.lend.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc  显示H5Activity
 */
@Route(path = "/main/webView")
public class WebViewActivity extends BaseActivity implements KeyboardHelper.OnKeyboardListener {

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String title;
    @Autowired(name = "needHeader")
    public String needHeader;

    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.toolbar)
    View mToolbar;

    MyWebView webView;
    /**
     * Passed to MyWebView as its fourth argument; nothing here assigns it, so it stays 0.
     */
    private int mode;
    /**
     * Last height from onKeyboardShow; it is 0 until the keyboard has been shown once.
     */
    private int keyboardHeight;
    private View.OnClickListener backClickListener;


    public class JsInterface {

        /**
         * 打开软键盘.获取软键盘高度
         */
        @JavascriptInterface
        public String openKeyboard() {
            // Called from page script under the h5Page name; the int becomes a string, for example
            // 720 gives "720".
            return keyboardHeight + "";
        }
    }


    private void initWebView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mRlRoot.getLayoutParams());
        // Built with the field values ARouter injected; backClickListener must already be set,
        // which initView ensures.
        webView = new MyWebView(this, url, title, mode, mProgressBar, titleBar, backClickListener);

        webView.addJavascriptInterface(new JsInterface(), "h5Page");
        RelativeLayout webRootView = findViewById(R.id.web_root_view);
        webRootView.addView(webView);

        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            // The header is on when either the injected field or the Intent extra equals "1"; for
            // example, a null field and an extra of "1" give true.
            boolean header = !TextUtils.isEmpty(needHeader) ? needHeader.equals("1") : false;
            header = "1".equals(getIntent().getStringExtra("needHeader")) ? true : header;
            title = getIntent().getStringExtra("title");
            // With a header the page root moves up 5dp; without one, only pages under the app's
            // own H5 host prefix move up, by 25dp.
            if (header) {
                layoutParams.setMargins(0, -DisplayUtils.dp2px(this, 5), 0, 0);
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                if (url.contains("http://h5.lendapp.example/")) {
                    layoutParams.setMargins(0, -DisplayUtils.dp2px(this, 25), 0, 0);
                }
                mToolbar.setVisibility(View.GONE);
            }
        }


        mRlRoot.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_future_webview;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // The light-status-bar flag exists only from API 23, hence the check; layout-fullscreen
        // lets content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        KeyboardHelper.setListener(this, this);
        // Must be created before initWebView, which passes it to MyWebView.
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        titleBar.configure(true, R.drawable.ic_back, backClickListener, android.R.color.white, "");
        initWebView();
        webView.loadUrl(url);

    }

    @Override
    public void onKeyboardShow(int height) {
        keyboardHeight = height;
    }

    @Override
    public void onKeyboardHide(int height) {
        webView.loadUrl("javascript:keyboardHide()");
    }

    @Override
    public void finish() {
        super.finish();
        if (webView != null) {
            // Calls the page's alreadyScrollEnd script after the activity has started finishing.
            webView.loadUrl("javascript:alreadyScrollEnd()");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Goes back in page history only while not on the starting url; on that first page the
        // activity itself handles back.
        if (webView.canGoBack() && !webView.getUrl().equals(url)) {
            webView.goBack();  // goBack()表示返回WebView的上一页面
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof MessageEvent) {
            MessageEvent msg = (MessageEvent) event;
            // Code 102 reloads the starting url; other events are ignored.
            if (msg.getCode() == 102) {
                webView.loadUrl(url);
            }
        }
    }
}
