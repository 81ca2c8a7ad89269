/*
 * Static lookups of display, OS, locale, app, memory, storage and CPU facts. Each call reads the
 * framework or /proc again, and nothing is cached.
 */
package cn.evrorio.analysis;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfo {

    public static Point getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are pixel sizes in the current orientation, so width and height swap when the
        // device rotates.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    private static Locale locale(Context context) {
        // Language and country both come from this one configuration locale.
        return context.getResources().getConfiguration().locale;
    }

    /** "tablet" for large screens and up, else "phone". */
    public static String getDeviceType(Context context) {
        // The mask keeps only the size bits of screenLayout. SIZE_LARGE is 3 and XLARGE is 4, so a
        // NORMAL (2) screen gives "phone" and an XLARGE screen gives "tablet".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The app's versionName; "" when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 means no extra package data is requested. Only versionName is read, and it
            // may be null.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** {total, available} memory in bytes. */
    public static long[] getRamInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is the total RAM the kernel can use and availMem is what the system considers
        // available; both are in bytes.
        return new long[]{info.totalMem, info.availMem};
    }

    /** {total, available} bytes of the data partition. */
    public static long[] getStorageInfo(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Measures the filesystem that holds the /data directory, not external storage.
        return new long[]{stat.getTotalBytes(), stat.getAvailableBytes()};
    }

    public static int getCpuCount() {
        // This is the number of processors available to this runtime now, which can be lower than
        // the number of physical cores.
        return Runtime.getRuntime().availableProcessors();
    }

    /** The "name : value" lines of /proc/cpuinfo (later ones win); null when it can't be read. */
    public static Map<String, String> getCpuInfo() {
        Map<String, String> info = new HashMap<String, String>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // The condition colon > 0 skips blank lines, lines with no colon and lines that
                // start with one. "processor : 0" gives the key "processor" and the value "0".
                int colon = line.indexOf(':');
                if (colon > 0) {
                    // A repeated name overwrites the earlier one. On a multi-core device, per-core
                    // fields such as "processor" are left with the last core's values.
                    info.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        } catch (IOException e) {
            // Any read error discards the lines already parsed, so the result is either complete
            // or null.
            return null;
        }
        return info;
    }
}
