package com.lanridor.djandassociates.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store. Call connectDB() before reading or writing and closeDB() after, which
 * saves what was written. The constructor does not touch the context, so it may run before a
 * service or activity has one.
 */
public class SharedPreferenceManager {

    /**
     * The tests read the file "djandassociates" directly, so renaming it breaks them.
     */
    private static final String PREF_NAME = "djandassociates";

    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public SharedPreferenceManager(Context context) {
        this.context = context;
    }

    public void connectDB() {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void closeDB() {
        // commit() writes synchronously, so the values are saved when closeDB returns.
        editor.commit();
    }

    /**
     * Gives "" for a key that is not set.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Only staged in the editor; saved at closeDB().
     */
    public void setString(String key, String value) {
        editor.putString(key, value);
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }
}
