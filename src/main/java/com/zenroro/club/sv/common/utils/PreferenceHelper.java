/*
 * Each getInstance call wraps the named private preferences file in a new helper. Reads and writes
 * pick the typed accessor at run time, and every write goes through apply, which updates memory at
 * once and the disk later.
 */
package com.zenroro.club.sv.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One SharedPreferences file; values are read and written by the type of the value given.
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceHelper getInstance(Context context, String name) {
        return new PreferenceHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public Object get(String key, Object defaultValue) {
        // The class of the default picks the getter: get("count", 0) calls getInt, while
        // get("name", null) matches neither test and calls getString. A default of any other class
        // fails the String cast.
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Every other type is stored as text, so a Long 5 becomes "5" and must be read back
            // with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public void save(Map<String, String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        // All entries go into one editor and are written by a single apply.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
