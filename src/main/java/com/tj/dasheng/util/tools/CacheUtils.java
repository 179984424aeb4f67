/*
 * Every value lives in one private preferences file, app_cache, looked up on each call. The put
 * and save overloads pick the typed writer by argument type, and all writes use apply, so disk
 * writes happen later but reads see them at once. Beans go through put(Object) and come back
 * through get, which rebuilds the instance from the stored class name; the typed bean getters are
 * thin casts over get.
 */
package com.tj.dasheng.util.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.LocalUserInfo;

/**
 * Key-value cache in the app's SharedPreferences. Strings, booleans, ints and longs are stored as
 * they are; beans are stored as their class name and JSON, so that they read back as the same
 * type.
 */
public class CacheUtils {
    private static final String PREFS_NAME = "app_cache";
    /** Between the class name and the JSON of a stored bean. */
    private static final String OBJECT_SEPARATOR = "|";

    private static final Gson gson = new Gson();

    private static SharedPreferences prefs(Context context) {
        // Any Context works because the application context resolves to the same file for every
        // caller.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- plain values

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The value as text, also when it was stored as a boolean or number.
     */
    public static String getString(Context context, String key, String defValue) {
        // Reading through getAll avoids the ClassCastException that SharedPreferences.getString
        // throws for a non-string value: a stored boolean true comes back as "true", an int 5 as
        // "5".
        Object value = prefs(context).getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Unlike getString, this typed read throws ClassCastException when the key holds another
        // type.
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void save(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void save(Context context, String key, int value) {
        putInt(context, key, value);
    }

    // ---------------------------------------------------------------- beans

    /**
     * Stores a bean; null removes the key.
     */
    public static void put(Context context, String key, Object value) {
        // Overload resolution decides the format: a String argument picks put(String) and is
        // stored plain, while the same String held in an Object variable lands here and is stored
        // with a class name and JSON.
        if (value == null) {
            remove(context, key);
            return;
        }
        // A LocalUserInfo is stored as com.tj.dasheng.entity.LocalUserInfo|{…}; the JSON may
        // itself contain | because get splits at the first one.
        putString(context, key, value.getClass().getName() + OBJECT_SEPARATOR + gson.toJson(value));
    }

    /**
     * The bean stored under the key, or null when there is none or it can't be read.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key) {
        String stored = getString(context, key, "");
        // A plain string with no separator (index -1) or one that starts with it (index 0) is not
        // a bean and yields null.
        int separator = stored.indexOf(OBJECT_SEPARATOR);
        if (TextUtils.isEmpty(stored) || separator <= 0) {
            return null;
        }
        try {
            // The class is loaded by its stored name, so renaming or moving a bean class makes
            // older entries unreadable; the catch turns that, and bad JSON, into null.
            Class<?> type = Class.forName(stored.substring(0, separator));
            // The cast is unchecked: asking for a type other than the one stored fails with
            // ClassCastException where the caller assigns the result, outside this try.
            return (T) gson.fromJson(stored.substring(separator + 1), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void save(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void saveObject(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void putObject(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void saveUserInfo(Context context, String key, HLUserInfoEntity value) {
        put(context, key, value);
    }

    public static <T> T getObject(Context context, String key) {
        return get(context, key);
    }

    public static <T> T readObject(Context context, String key) {
        return get(context, key);
    }

    public static <T> T getEntity(Context context, String key) {
        return get(context, key);
    }

    public static <T> T loadCachedObject(Context context, String key) {
        return get(context, key);
    }

    public static HLUserInfoEntity getUserInfo(Context context, String key) {
        return get(context, key);
    }

    public static LocalUserInfo getLocalUserInfo(Context context, String key) {
        return get(context, key);
    }
}
