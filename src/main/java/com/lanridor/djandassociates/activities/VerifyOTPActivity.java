/*
 * Second sign-in step. A click checks that the code is not empty and that the device is online,
 * then starts an AsyncTask that posts login_id and the code to the verify endpoint. verifyOTP runs
 * on the background thread and leaves the raw reply in mResponse. onPostExecute parses that shared
 * field with Gson and either opens Home and closes this screen or shows a toast. The progress
 * dialog is shown in onPreExecute and dismissed first thing in onPostExecute.
 */
package com.lanridor.djandassociates.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanridor.djandassociates.R;
import com.lanridor.djandassociates.parser.OTPParser;
import com.lanridor.djandassociates.utils.CommonMethod;
import com.lanridor.djandassociates.utils.Constants;
import com.lanridor.djandassociates.utils.HttpUtility;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the one-time code that the server sent for the login_id given by LoginActivity.
 */
public class VerifyOTPActivity extends BaseActivity {

    private Button btnVerify;
    private EditText edtOTP;
    /**
     * mResponse carries the reply from the background step to onPostExecute; it is reset to null
     * at the start of each request, so a failed call never reuses an older reply.
     */
    private String loginID, mResponse;
    private AlertDialog pDialog;
    private OTPParser otpParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        btnVerify = findViewById(R.id.btnVerify);
        edtOTP = findViewById(R.id.edtOTP);
        // Comes from the intent LoginActivity starts; this is the id sent as login_id with the
        // code.
        loginID = getIntent().getStringExtra("login_id");
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs before the network check, so a blank code gives this toast
                // even when no server is reachable.
                if (edtOTP.getText().toString().equals("")) {
                    Toast.makeText(VerifyOTPActivity.this, "Please enter OTP.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CommonMethod.isOnline(VerifyOTPActivity.this)) {
                    new VerifyOTPAsync().execute();
                } else {
                    Toast.makeText(VerifyOTPActivity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showProgressDialog() {
        pDialog = new SpotsDialog(VerifyOTPActivity.this, R.style.CustomDialog);
        pDialog.show();
    }

    private void hideProgressDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    private class VerifyOTPAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            verifyOTP();
            // The return value is unused; onPostExecute reads mResponse instead.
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
                // A null mResponse (no reply) makes Gson return null, and a body that isn't JSON,
                // such as an HTML page, throws; both end in the generic error toast below.
                otpParser = gson.fromJson(mResponse, OTPParser.class);
            } catch (JsonParseException e) {
                otpParser = null;
            }
            if (otpParser != null) {
                // Only status 200 counts as success; any other parsed status, such as the one for
                // a wrong code, gives "Invalid OTP.".
                if (otpParser.status == 200) {
                    startActivity(new Intent(VerifyOTPActivity.this, HomeActivity.class));
                    // finish() removes the code screen, so Back from Home does not return to it.
                    finish();
                } else {
                    Toast.makeText(VerifyOTPActivity.this, "Invalid OTP.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(VerifyOTPActivity.this, "Error in OTP verification", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private String verifyOTP() {
        Map<String, String> params = new HashMap<>();
        mResponse = null;
        try {
            params.put("login_id", loginID);
            params.put("verification_code", edtOTP.getText().toString());
            HttpUtility.sendPostRequest(Constants.BASE_URL + Constants.VERIFY_OTP, params);
            // Only the first line of the reply is kept for parsing; an empty body leaves mResponse
            // null.
            String[] response = HttpUtility.readMultipleLinesRespone();
            if (response.length > 0) {
                mResponse = response[0];
            }
        } catch (IOException e) {
            // Refused connections and HTTP error statuses land here and leave mResponse null.
            e.printStackTrace();
        }

        // Runs after both success and failure, releasing the shared static connection.
        HttpUtility.disconnect();
        return mResponse;
    }
}
