package cn.evrorio.analysis;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device tags sent with each experiments request: the level-3 device info, the recent boot times
 * and the time of the app's last update.
 */
public class DataTags {

    public static JSONObject getTags(Context context) {
        AnalysisPrefs prefs = CacheHub.getAnalysisPrefs(context);
        // An entry of the same name in the level-3 info is replaced by the two below.
        JSONObject tags = prefs.getLevel3Info();
        try {
            tags.put("testin_boot_t", prefs.getStartTimes());
            tags.put("testin_update_t", prefs.getUpdateTime());
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return tags;
    }
}
