/*
 * Stand-in for the obfuscated orhanobut logger 1.x library, which is not served by any repository:
 * only the names the app calls, printing through android.util.Log.
 */
package com.orhanobut.logger;

public enum LogLevel {
    /** Everything is printed. */
    FULL,
    /** Nothing is printed. */
    NONE
}
