/*
 * Keeps one shared instance over the private "share_cache" preferences file; getInstance creates
 * it on the first call, and later calls reuse it whatever context they pass.
 */
package com.example.xiaomaflysheet.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string values kept in the app's SharedPreferences (the chosen city).
 */
public class SharePreferce {

    private static SharePreferce instance;

    private final SharedPreferences preferences;

    private SharePreferce(Context context) {
        // The application context is used, so the singleton does not hold on to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences("share_cache", Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferce getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreferce(context);
        }
        return instance;
    }

    public void setCache(String key, String value) {
        // apply writes to disk in the background and returns at once, but a getString right after
        // already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * "" when the key was never set.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
