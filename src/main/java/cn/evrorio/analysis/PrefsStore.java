package cn.evrorio.analysis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the server last said (code, experiment version, md5, interval, upload threshold, on/off),
 * the token and the times of the last request ("down") and upload ("up").
 */
public class PrefsStore extends PrefsBase {

    public PrefsStore(Context context) {
        super(context, "TESTIN_AB_STORE");
    }

    /** On until an answer's data says disabled. */
    public boolean isEnabled() {
        // Default true: the SDK counts as on until an answer with data says disabled.
        return getPreferences().getBoolean("enabled", true);
    }

    /** True when the flag is not set or was set at least one interval ago. */
    public boolean isDue(String flag) {
        long last = getPreferences().getLong(flag, 0L);
        // The interval is converted to ms: with 3600, a flag set 59 minutes ago is not due and one
        // set 60 minutes ago is. An unset flag reads 0, so it is due at once.
        return System.currentTimeMillis() - last >= getInterval() * 1000L;
    }

    /** Setting a flag stores the current time; clearing it removes it. */
    public void setRequestFlag(String flag, boolean set) {
        if (set) {
            getEditor().putLong(flag, System.currentTimeMillis()).apply();
        } else {
            // A removed flag reads 0, so the next isDue gives true.
            getEditor().remove(flag).apply();
        }
    }

    public boolean isFirstRequest() {
        return getPreferences().getBoolean("firstRequest", true);
    }

    public void setFirstRequest(boolean firstRequest) {
        getEditor().putBoolean("firstRequest", firstRequest).apply();
    }

    /** A null token leaves the stored one in place. */
    public void setToken(String token) {
        if (token != null) {
            getEditor().putString("token", token).apply();
        }
    }

    public String getToken() {
        return getPreferences().getString("token", null);
    }

    /** The code of the last saved answer; -1 before any. */
    public int getCode() {
        return getPreferences().getInt("code", -1);
    }

    public void saveResult(int code, ExpResult.Data data) {
        // The code is saved even without data, and then the interval, threshold and other settings
        // of an earlier answer stay.
        SharedPreferences.Editor editor = getEditor().putInt("code", code);
        if (data != null) {
            editor.putString("expVersionId", data.expVersionId)
                    .putString("md5", data.md5)
                    .putInt("interval", data.interval)
                    .putInt("threshold", data.threshold)
                    .putBoolean("enabled", !data.disabled);
        }
        editor.apply();
    }

    /**
     * Raw answer text, applied by the next process through getStoredData.
     */
    public void cacheResponse(String response) {
        getEditor().putString("response", response).apply();
    }

    /** The applied answer's data, for the next process; an answer cached for later no longer waits. */
    public void saveApplied(ExpResult.Data data) {
        // Null data is stored as the text "null", which parses back to null.
        getEditor().putString("applied", JsonParser.toJson(data)).remove("response").apply();
    }

    /** What a new process starts from: the answer cached for later if one waits, else the last applied. */
    public ExpResult.Data getStoredData() {
        String response = getPreferences().getString("response", null);
        if (response != null) {
            // The cached text is a whole answer, parsed as ExpResult; applied holds only its data.
            return JsonParser.parse(response, ExpResult.class).data;
        }
        return JsonParser.parse(getPreferences().getString("applied", null), ExpResult.Data.class);
    }

    public String getExpVersionId() {
        return getPreferences().getString("expVersionId", "");
    }

    public String getMd5() {
        return getPreferences().getString("md5", "");
    }

    /** Seconds between requests, between uploads, and the width of a record's time bucket. */
    public int getInterval() {
        // 3600 s, one hour, until an answer sets it; a stored 0 makes every flag due at once.
        return getPreferences().getInt("interval", 3600);
    }

    /** Number of stored records that starts an upload. */
    public int getUploadThreshold() {
        // 10 until an answer sets it.
        return getPreferences().getInt("threshold", 10);
    }
}
