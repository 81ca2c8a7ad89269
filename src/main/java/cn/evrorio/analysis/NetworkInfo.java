/*
 * Reports the active connection as "wifi", "mobile" or "none". isWifi and isConnected are both
 * built on that string.
 */
package cn.evrorio.analysis;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkInfo {

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        // A null result means there is no active network at all.
        if ((info == null) || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isWifi(Context context) {
        return "wifi".equals(getNetworkType(context));
    }

    public static boolean isConnected(Context context) {
        return !"none".equals(getNetworkType(context));
    }
}
