/*
 * Wraps the app's default shared preferences in a lazily created singleton. One Editor is created
 * up front and reused, and every put or remove applies at once, so no separate commit step is
 * needed. Missing keys return the given default, which is -1 for getInt and null for getString.
 */
package com.dravitec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    private static PrefsHelper instance;
    private static String CONFIG_NAME = "config";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PrefsHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.apply();
    }

    public static PrefsHelper getInstance(Context context) {
        // The first context passed decides the preferences; later calls ignore their context.
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public void putInt(String key, int value) {
        // apply returns before the disk write ends, but reads through preferences see the new
        // value immediately.
        editor.putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }
}
