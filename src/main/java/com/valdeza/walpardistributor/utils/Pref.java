/*
 * Wraps Context.getSharedPreferences in private mode so callers read or write one String, boolean
 * or int under a key in the named file. Each read returns the given default when the key is
 * absent. Each write or clear goes through apply, which returns before the change reaches disk.
 */
package com.valdeza.walpardistributor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the SharedPreferences file named by fileName.
 */
public class Pref {

    private static SharedPreferences get(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defaultValue, String fileName) {
        return get(context, fileName).getString(key, defaultValue);
    }

    public static boolean getValue(Context context, String key, boolean defaultValue, String fileName) {
        return get(context, fileName).getBoolean(key, defaultValue);
    }

    /**
     * SharedPreferences.getInt throws ClassCastException when the key holds a value of another
     * type; the String and boolean readers behave the same way.
     */
    public static int getValue(Context context, String key, int defaultValue, String fileName) {
        return get(context, fileName).getInt(key, defaultValue);
    }

    public static void setValue(Context context, String key, String value, String fileName) {
        get(context, fileName).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, boolean value, String fileName) {
        get(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void setValue(Context context, String key, int value, String fileName) {
        get(context, fileName).edit().putInt(key, value).apply();
    }

    /**
     * Empties only the named file; keys in other preference files stay as they are.
     */
    public static void ClearAllPref(Context context, String fileName) {
        get(context, fileName).edit().clear().apply();
    }
}
