package com.lanterel.lend.utils.log;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.d;
import com.orhanobut.logger.g;
import com.lanterel.lend.app.App;

public class AppLogger {
    /**
     * Read once when the class loads; later changes take effect only through setEnabled.
     */
    public static boolean enabled = App.getConfigManager().isDebugMode();

    public static void log(String tag, String msg) {
        if (enabled) {
            d.a(tag, msg);
        }
    }

    public static void logFormat(String tag, Object... args) {
        if (enabled) {
            d.b(tag, args);
        }
    }

    /**
     * Also reconfigures the logger: full output when enabled, no output when disabled.
     */
    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;

        g settings = AppLogger.enabled ? d.a("logger")
                .a(2)
                .a(LogLevel.FULL)
                : d.a()
                .a(3)
                .a()
                .a(LogLevel.NONE);

        settings.b(AppLogger.enabled ? 0 : 2);
    }
}
