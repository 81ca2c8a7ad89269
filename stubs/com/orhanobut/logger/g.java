/*
 * Stand-in for the obfuscated orhanobut logger 1.x library, which is not served by any repository:
 * only the names the app calls, printing through android.util.Log.
 */
package com.orhanobut.logger;

/**
 * The logger settings, changed as a chain: d.a("logger").a(2).a(LogLevel.FULL). Only the log
 * level takes effect in this stand-in; the tag, the int settings and a() are accepted and change
 * nothing, since android.util.Log output has no layout to set.
 */
public class g {
    LogLevel logLevel = LogLevel.FULL;

    public g a(int value) {
        return this;
    }

    public g a() {
        return this;
    }

    public g b(int value) {
        return this;
    }

    public g a(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
