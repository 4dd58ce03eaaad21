/*
 * Parses JSON with a new Gson on each call; both methods return Object, so callers cast to the
 * type they asked for.
 */
package com.dravevel.android.quanyu.bean;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json 转实体 (Gson)
 */
public class JsonUtils {

    public static Object jsonParse2Enity(String json, Class<?> cls) {
        return new Gson().fromJson(json, cls);
    }

    /** type 如 new TypeToken<List<X>>(){}.getType() */
    public static Object jsonParse2Array(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
