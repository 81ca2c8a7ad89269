/*
 * Stores analytics identifiers, label data and cached device facts in the "TESTIN_AB" preferences
 * that the superclass opens. Labels live in a static JSON object shared by every instance.
 * updateLabels merges new labels into that object and, on request, into the stored copy. getLabels
 * folds the stored copy into memory only while labelsLoaded is false, and every loadLabels call
 * sets that flag. The device id falls back to a generated testinId, boot times are kept as a short
 * JSON array, the update time is keyed by app version, and hardware facts are collected once and
 * then reused.
 */
package cn.evrorio.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置记录器
 */
public class AnalysisPrefs extends PrefsBase {
    /**
     * Per-instance cache of the first-start answer; null means isFirstStart has not run yet on
     * this instance.
     */
    private Boolean firstStart;
    /**
     * Shared by all instances and guarded by the class lock in updateLabels and getLabels; it
     * stays null until some labels are merged in.
     */
    private static JSONObject cachedLabels;
    /**
     * Set by loadLabels itself, so it becomes true even when nothing was stored or the stored text
     * failed to parse.
     */
    private static boolean labelsLoaded = false;

    public static synchronized void updateLabels(Context context, HashMap<String, Object> labels, boolean isOverride) {
        try {
            JSONObject label = JsonParser.mapToJson(labels);
            // The in-memory copy is updated whatever isOverride is, so labels added without
            // override last only for this process.
            cachedLabels = JsonParser.mergeJson(label, cachedLabels);

            // Only with isOverride and a non-null context is the stored copy read, merged with the
            // new labels and written back; a null merge result stores null under "labels".
            if (isOverride && context != null) {
                JSONObject prevLabel = loadLabels(context);
                prevLabel = JsonParser.mergeJson(label, prevLabel);
                CacheHub.getAnalysisPrefs(context).getEditor().putString("labels", prevLabel != null ? prevLabel.toString() : null).apply();
            }
        } catch (Exception e) {
            // Any failure during the merge or write drops the stored labels entirely, using
            // AnalysisConfig.context rather than the argument.
            if (isOverride && AnalysisConfig.context != null) {
                CacheHub.getAnalysisPrefs(AnalysisConfig.context).getEditor().remove("labels").apply();
            }
        }
    }

    private static JSONObject loadLabels(Context context) {
        labelsLoaded = true;
        JSONObject result = null;
        AnalysisPrefs prefs = CacheHub.getAnalysisPrefs(context);
        String labelString = prefs.getPreferences().getString("labels", null);
        if (!TextUtils.isEmpty(labelString)) {
            try {
                result = new JSONObject(labelString);
            } catch (JSONException e) {
                // Unparsable stored text is deleted, so the next load finds nothing and returns
                // null.
                prefs.getEditor().remove("labels").apply();
            }
        }

        return result;
    }

    public AnalysisPrefs(Context context) {
        super(context, "TESTIN_AB");
    }

    /**
     * When no DID is stored, the testinId is reused, generating it first if needed, and saved as
     * the DID, so both keys then hold the same value.
     */
    public String getOrCreateDid(Context context) {
        String did = getPreferences().getString("DID", null);
        if (TextUtils.isEmpty(did)) {
            did = getOrCreateTestinId(context);
            saveDid(did);
        }
        return did;
    }

    public synchronized JSONObject getLabels() {
        if (!labelsLoaded) {
            try {
                // If this merge throws, the error is only printed, and because loadLabels has
                // already set labelsLoaded the stored labels are not retried.
                JSONObject storedLabels = JsonParser.mergeJson(loadLabels(AnalysisConfig.context), null);
                cachedLabels = JsonParser.mergeJson(cachedLabels, storedLabels);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cachedLabels;
    }

    public void saveDid(String did) {
        // Null or empty ids are ignored, so an existing DID is never blanked.
        if (!TextUtils.isEmpty(did)) {
            getEditor().putString("DID", did).apply();
        }
    }

    public String getDid() {
        return getOrCreateDid(AnalysisConfig.context);
    }

    public String getOrCreateTestinId(Context context) {
        String testinId = getPreferences().getString("testinId", null);
        if (TextUtils.isEmpty(testinId)) {
            SharedPreferences.Editor editor = getEditor();
            testinId = new IdGenerator().generateId(context);
            editor.putString("testinId", testinId).apply();
        }
        return testinId;
    }

    public boolean isFirstStart() {
        if (this.firstStart == null) {
            // The marker is written right after the check, so only the first instance to ask in a
            // fresh install gets true; later calls on the same instance return the cached answer.
            this.firstStart = !getPreferences().contains("isFirstStart");
            getEditor().putBoolean("isFirstStart", true).apply();
        }
        return this.firstStart;
    }

    public String getStartTimes() {
        JSONArray bootTimes = null;
        try {
            // Estimated boot moment: with wall clock 1,000,000 ms and 400,000 ms since boot this
            // gives 600,000.
            long sysBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            String storedBootTimes = getPreferences().getString("sysStartTime", null);
            if (TextUtils.isEmpty(storedBootTimes)) {
                if (sysBootTime > 0) {
                    bootTimes = new JSONArray();
                    bootTimes.put(sysBootTime);
                    getEditor().putString("sysStartTime", bootTimes.toString()).apply();
                }
            } else {
                bootTimes = new JSONArray(storedBootTimes);
                // A stored empty array makes getLong throw; the exception is logged and the empty
                // array is returned unchanged.
                long lastTime = bootTimes.getLong(bootTimes.length() - 1);
                // The 1000 ms margin absorbs jitter from recomputing the estimate within one boot:
                // last 600,000 and new 600,800 adds nothing, new 700,000 is appended.
                if (sysBootTime > 0 && sysBootTime > (lastTime + 1000L)) {
                    bootTimes.put(sysBootTime);
                    // keep only the five most recent boot times
                    if (bootTimes.length() > 5) {
                        bootTimes = JsonParser.removeIndex(bootTimes, 0);
                    }
                    getEditor().putString("sysStartTime", bootTimes.toString()).apply();
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }

        // bootTimes stays null when nothing was stored and the estimate was not positive.
        return JsonParser.arrayToString(bootTimes);
    }

    /**
     * A nonzero value stored under the current app version key is returned directly. Otherwise the
     * key of the previous version is removed and the current time is saved under the current one.
     */
    public synchronized long getUpdateTime() {
        String curAv = DeviceInfo.getAppVersion(context);
        long updateTime = getPreferences().getLong(curAv, 0L);
        if (updateTime != 0L)
            return updateTime;

        String lastAv = getPreferences().getString("lastAv", null);
        SharedPreferences.Editor editor = getEditor();
        // Only the previous version's timestamp key is removed, so one version key remains
        // alongside "lastAv".
        if (lastAv != null) {
            editor.remove(lastAv);
        }
        editor.putString("lastAv", curAv);
        updateTime = System.currentTimeMillis();
        editor.putLong(curAv, updateTime);
        editor.apply();
        return updateTime;
    }

    public JSONObject getLevel3Info() {
        JSONObject info = null;
        String stored = getPreferences().getString("level3", null);
        if (stored != null) {
            try {
                info = new JSONObject(stored);
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        // A missing or unparsable "level3" value triggers fresh collection; index 0 of the RAM and
        // storage arrays is used as the total.
        if (info == null) {
            info = new JSONObject();
            try {
                info.put("testin_ram_t", DeviceInfo.getRamInfo(context)[0]);
                info.put("testin_store_t", DeviceInfo.getStorageInfo(context)[0]);
                info.put("testin_cpu_n", DeviceInfo.getCpuCount());
                Map<String, String> cpuInfo = DeviceInfo.getCpuInfo();
                if (cpuInfo != null) {
                    info.put("testin_cpu_m", cpuInfo.get("Hardware"));
                }
                // The value is saved only if every lookup succeeded; on an exception the partly
                // filled object is logged and returned without being stored, so the next call
                // collects again.
                getEditor().putString("level3", info.toString()).apply();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        return info;
    }
}
