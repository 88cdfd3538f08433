package com.quaromex.xieshi.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON text to and from objects, for request parameters and beans.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T JsonToObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String mapToJsonStr(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    public static String toJsonStr(Object object) {
        return GSON.toJson(object);
    }
}
