/*
 * Signs a user in by mobile number, posting the number with a stored FCM token and the device's
 * last known coordinates to the login endpoint. onCreate requests storage and location
 * permissions, prompts to switch on GPS through the location-settings API, builds mGoogleApiClient
 * and reads the token from prefManager. The client is connected in onStart and disconnected in
 * onStop. displayLocation runs once directly and again from onConnected, and copies any location
 * into fields and preferences. The button validates the number and runs LoginAsync, which posts in
 * the background and, on status 200, saves login_id and isLogin and opens VerifyOTPActivity.
 */
package com.lanridor.djandassociates.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanridor.djandassociates.R;
import com.lanridor.djandassociates.parser.LoginParser;
import com.lanridor.djandassociates.utils.CommonMethod;
import com.lanridor.djandassociates.utils.Constants;
import com.lanridor.djandassociates.utils.HttpUtility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private Button btnSignup;
    private EditText edtMobNumber;
    /**
     * mResponse is filled by login on the background thread and read by onPostExecute; FCM_Token
     * falls back to xyz when the stored value is empty.
     */
    private String mResponse,FCM_Token;
    private AlertDialog pDialog;
    private LoginParser loginParser;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * Both stay 0.0 until a last known location is found, and are sent to the server as 0.0 in
     * that case.
     */
    private double latitude, longitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getIds();
        // Permission results arrive asynchronously; onCreate goes on without waiting for them.
        if (!checkPermission()) {
            requestPermission();
        }


        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Only runs when the GPS provider is off; the user's answer to the settings dialog
            // comes back through onActivityResult with request code 1000.
            EnableGPSAutoMatically();
        }

        //Initializing googleapi client
        buildGoogleApiClient();
        // At this point mGoogleApiClient is built but not yet connected, because connect happens
        // in onStart; onConnected calls this again once the client is ready.
        displayLocation();
        prefManager.connectDB();
        FCM_Token = prefManager.getString("FCM_TOKEN");
        prefManager.closeDB();
        // An empty stored token is replaced by xyz before it is sent as fcm_id.
        if (FCM_Token.equals("")) {
            FCM_Token = "xyz";
        }
        System.out.println("FCM_Token"+FCM_Token);
        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is checked first, then a length under 10; e.g. 98765 gets the
                // correct-number message, while 10 or more characters pass, since there is only a
                // lower bound.
                if (edtMobNumber.getText().toString().equals("")){
                    Toast.makeText(LoginActivity.this, "Please enter mobile number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (edtMobNumber.getText().toString().length() < 10) {
                    Toast.makeText(LoginActivity.this, "Please enter correct mobile number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CommonMethod.isOnline(LoginActivity.this)) {
                    new LoginAsync().execute();
                } else {
                    Toast.makeText(LoginActivity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestPermission() {
        // All four permissions are requested together under request code 1.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, 1);
    }

    /**
     * Checks whether all the dynamically controlled permissions are granted.
     */
    public boolean checkPermission() {
        final int storage_write_permission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int storage_read_permission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        final int fineLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        final int CoarsePermission = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_COARSE_LOCATION);
        // True only when all four are granted; a single denied permission is enough for onCreate
        // to call requestPermission.
        return storage_read_permission == PackageManager.PERMISSION_GRANTED && storage_write_permission == PackageManager.PERMISSION_GRANTED
                && fineLocationPermission == PackageManager.PERMISSION_GRANTED && CoarsePermission == PackageManager.PERMISSION_GRANTED;
    }

    private void getIds() {
        btnSignup = findViewById(R.id.btnSignup);
        edtMobNumber = findViewById(R.id.edtMobNumber);
    }

    private void EnableGPSAutoMatically() {
        // A separate client, built only for the settings check, is disconnected inside the result
        // callback and is independent of mGoogleApiClient.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(LoginActivity.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are 30 s and fastest 5 s; here they only describe the request handed to the
        // settings check, since no location updates are requested.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // The temporary client is disconnected before the status is examined, so each
                // outcome path releases it.
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(LoginActivity.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // Even after the user turns GPS on, latitude is still 0 unless displayLocation
                    // has since found a location, so this warns that no coordinates are available
                    // yet.
                    if(latitude==0) {
                        Toast.makeText(LoginActivity.this, "Location is not available.", Toast.LENGTH_LONG).show();
                    }
                }
                // Cancelled means the user declined the settings dialog, so GPS remains off.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(LoginActivity.this, "We are unable get address , please turn on your GPS", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only builds the client; onStart, which runs after onCreate, calls connect, so
     * mGoogleApiClient is non-null by then.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void displayLocation() {
        // Returns early only when both fine and coarse location are denied; either one granted is
        // enough to continue.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // getLastLocation can return null when no location is cached; in that case the fields and
        // stored values are left unchanged.
        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
            prefManager.connectDB();
            // Coordinates are stored as strings through String.valueOf, e.g. 12.97 becomes
            // "12.97".
            prefManager.setString("latitude", String.valueOf(latitude));
            prefManager.setString("longitude", String.valueOf(longitude));
            prefManager.closeDB();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        displayLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects after a suspension; a successful reconnect comes back through onConnected and
        // refreshes the location.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers a stop or start before buildGoogleApiClient has run.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

   private void showProgressDialog() {
        pDialog = new SpotsDialog(LoginActivity.this,R.style.CustomDialog);
        pDialog.show();
    }

    private void hideProgressDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    private class LoginAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The result reaches onPostExecute through mResponse, not through the return value.
            login();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressDialog();
            Gson gson = new Gson();
            try {
                // A null or empty mResponse gives a null parser, and malformed JSON is caught;
                // both end in the Error in Login toast.
                loginParser = gson.fromJson(mResponse, LoginParser.class);
            } catch (JsonParseException e) {
                loginParser = null;
            }
            if (loginParser != null) {
                // On 200 the data object supplies login_id and verification_code; login_id is
                // saved with isLogin, and both are passed to VerifyOTPActivity together with the
                // typed number.
                if (loginParser.status==200){
                    prefManager.connectDB();
                    prefManager.setString("login_id",loginParser.data.login_id);
                    prefManager.setBoolean("isLogin",true);
                    prefManager.closeDB();
                    Intent intent = new Intent(LoginActivity.this,VerifyOTPActivity.class);
                    intent.putExtra("mobile",edtMobNumber.getText().toString());
                    intent.putExtra("login_id",loginParser.data.login_id);
                    intent.putExtra("otp",loginParser.data.verification_code);
                    startActivity(intent);
                }
                else if (loginParser.status==406){
                    Toast.makeText(LoginActivity.this, "Mobile number not registered", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(LoginActivity.this, "Error in Login", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private String login(){
        Map <String,String> params = new HashMap<>();
        // Clearing mResponse first means a failed request leaves null, not the body of an earlier
        // attempt.
        mResponse = null;
        try {
            // The number is read from the EditText on the background thread, at the moment the
            // request is built.
            params.put("mobile_no",edtMobNumber.getText().toString());
            params.put("fcm_id",FCM_Token);
            params.put("latitude",String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            System.out.println("params"+params);
            // The four parameters are posted as a map; the coordinates are decimal strings, such
            // as 0.0 when no location was found.
            HttpUtility.sendPostRequest(Constants.BASE_URL+Constants.LOGIN,params);
            // Only the first response line is used as the JSON body.
            String[] response = HttpUtility.readMultipleLinesRespone();
            if (response.length>0){
                mResponse = response[0];
                System.out.println("Login_response"+mResponse);
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Login Exception: "+ e.getMessage());
        }

        // disconnect runs after both success and IOException, since the catch block does not
        // return.
        HttpUtility.disconnect();
        return mResponse;
    }


}
