package cn.evrorio.analysis;

import android.content.Context;

/**
 * The SDK's settings, set by the app before it uses ExpManager or PvTracker.
 */
public class AnalysisConfig {
    /**
     * Application context the stores and request bodies are built from; set it before the first
     * request.
     */
    public static Context context;
    /**
     * Sent as appKey in every request body.
     */
    public static String appKey;
    public static String platform = "android";
    /** Requests and uploads go out whenever asked, without waiting for the interval. */
    public static boolean testMode = false;
    /** Every record is uploaded at once and every page view counted. */
    public static boolean debug = false;
    /** Records are uploaded only over Wi-Fi. */
    public static boolean wifiOnly = false;
    /** A new experiments answer is only cached, not applied, once an earlier one was applied. */
    public static boolean cacheEnabled = false;
    /** Token stored with the next experiments answer. */
    public static String pendingToken;
}
