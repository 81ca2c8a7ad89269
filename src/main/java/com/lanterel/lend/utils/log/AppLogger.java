/*
 * Sends messages to the orhanobut Logger while the public enabled flag is true. setEnabled changes
 * the flag and reconfigures Logger: it uses the tag "logger" at full level when on, and
 * LogLevel.NONE when off.
 */
package com.lanterel.lend.utils.log;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;
import com.lanterel.lend.app.App;

public class AppLogger {
    public static boolean enabled = App.getConfigManager().isDebugMode();

    public static void log(String tag, String msg) {
        if (enabled) {
            Logger.d(tag, msg);
        }
    }

    /**
     * The tag is passed as Logger.e's message and args as its format arguments, and the output is
     * written at error level.
     */
    public static void logFormat(String tag, Object... args) {
        if (enabled) {
            Logger.e(tag, args);
        }
    }

    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;

        Settings settings = AppLogger.enabled ? Logger.init("logger")
                .methodCount(2)
                .logLevel(LogLevel.FULL)
                : Logger.init()
                .methodCount(3)
                .hideThreadInfo()
                .logLevel(LogLevel.NONE);

        // The method offset is 0 when enabled and 2 when disabled.
        settings.methodOffset(AppLogger.enabled ? 0 : 2);
    }
}
