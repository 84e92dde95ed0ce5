/*
 * Stores and reads one typed value per key in a preferences file that preferences() picks on every
 * call, falling back to the default file when the name is null or empty. put picks the editor
 * method by the value's runtime type, and get picks the getter by the default's runtime type. A
 * key must therefore be read with a default of the type it was written with.
 */
package com.valtelin.agronet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences by file name; the file "" is the app's default preferences. Values keep their
 * type (String, Integer, Boolean, Float, Long; anything else is stored as its text), and get
 * returns the type of the default it is given.
 */
public class SharedPreferUtil {

    private static SharedPreferences preferences(Context context, String spFile) {
        if (spFile == null || spFile.length() == 0) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(spFile, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String spFile, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context, spFile).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A Double or any other type lands here as its toString text: 1.5 as a Double is
            // stored as "1.5", and reading it needs a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so no failure reaches
        // the caller.
        editor.apply();
    }

    public static Object get(Context context, String spFile, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context, spFile);
        // A stored value of another type throws ClassCastException: a key written with put(..., 5)
        // and read with default 5L fails, because getLong finds an Integer.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default or a String default ends here. A default of any other class is turned to
        // its text first, so the result is always a String or null.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static boolean contains(Context context, String spFile, String key) {
        return preferences(context, spFile).contains(key);
    }

    public static void remove(Context context, String spFile, String key) {
        preferences(context, spFile).edit().remove(key).apply();
    }
}
