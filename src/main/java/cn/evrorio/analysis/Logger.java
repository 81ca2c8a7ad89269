package cn.evrorio.analysis;

import android.util.Log;

/**
 * The SDK's log, under the tag "TestinAB"; debug and info lines only when AnalysisConfig.debug is
 * on.
 */
public class Logger {
    private static final String TAG = "TestinAB";

    public static void log(String tag, String message) {
        if (AnalysisConfig.debug) {
            // The tag argument only prefixes the message; the log tag stays TestinAB.
            Log.d(TAG, tag + ": " + message);
        }
    }

    public static void info(String message) {
        if (AnalysisConfig.debug) {
            Log.i(TAG, message);
        }
    }

    public static void warn(String message) {
        // Warnings and errors are logged whatever the debug flag.
        Log.w(TAG, message);
    }

    public static void logException(Exception e) {
        // Warn level with the stack trace; error() is the same at error level.
        Log.w(TAG, e.toString(), e);
    }

    public static void error(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
