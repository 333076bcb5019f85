/*
 * Reads and writes single settings by file name and key in app-private SharedPreferences.
 */
package com.gartadex.lib_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file per name: a String or an Integer is stored under key, null removes it.
 */
public class SPUtil {

    public static void save(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any type other than Integer is stored by its toString, so a Boolean or Long reads
            // back only as a String.
            editor.putString(key, value.toString());
        }
        // commit writes before returning, so a getString right after sees the new value.
        editor.commit();
    }

    public static String getString(Context context, String file, String key) {
        // A missing key reads as "", never null.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        // Calling this on a key saved as a String throws ClassCastException rather than returning
        // defValue.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
