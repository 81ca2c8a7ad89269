/*
 * Records named analytics events with SensorsDataAPI. Each public method hands track its event
 * name and then property names and values in alternation; track packs these, in order, into a
 * JSONObject and sends it. A JSON error is printed and that event is dropped.
 */
package com.lanterel.lend.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点: each method records one event through SensorsDataAPI.
 */
public class TrackUtils {

    /**
     * index is 1-based, e.g. (1, "首页").
     */
    public static void trackTabClick(int index, String tabName) {
        track("LzjTabClick", "tab_index", index, "tab_name", tabName);
    }

    /**
     * 使用时长, in seconds.
     */
    public static void trackUseDuration(long seconds) {
        // Sent as a long, so the recorded duration is a whole number of seconds.
        track("LzjUseDuration", "duration", seconds);
    }

    public static void trackPageResume(boolean resumeFromBackground) {
        track("LzjPageResume", "resume_from_background", resumeFromBackground);
    }

    /**
     * entrance names the list the product was opened from, e.g. "贷款大全".
     */
    public static void trackProductClick(String productName, String entrance, String productUrl) {
        track("LzjProductClick", "product_name", productName, "entrance", entrance, "product_url", productUrl);
    }

    public static void trackProductView(String productName, String productUrl) {
        track("LzjProductView", "product_name", productName, "product_url", productUrl);
    }

    /**
     * position is 1-based.
     */
    public static void trackBannerClick(int position, String title, String url) {
        track("LzjBannerClick", "banner_position", position, "banner_title", title, "banner_url", url);
    }

    public static void trackJinGangClick(int position, String productName, String productUrl) {
        track("LzjJinGangClick", "position", position, "product_name", productName, "product_url", productUrl);
    }

    public static void trackNewsClick(String title) {
        track("LzjNewsClick", "news_title", title);
    }

    /**
     * keyValues alternates property name and value.
     */
    private static void track(String event, Object... keyValues) {
        // Only JSONException is caught; an exception of any other kind thrown here reaches the
        // caller.
        try {
            JSONObject properties = new JSONObject();
            // Walks keyValues two at a time: ("tab_index", 1, "tab_name", "首页") becomes
            // {"tab_index":1,"tab_name":"首页"}. An odd count would make keyValues[i + 1] run past
            // the end, so every caller passes pairs.
            for (int i = 0; i < keyValues.length; i += 2) {
                // Names must be Strings for the cast; values keep their JSON type. A null value
                // removes the name instead of storing it, so a null productUrl leaves product_url
                // out of the event.
                properties.put((String) keyValues[i], keyValues[i + 1]);
            }
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
