/*
 * Wraps one shared Gson instance, usable across threads, for parsing single objects and keyed
 * lists.
 */
package com.briderel.util;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 解析
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 空文本得到 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * json 对象中键 key 下的列表
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz, String key) {
        // Parses json as an object, takes the array under key and maps it to List of clazz. A
        // missing key yields null; text that is not an object throws.
        return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get(key), TypeToken.getParameterized(List.class, clazz).getType());
    }
}
