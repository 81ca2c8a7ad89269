/*
 * Stand-in for the obfuscated orhanobut logger 1.x library, which is not served by any repository:
 * only the names the app calls, printing through android.util.Log.
 */
package com.orhanobut.logger;

import android.util.Log;

import java.util.Arrays;

/**
 * The logger entry point. Messages are printed at debug level unless the settings' level is
 * LogLevel.NONE.
 */
public final class d {
    private static g settings = new g();

    /** Returns the settings to change; the stand-in does not use the tag. */
    public static g a(String tag) {
        return settings;
    }

    /** Returns the settings to change. */
    public static g a() {
        return settings;
    }

    /** Prints msg under tag. */
    public static void a(String tag, String msg) {
        if (settings.logLevel != LogLevel.NONE) {
            Log.d(tag, msg);
        }
    }

    /** Prints args under tag, e.g. "[a, 1]". */
    public static void b(String tag, Object... args) {
        a(tag, Arrays.toString(args));
    }

    /** A printer for one message under tag: d.b("http").b(message). */
    public static Printer b(String tag) {
        return new Printer(tag);
    }

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void b(String msg) {
            a(tag, msg);
        }
    }
}
