package com.lanterel.lend.utils;

import android.util.Pair;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonUtils {

    /**
     * Builds a request body's JSON object from key/value pairs, in the given order; all values are
     * sent as strings, e.g. {"productId":"12"}.
     */
    @SafeVarargs
    public static String toJson(Pair<String, String>... pairs) {
        // LinkedHashMap keeps the argument order. A repeated key keeps its first position but
        // takes its last value.
        Map<String, String> map = new LinkedHashMap<>();
        for (Pair<String, String> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return new Gson().toJson(map);
    }
}
