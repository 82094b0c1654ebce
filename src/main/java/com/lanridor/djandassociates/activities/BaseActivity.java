package com.lanridor.djandassociates.activities;

import android.app.Activity;

import com.lanridor.djandassociates.utils.SharedPreferenceManager;

/**
 * Base of every screen: gives each one the app's preference store.
 */
public class BaseActivity extends Activity {

    /**
     * Made before the activity has a context; connectDB() uses it later.
     */
    protected SharedPreferenceManager prefManager = new SharedPreferenceManager(this);
}
