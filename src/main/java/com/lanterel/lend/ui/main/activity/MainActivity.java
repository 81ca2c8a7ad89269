/*
 * Home screen that hosts four tab fragments under a bottom TabLayout and checks for app updates.
 * initView adds every fragment hidden to one container, then builds the tabs. Each selection goes
 * through selectTab, which hides all fragments, shows the chosen one and records it in currentTab,
 * while the listener swaps icons and text colours. currentTab also steers back presses and tab
 * reloads from onNewIntent, and onDestroy reports usage time measured from the start time
 * SplashActivity stores.
 */
package com.lanterel.lend.ui.main.activity;

import android.content.Intent;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.commonlibrary.update.UpdateManager;
import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.ui.bbs.fragment.BbsFragment;
import com.lanterel.lend.ui.main.MainTabs;
import com.lanterel.lend.ui.main.contract.UpdateContract;
import com.lanterel.lend.ui.main.presenter.UpdatePresenter;
import com.lanterel.lend.ui.main.bean.UpdateBean;
import com.lanterel.lend.ui.usercenter.fragment.UserCenterFragment;
import com.lanterel.lend.utils.ChannelUtils;
import com.lanterel.lend.utils.TrackUtils;
import com.lanterel.lend.utils.SpUtils;
import com.lanterel.lend.utils.toast.ToastHelper;

@Route(path = "/main/Main")
public class MainActivity extends BaseActivity<UpdatePresenter> implements UpdateContract.UpdateView {

    private TabLayout tabLayout;
    private int currentTab;
    private Fragment[] fragments;
    private long lastBackPressTime = 0;

    @Autowired(name = "select")
    public int selectIndex;

    @Autowired(name = "tabNum")
    public int tabNum;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void attachPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        // All fragments are added once and kept hidden, so switching tabs only toggles visibility
        // and keeps each fragment instance alive.
        fragments = MainTabs.createFragments("TabLayout Tab");
        for(Fragment fragment : fragments){
            if(fragment != null){
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.home_container, fragment);
                fragmentTransaction.hide(fragment).commit();
            }
        }
        // 检查更新
        mPresenter.checkUpdate();

        initTabs();
        // selectIndex comes from the "select" extra and defaults to 0; an index outside 0..3
        // yields null and no tab is picked.
        TabLayout.Tab tab = tabLayout.getTabAt(selectIndex);
        if (tab != null){
            tab.select();
        }
    }

    public void handleBackPress() {
        // Two presses within 2000 ms exit. Example: a press at 10,000 ms shows the hint and stores
        // 10,000; a press at 11,500 ms is 1,500 ms later and calls the default back handling. The
        // first press always hints because lastBackPressTime starts at 0.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastHelper.showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // On the community and profile tabs the back press goes to the fragment, cast to its
        // concrete type, instead of the exit hint.
        if (currentTab == 2){
            ((BbsFragment) fragments[2]).returnToMain();
        } else if (currentTab == 3){
            ((UserCenterFragment) fragments[3]).handleBackPress();
        } else {
            handleBackPress();
        }
    }

    private void initTabs() {
        tabLayout = (TabLayout) findViewById(R.id.bottom_tab_layout);
        TrackUtils.trackTabClick(1,"首页");
        // The listener is registered before the tabs are added, so selections TabLayout makes
        // while tabs are being added also pass through selectTab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
                // Repaints every tab: the selected index gets its selected icon and black text,
                // all others the unselected icon and dark grey text; this relies on the icon
                // arrays matching tab order.
                for (int i = 0; i < tabLayout.getTabCount(); i ++) {
                    View view = tabLayout.getTabAt(i).getCustomView();
                    ImageView tabImageView = (ImageView) view.findViewById(R.id.tab_content_image);
                    TextView tabTextView = (TextView) view.findViewById(R.id.tab_content_text);
                    if (i == tab.getPosition()) {
                        tabImageView.setImageResource(MainTabs.tabIconsSelected[i]);
                        tabTextView.setTextColor(getResources().getColor(android.R.color.black));
                    } else {
                        tabImageView.setImageResource(MainTabs.tabIconsUnselected[i]);
                        tabTextView.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for(int i = 0; i < 4; i ++){
            View view = MainTabs.createTabView(this, i);
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(view);
            tabLayout.addTab(tab);
        }
    }

    private void selectTab(int index) {

        if (index == 0) {
            TrackUtils.trackTabClick(1,"首页");
        } else if (index == 1) {
            TrackUtils.trackTabClick(2,"贷款");
        } else if (index == 2) {
            TrackUtils.trackTabClick(3,"社区");
        } else if (index == 3) {
            TrackUtils.trackTabClick(4,"我的");
        }
        currentTab = index;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragments[index];
        hideAllFragments(fragmentTransaction);
        fragmentTransaction.show(currentFragment).commit();
    }

    private void hideAllFragments(FragmentTransaction fragmentTransaction){
        for(Fragment fragment : fragments){
            if(fragment != null){
                fragmentTransaction.hide(fragment);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onUpdateChecked(UpdateBean updateBean) {
        // 检查更新
        if (updateBean != null) {
            String versionName = ChannelUtils.getVersionName();
            int versionCode = ChannelUtils.getVersionCode();
            final String serverVersionCode = updateBean.code;
            // An empty server code counts as 0 and so never exceeds a non-negative installed
            // versionCode.
            int serCodeValue = !TextUtils.isEmpty(serverVersionCode) ? Integer.parseInt(serverVersionCode) : 0;
            final String versionNumber = updateBean.versionNumber;
            // No dialog when the installed name is unknown, the names match, the installed code is
            // at least the server's, or there is no download URL; the tip flag is then set to "0".
            // Example: installed code 12 with a name differing from the server's, and server code
            // "13" with a URL, shows the dialog, forced only when forcedUpdate is "1".
            if (TextUtils.isEmpty(versionName) || TextUtils.equals(versionName, versionNumber) || versionCode >= serCodeValue
                    || TextUtils.isEmpty(updateBean.downloadUrl)) {
                SpUtils.putString("isNeedUpdateTips", "0");
            } else {
                boolean isForce = TextUtils.equals(updateBean.forcedUpdate, "1");
                final String description = updateBean.changeDesc;
                UpdateManager.getInstance().showUpdate(this, isForce, description, serCodeValue, versionNumber,
                        updateBean.downloadUrl, updateBean.md5, new UpdateManager.OnUpdateListener() {
                            @Override
                            public void onFinish() {
                            }

                        });
                // Only an optional update (forcedUpdate "0") sets the tip flag to "1"; a forced
                // one leaves it as it was.
                if(!TextUtils.isEmpty(updateBean.forcedUpdate) && TextUtils.equals("0",updateBean.forcedUpdate)){
                    SpUtils.putString("isNeedUpdateTips","1");
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // APP_EXIT_DURING_TIME holds the launch time that SplashActivity wrote. Durations of 1,000
        // ms or less are not reported; longer ones are sent in whole seconds, e.g. 65,400 ms as
        // 65.
        long endTime = System.currentTimeMillis();
        long startTime = SpUtils.getLong("APP_EXIT_DURING_TIME");
        long duringTime = endTime - startTime;
        if (duringTime > 1000) {
            TrackUtils.trackUseDuration(duringTime / 1000);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the router injection, missing extras here reset both fields to 0, so an intent
        // without "select" moves to the first tab.
        selectIndex = intent.getIntExtra("select",0);
        tabNum = intent.getIntExtra("tabNum",0);
        // select() runs the tab listener synchronously, so currentTab already holds the new tab
        // when the check below reads it.
        TabLayout.Tab tab = tabLayout.getTabAt(selectIndex);
        if (tab != null){
            tab.select();
        }
        if(intent.hasExtra("tabNum")  && currentTab == 2){
            ((BbsFragment) fragments[2]).loadTab(String.valueOf(tabNum));
        }
    }

}
