package cn.evrorio.analysis;

import android.content.Context;
import android.net.wifi.WifiManager;

public class MacAddress {

    /** The Wi-Fi MAC address; "" when it can't be read (no Wi-Fi, no permission). */
    public static String get(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }
}
