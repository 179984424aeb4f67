/*
 * Thin Gson wrappers that create a new Gson instance on every call.
 */
package com.tj.dasheng.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtils {
    public static <T> T fromJson2(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            Log.e("GsonUtil", e.getMessage());
        }
        
        // Malformed JSON is logged and yields null instead of throwing.
        return null;
    }

    public static String toJson2(Object object) {
        return new Gson().toJson(object);
    }

}
