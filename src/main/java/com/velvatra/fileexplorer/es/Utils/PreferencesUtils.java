/*
 * Reads and writes boolean and int settings in one private preferences file named after the app
 * package. Writes use apply, so memory updates at once and the disk write is queued.
 */
package com.velvatra.fileexplorer.es.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveToPreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveToPreference(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static Object getValueFromPreference(Context context, Class<?> type, String key, Object defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        // A missing key returns the caller's default untouched, so the fallbacks passed to the
        // typed getters below are never used.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        if (type == Boolean.class) {
            return preferences.getBoolean(key, false);
        }
        // Any type other than Boolean is read as an int, so reading a stored boolean with
        // Integer.class throws ClassCastException.
        return preferences.getInt(key, 0);
    }
}
