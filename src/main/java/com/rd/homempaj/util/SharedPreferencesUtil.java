/*
 * Wraps the private SharedPreferences file named "homempaj" behind one shared instance.
 * getInstance keys that instance to the application context and rebuilds it if a different one
 * arrives. The getters fall back to "" and false, and savePreferences writes synchronously with
 * commit.
 */
package com.rd.homempaj.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (srvip, saved accounts, per-device report times). A missing key reads as ""
 * or false.
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil mInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private SharedPreferencesUtil(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences("homempaj", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Activity contexts are reduced to the application context first, so screens calling this
        // share one instance.
        if (mInstance == null || mInstance.mContext != app) {
            mInstance = new SharedPreferencesUtil(app);
        }
        return mInstance;
    }

    public String getPreferencesString(String key) {
        return mPrefs.getString(key, "");
    }

    public boolean getPreferencesBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void savePreferences(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }
}
