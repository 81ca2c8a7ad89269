/*
 * Fragment that shows the community web pages. It adds a MyWebView to the bound root layout and
 * loads tabs by adding a tabNum query parameter. The back key goes to the web history first and
 * then to MainActivity. A static instance lets other code reach the live fragment, and
 * onDestroyView clears it again.
 */
package com.lanterel.lend.ui.bbs.fragment;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseFragment;
import com.lanterel.lend.ui.main.activity.MainActivity;
import com.lanterel.lend.ui.webview.config.MyWebView;

/**
 * desc  社区显示H5Fragment
 */

public class BbsFragment extends BaseFragment {

    private String url;
    private MyWebView webView;
    /**
     * Set by newInstance and cleared in onDestroyView, so it is non-null only between the two.
     */
    public static BbsFragment instance;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.web_root_view)
    RelativeLayout webRootView;

    public static BbsFragment newInstance(String entranceFrom) {
        // Returns the existing fragment when there is one. The entranceFrom argument is not used.
        if (instance == null) {
            instance = new BbsFragment();
        }
        return instance;
    }

    public BbsFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bbs;
    }

    @Override
    public void initView() {
        url = "http://h5.lendapp.example/bbs/index";
        webView = new MyWebView(mActivity, url, null, 0, mProgressBar, null, null);
        webRootView.addView(webView);
        // Opens tab "0" when the view is first built.
        loadTab("0");
    }

    /**
     * 打开社区的第 tabNum 个栏目，如推送消息带来的 tabNum
     */
    public void loadTab(String tabNum) {
        // The tab number is appended as a query, so loadTab("2") loads the base address with
        // ?tabNum=2. Call this only after initView, because webView is created there.
        webView.loadUrl(url + "?tabNum=" + tabNum);
    }

    /**
     * 返回键: 网页能后退时后退，否则交给 MainActivity 的双击退出
     */
    public void returnToMain() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ((MainActivity) mActivity).handleBackPress();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next newInstance builds a new fragment rather than returning one whose
        // web view has been destroyed.
        instance = null;
        if (webView != null) {
            webView.destroy();
        }
    }
}
