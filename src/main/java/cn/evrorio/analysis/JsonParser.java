package cn.evrorio.analysis;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    private static final Gson gson = new Gson();

    public static JSONObject mapToJson(HashMap<String, Object> map) {
        // A null map gives null rather than an empty object.
        return map != null ? new JSONObject(map) : null;
    }

    /**
     * A new object with the entries of base, then those of top over them; null when both are
     * null. Neither argument is changed.
     */
    public static JSONObject mergeJson(JSONObject top, JSONObject base) throws JSONException {
        if ((top == null) && (base == null)) {
            return null;
        }
        // Copied through its text, so later puts leave base unchanged, nested objects included.
        JSONObject result = base != null ? new JSONObject(base.toString()) : new JSONObject();
        if (top != null) {
            Iterator<String> keys = top.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // top's values are put as they are, so the result shares nested objects with top.
                result.put(key, top.get(key));
            }
        }
        return result;
    }

    /** A copy of the array without the element at index. */
    public static JSONArray removeIndex(JSONArray array, int index) throws JSONException {
        JSONArray result = new JSONArray();
        // An index out of range gives a full copy.
        for (int i = 0; i < array.length(); i++) {
            if (i != index) {
                result.put(array.get(i));
            }
        }
        return result;
    }

    public static String arrayToString(JSONArray array) {
        return array != null ? array.toString() : null;
    }

    /**
     * Gson leaves out null fields; a null object gives the text "null".
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /** The JSON text as an object of the given type; null when it is empty or can't be parsed. */
    public static <T> T parse(String json, Class<T> type) {
        try {
            // Gson gives null for null or empty input; malformed text throws JsonSyntaxException,
            // a RuntimeException.
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            Logger.logException(e);
            return null;
        }
    }
}
