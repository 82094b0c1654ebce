/*
 * Fetches the logged-in user's daily report list from the server and shows it in a vertical
 * RecyclerView. onCreate reads login_id from prefManager and, when the device is online, starts
 * GetDailyReportListAsync. Its onPreExecute shows a spinner, its background step calls
 * getDailyReport to fill the shared mResponse field, and its onPostExecute parses mResponse with
 * Gson and binds a DailyReportListAdapter. getIds must run before the task starts, because
 * onPostExecute sets the adapter on rv_DailyReport.
 */
package com.lanridor.djandassociates.activities;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanridor.djandassociates.R;
import com.lanridor.djandassociates.adapter.DailyReportListAdapter;
import com.lanridor.djandassociates.parser.DailyReportListParser;
import com.lanridor.djandassociates.utils.CommonMethod;
import com.lanridor.djandassociates.utils.Constants;
import com.lanridor.djandassociates.utils.HttpUtility;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dmax.dialog.SpotsDialog;

import java.io.IOException;

public class GetDailyReportListActivity extends BaseActivity {
    /**
     * mResponse is written by getDailyReport on the background thread and read by onPostExecute on
     * the UI thread; the task's own return value is always null and unused.
     */
    private String loginID,mResponse;
    private AlertDialog pDialog;
    private RecyclerView rv_DailyReport;
    private DailyReportListParser dailyReportListParser;
    private ImageView iv_back;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_daily_report_list);
        getIds();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // connectDB and closeDB bracket the read; login_id is the key LoginActivity stores after a
        // status 200 login.
        prefManager.connectDB();
        loginID = prefManager.getString("login_id");
        prefManager.closeDB();

        // When offline only a toast is shown, and the list keeps no adapter.
        if (CommonMethod.isOnline(this)){
            new GetDailyReportListAsync().execute();
        }
        else {
            Toast.makeText(GetDailyReportListActivity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void getIds() {
        rv_DailyReport = findViewById(R.id.rv_DailyReport);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        rv_DailyReport.setLayoutManager(layoutManager);
        rv_DailyReport.setNestedScrollingEnabled(false);
        rv_DailyReport.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        iv_back = findViewById(R.id.iv_back);
    }

    private void showProgressDialog() {
        pDialog = new SpotsDialog(GetDailyReportListActivity.this,R.style.CustomDialog);
        pDialog.show();
    }

    /**
     * Guards against a dismiss before any dialog was created.
     */
    private void hideProgressDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    private class GetDailyReportListAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The result reaches onPostExecute through mResponse, not through the return value.
            getDailyReport();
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
                // Gson returns null for a null or empty string, so a failed request leads to the
                // NO data found branch, and so does malformed JSON caught below.
                dailyReportListParser = gson.fromJson(mResponse, DailyReportListParser.class);
            } catch (JsonParseException e) {
                dailyReportListParser = null;
            }
            if (dailyReportListParser != null) {
                // Any parsed status other than 200 gives the generic error; e.g. a well-formed
                // body with status 404 reaches the else branch.
                if (dailyReportListParser.status==200){
                    DailyReportListAdapter adapter = new DailyReportListAdapter(GetDailyReportListActivity.this, dailyReportListParser);
                    rv_DailyReport.setAdapter(adapter);
                }else {
                    Toast.makeText(GetDailyReportListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(GetDailyReportListActivity.this, "NO data found.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private String getDailyReport(){
        try {
            // loginID is appended to the query string as it is, with no URL encoding.
            HttpUtility.sendGetRequest(Constants.BASE_URL+Constants.DAILY_REPORT_LIST+"?login_id="+loginID);
            // Only the first line of the response is kept; if the array is empty, mResponse keeps
            // whatever value it had before.
            String[] response = HttpUtility.readMultipleLinesRespone();
            if (response.length>0){
                mResponse = response[0];
                System.out.println("report_list_response"+mResponse);
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("report_list_Exception: "+ e.getMessage());
        }

        // disconnect runs after both success and IOException, since the catch block does not
        // return.
        HttpUtility.disconnect();
        return mResponse;
    }
}
