/*
 * Application entry point and holder of app-wide singletons. onCreate stores the instance first,
 * then sets up toasts, the loading view, ARouter, logging and analytics. Other code then reaches
 * the context, the login and debug settings, the lazily opened local database and the global
 * loading dialog through static methods. Every static accessor depends on onCreate having already
 * set the instance.
 */
package com.lanterel.lend.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanterel.lend.R;
import com.lanterel.lend.ui.basestation.bean.DaoMaster;
import com.lanterel.lend.ui.basestation.bean.DaoSession;
import com.lanterel.lend.utils.LoadingDialog;
import com.lanterel.lend.utils.log.AppLogger;
import com.lanterel.lend.utils.toast.ToastHelper;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class App extends Application {

    private static App instance;
    /**
     * Created when the class loads, but its isDebugMode reads the context through getAppContext,
     * so it only works once onCreate has set instance.
     */
    private static final ConfigManager configManager = new ConfigManager();
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the isDebugMode calls below, because isDebugMode reaches the
        // application info through getAppContext, which returns this field.
        instance = this;

        ToastHelper.setupToast(this, R.layout.layout_toast, R.id.tv_toast);
        LoadingDialog.setLoadingView(this, LayoutInflater.from(this).inflate(R.layout.layout_loading_view, null));

        if (configManager.isDebugMode()) {
            // ARouter's log and debug switches have to be set before ARouter.init for them to take
            // effect.
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);

        AppLogger.setEnabled(configManager.isDebugMode());

        // 埋点: 不配置数据接收地址，事件只记在本地，不上报
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
    }

    public static Context getAppContext() {
        return instance;
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * 记账本地库 (greenDAO)，首次用到时才打开
     */
    public static DaoSession getDaoSession() {
        // The database file is opened on the first call and reused afterwards. Calling this before
        // onCreate fails, because instance is still null.
        if (instance.daoSession == null) {
            instance.daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(instance, "lend.db").getWritableDb()).newSession();
        }
        return instance.daoSession;
    }

    /**
     * 显示全局 loading
     */
    public static void showLoading(Activity activity, String msg) {
        LoadingDialog.showLoading(activity, msg);
    }

    public static void dismissLoading() {
        LoadingDialog.dismissLoading();
    }

    public static void openLoginActivity(Context context) {
        // Navigates by route path, so the target activity must be registered under this path with
        // ARouter.
        ARouter.getInstance().build("/user/Login").navigation(context);
    }
}
