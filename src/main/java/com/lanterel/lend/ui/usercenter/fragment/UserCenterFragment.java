/*
 * Shows the user-center H5 page in a MyWebView added under webRootView, and shows a no-network
 * panel instead when the device is offline. The page is reloaded with a query string built from
 * SpUtils and ChannelUtils values in three cases: when the fragment resumes while visible, when it
 * is unhidden, or when the refresh icon is tapped. Each reload runs only after a network check. An
 * EventBus subscription, registered in initView and dropped in onDestroyView, can also show the
 * panel. One shared instance lives in a static field that newInstance returns and onDestroyView
 * clears.
 */
package com.lanterel.lend.ui.usercenter.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanterel.lend.R;
import com.lanterel.lend.app.App;
import com.lanterel.lend.base.BaseFragment;
import com.lanterel.lend.events.MessageEvent;
import com.lanterel.lend.ui.main.activity.MainActivity;
import com.lanterel.lend.ui.webview.config.MyWebView;
import com.lanterel.lend.utils.ChannelUtils;
import com.lanterel.lend.utils.LoadingDialog;
import com.lanterel.lend.utils.NetworkUtils;
import com.lanterel.lend.utils.SpUtils;
import com.lanterel.lend.utils.toast.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc  个人中心显示H5Fragment
 */

public class UserCenterFragment extends BaseFragment {

    private String title;
    private String url;
    private MyWebView webView;
    /**
     * Shared instance returned by newInstance; set back to null in onDestroyView so the next
     * newInstance call builds a fresh fragment.
     */
    public static UserCenterFragment instance;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.toolbar)
    View mToolbar;
    @BindView(R.id.web_root_view)
    RelativeLayout webRootView;
    @BindView(R.id.ll_no_wifi)
    LinearLayout mLlNoWifi;
    /**
     * Passed to MyWebView together with title as they stand; nothing in this class assigns either,
     * so they arrive as 0 and null.
     */
    private int headerHeight;
    private long lastClickTime = 0;

    /**
     * Creates the fragment only when no shared instance exists; otherwise returns the existing
     * one.
     */
    public static UserCenterFragment newInstance(String entranceFrom) {
        if (instance == null) {
            instance = new UserCenterFragment();
        }
        return instance;
    }

    public UserCenterFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_usercenter;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // Base address without parameters; initWebView hands it to MyWebView bare, while
        // reloadWebView loads it with buildUrl's query string.
        url = "https://h5.lendapp.example/my/index";
        mToolbar.setVisibility(View.GONE);
        titleBar.configure(true, R.drawable.ic_back, null, android.R.color.white, "");
        initWebView();
    }

    public void handleBackPress() {
        ((MainActivity) mActivity).handleBackPress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        instance = null;
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            return;
        }
        // Only code 38 is acted on, and it only shows the panel; the panel is hidden again only on
        // the reload paths.
        if (event.getCode() == 38) {
            mLlNoWifi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                mLlNoWifi.setVisibility(View.VISIBLE);
            } else {
                reloadWebView();
                mLlNoWifi.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible skips the reload while the fragment is hidden; when it is shown again,
        // onHiddenChanged does the reload instead.
        if (isVisible()) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                mLlNoWifi.setVisibility(View.VISIBLE);
            } else {
                reloadWebView();
                mLlNoWifi.setVisibility(View.GONE);
            }
        }
    }

    private void initWebView() {
        webView = new MyWebView(mActivity, url, title, headerHeight, mProgressBar, titleBar, null);
        webRootView.addView(webView);
    }

    /**
     * Appends each parameter in a fixed order to url; for example, uid 1001 gives url +
     * "?accountId=1001&phoneNum=..." with cid as the last key.
     */
    private String buildUrl() {
        return url +
                "?accountId=" + SpUtils.getString("uid") +
                "&phoneNum=" +
                SpUtils.getString("mobileNumber") +
                "&appChannelName=" +
                SpUtils.getString("CACHE_APP_CHANNEL_NAME") +
                "&versionName=" +
                ChannelUtils.getVersionName() +
                "&marketId=" +
                ChannelUtils.getMarketId(App.getAppContext()) +
                "&deviceId=" +
                LoadingDialog.getDeviceId(App.getAppContext()) +
                "&cid=" +
                "";
    }


    private void reloadWebView(){
        // Needs initWebView to have run first, since webView is only assigned there.
        webView.loadUrl(buildUrl());
    }


    @OnClick(R.id.iv_refresh)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_refresh) {
            // Offline: a toast appears and the panel stays visible. Online: the panel is hidden
            // first, then the page reloads.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastHelper.showToast("网络不可用");
                mLlNoWifi.setVisibility(View.VISIBLE);
            } else {
                mLlNoWifi.setVisibility(View.GONE);
                reloadWebView();
            }
        }
    }
}
