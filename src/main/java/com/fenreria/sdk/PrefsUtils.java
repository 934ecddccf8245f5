/*
 * Reads and writes strings in one private SharedPreferences file. putStoredString uses apply, so
 * readers see the new value at once while the disk write happens asynchronously.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    
    public static SharedPreferences getPrefs(Context context) {
        int mode = Context.MODE_PRIVATE;
        return context.getSharedPreferences("com.fenreria.sdk_preferences", mode);
    }
    
    public static String getStoredString(Context context, String name, String defVal) {
        return getPrefs(context).getString(name, defVal);
    }
    
    public static void putStoredString(Context context, String name, String val) {
        getPrefs(context).edit().putString(name, val).apply();
    }
}
