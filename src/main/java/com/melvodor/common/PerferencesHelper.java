/*
 * Keeps small strings, ints and two flags in one named SharedPreferences file through a single
 * shared instance. String and int methods open the file through AppContext, while the flag methods
 * use the caller's context but the same file name, so both sets of methods see the same data.
 * Every write calls commit, which finishes before returning and whose success result is ignored.
 * Missing keys read as "", 0 or false.
 */
package com.melvodor.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PerferencesHelper {

    private static final String PREFERENCES_NAME = "com.melvodor.app";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PerferencesHelper instance = new PerferencesHelper();

    private PerferencesHelper() {

    }

    public static PerferencesHelper getInstance() {
        return instance;
    }

    public void save(String key, String value) {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the value is written.
        editor.commit();
    }

    public String read(String key) {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);

        // A missing key returns "", so an absent value and a stored empty string look the same.
        return pref.getString(key, "");
    }

    public void saveInt(String key, int value) {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int readInt(String key) {
        SharedPreferences pref = AppContext.getInstance().getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);

        // A missing key reads as 0, the same as a stored 0.
        return pref.getInt(key, 0);
    }

    public void keepGuideHomeRight(Context context, boolean isState) {
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Key names must match those in readGuideHomeRight and readGuideHomeTitle, or the flags
        // never read back.
        editor.putBoolean("guide_home_right", isState);
        editor.commit();
    }

    public void keepGuideHomeTitle(Context context, boolean isState) {
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("guide_home_title", isState);
        editor.commit();
    }

    public boolean readGuideHomeRight(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);

        // Stays false until keepGuideHomeRight stores true.
        return pref.getBoolean("guide_home_right", false);
    }

    public boolean readGuideHomeTitle(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);

        return pref.getBoolean("guide_home_title", false);
    }
}
