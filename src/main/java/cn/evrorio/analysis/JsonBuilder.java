package cn.evrorio.analysis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request body that starts with what every request carries: the app key, the device id and
 * the token, when there is one.
 */
public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    /**
     * Reads stores through AnalysisConfig.context, so it must be set before any body is built.
     */
    public JsonBuilder() {
        put("appKey", AnalysisConfig.appKey);
        put("did", CacheHub.getAnalysisPrefs(AnalysisConfig.context).getDid());
        // Before any token is stored getToken gives null, and the name is left out.
        put("token", CacheHub.getPrefs(AnalysisConfig.context).getToken());
    }

    /** A null value leaves the name out. */
    public void put(String name, Object value) {
        try {
            this.json.put(name, value);
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    public JSONObject toJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
