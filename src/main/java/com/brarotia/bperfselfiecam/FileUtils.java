/*
 * Reads and writes one string under a fixed key in a private preferences file named terms; both
 * methods open that file through prefs.
 */
package com.brarotia.bperfselfiecam;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the terms-of-service answer in the app's shared preferences, so it lasts across launches.
 */
public class FileUtils {
    private static final String PREFS_NAME = "terms";
    private static final String KEY_TERMS_ID = "terms_id";

    /**
     * Returns the stored answer, or null while the terms were never accepted.
     */
    public static String getTermID(Context context) {
        return prefs(context).getString(KEY_TERMS_ID, null);
    }

    public static void setTermsId(Context context, String value) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getTermID straight after sees the new value.
        prefs(context).edit().putString(KEY_TERMS_ID, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
