/*
 * Wraps android.util.Log so messages are written only in debug mode. The flag is read once, when
 * the class loads, so App's config manager must be ready by then, and later mode changes are not
 * picked up. logError always uses the tag "applog".
 */
package com.lanterel.lend.utils.log;

import android.util.Log;

import com.lanterel.lend.app.App;

public class AndroidLog {
    private static final boolean enabled = App.getConfigManager().isDebugMode();

    public static void logError(String msg) {
        if (enabled) {
            Log.e("applog", msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
