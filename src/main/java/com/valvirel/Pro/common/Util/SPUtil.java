/*
 * Reads and writes two SharedPreferences files through one static application context. The public
 * getters and setters only pick the file and pass to get and set, which take any key. get reads
 * the file's whole map and casts the stored value to the default's type. set picks the typed put
 * by the value's runtime class.
 */
package com.valvirel.Pro.common.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The app's two preference stores: "config" (user name, user id, member info, rights) and "LS"
 * (the server tokens). The Application calls init before any screen reads them.
 */
public class SPUtil {
    private static final String CONFIG = "config";
    private static final String LS = "LS";

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static <T> T getSPConfig(String key, T defaultValue) {
        return get(CONFIG, key, defaultValue);
    }

    public static void setSPConfig(String key, Object value) {
        set(CONFIG, key, value);
    }

    public static <T> T getSPLSUtil(String key, T defaultValue) {
        return get(LS, key, defaultValue);
    }

    public static void setSPLSUtil(String key, Object value) {
        set(LS, key, value);
    }

    /** Empties the "LS" store: the tokens of the session that ends. */
    public static void clearSPLSUtil() {
        // Only LS is emptied; config keeps the user name and id.
        prefs(LS).edit().clear().apply();
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(String file, String key, T defaultValue) {
        Object value = prefs(file).getAll().get(key);
        // A missing key gives the default. A value stored with a type other than T fails with
        // ClassCastException where the caller uses it, not here, since the cast is unchecked.
        return value == null ? defaultValue : (T) value;
    }

    @SuppressWarnings("unchecked")
    private static void set(String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other type is stored as its text: a Double 1.5 becomes "1.5". A null value
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but the change shows in reads at once.
        editor.apply();
    }

    private static SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
