/*
 * Stand-in for the maker's SDK preference helper (not served by any registry): one shared
 * preferences file of the application, each value stored under its own type.
 */
package com.raldator.zh.bafenyilib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public class PreferenceUtil {

    private static SharedPreferences prefs() {
        return BFYConfig.getApp().getSharedPreferences("bfy_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
