/*
 * Keeps login state and the debug switch. Login data lives in SpUtils under five string keys.
 * saveUserInfo writes all five keys or removes all five. isLogin looks only at the token key,
 * which HttpInterceptor also reads to add the token header.
 */
package com.lanterel.lend.app;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.lanterel.lend.ui.main.bean.UserBean;
import com.lanterel.lend.utils.SpUtils;

/**
 * 登录状态和调试开关。登录信息存在 SpUtils 中: uid、mobileNumber、sessionid、
 * CACHE_ACCOUNT_TOKEN、CACHE_APP_CHANNEL_NAME
 */
public class ConfigManager {

    /**
     * 以 token 为准: 接口返回 5001 时 RxLifecycle 会清空 token，即视为已退出
     */
    public boolean isLogin() {
        // Only the token counts: a stored uid or phone number without a token still means logged
        // out.
        return !TextUtils.isEmpty(SpUtils.getString("CACHE_ACCOUNT_TOKEN"));
    }

    /**
     * 保存登录用户，传 null 即退出登录
     */
    public void saveUserInfo(UserBean user) {
        // A null user removes every key, so isLogin turns false and HttpInterceptor stops sending
        // the token header.
        if (user == null) {
            SpUtils.remove("uid");
            SpUtils.remove("mobileNumber");
            SpUtils.remove("sessionid");
            SpUtils.remove("CACHE_ACCOUNT_TOKEN");
            SpUtils.remove("CACHE_APP_CHANNEL_NAME");
        } else {
            SpUtils.putString("uid", user.accountId);
            SpUtils.putString("mobileNumber", user.phoneNum);
            SpUtils.putString("sessionid", user.sessionId);
            SpUtils.putString("CACHE_ACCOUNT_TOKEN", user.token);
            SpUtils.putString("CACHE_APP_CHANNEL_NAME", user.appChannelName);
        }
    }

    /**
     * debug 包(android:debuggable)为 true
     */
    public boolean isDebugMode() {
        // Tests the single FLAG_DEBUGGABLE bit of the application flags. Any non-zero result after
        // masking means a debuggable build.
        return (App.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
