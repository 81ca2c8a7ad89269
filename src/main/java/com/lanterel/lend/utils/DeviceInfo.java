package com.lanterel.lend.utils;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * Sent as the "UserAgent" header: package/version, then the system and the model, e.g.
     * "com.lanterel.lend/1.0.0 (Android 9; Pixel 3)".
     */
    public static String getUserAgent(Context context) {
        // versionName is "" when the package lookup fails, which gives "com.lanterel.lend/
        // (Android 9; Pixel 3)".
        return context.getPackageName() + "/" + ChannelUtils.getVersionName()
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
