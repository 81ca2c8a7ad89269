package com.lanterel.lend.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanterel.lend.app.App;

import java.util.Map;

/**
 * Channel and version of the installed app. The channel and market id come from the manifest's
 * application meta-data CHANNEL and MARKET_ID.
 */
public class ChannelUtils {

    /**
     * 渠道名; "" when the manifest has no CHANNEL meta-data.
     */
    public static String getChannel(Context context) {
        return getMetaData(context, "CHANNEL");
    }

    /**
     * 市场id; "" when the manifest has no MARKET_ID meta-data.
     */
    public static String getMarketId(Context context) {
        return getMetaData(context, "MARKET_ID");
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageName() {
        return App.getAppContext().getPackageName();
    }

    /**
     * Rebuilds a /main/webView route link with its query encoded, url being the value of the
     * "url" parameter, so an address holding its own '?' and '&' reaches the page whole. For
     * example url "http://a.example/p?x=1&y=2" is sent as "url=http%3A%2F%2Fa.example%2Fp%3Fx%3D1%26y%3D2".
     * The link's other parameters are kept.
     */
    public static String buildWebViewUrl(String link, String url) {
        // clearQuery drops every parameter. The loop puts back all of them except url, and url
        // goes last, encoded by appendQueryParameter.
        Uri.Builder builder = Uri.parse(link).buildUpon().clearQuery();
        // The parsed values are decoded, so appending them again encodes each one once. An old url
        // value is dropped, not sent twice.
        for (Map.Entry<String, String> entry : UrlParser.parseUrl(link).entrySet()) {
            if (!"url".equals(entry.getKey())) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        builder.appendQueryParameter("url", url);
        return builder.build().toString();
    }

    private static PackageInfo getPackageInfo() {
        Context context = App.getAppContext();
        try {
            // Flag 0 asks only for basic package info, which is enough for versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get "" or 0 instead of an exception.
            return null;
        }
    }

    /**
     * A numeric meta-data value is stored by Android as a number, so the value is read as an
     * Object and turned into text.
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // A numeric value comes back as a number, for example MARKET_ID 1001 read as an
                // Integer gives "1001". A key with a null value gives "".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
