/*
 * Keeps the Firebase instance-ID token in shared preferences. The constructor only reads the
 * current token into refreshedToken. onTokenRefresh fetches the new token and stores it under the
 * key "FCM_TOKEN", connecting to the preference store before the write and closing it afterwards.
 */
package com.lanridor.djandassociates.fcm;

import android.util.Log;

import com.lanridor.djandassociates.utils.SharedPreferenceManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class GenerateFCMToken extends FirebaseInstanceIdService {

    public String TAG = "GenerateFCMToken";
    public String refreshedToken = "";
    public SharedPreferenceManager preferenceManager = new SharedPreferenceManager(this);

    public GenerateFCMToken() {
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public void onTokenRefresh() {
        preferenceManager = new SharedPreferenceManager(this);
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");
        preferenceManager.connectDB();
        preferenceManager.setString("FCM_TOKEN", refreshedToken);
        preferenceManager.closeDB();
    }
}
