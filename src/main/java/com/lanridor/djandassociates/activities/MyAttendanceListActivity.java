/*
 * Fetches the logged-in user's attendance list and shows it in a vertical RecyclerView. onCreate
 * sets up the views and the back button through getIds, reads login_id from prefManager and, when
 * online, runs GetMyAttendanceListAsync. That task shows a spinner and calls getAttendanceList in
 * the background, which stores the first response line in the shared mResponse field. On the UI
 * thread it then parses mResponse with Gson into a MyAttendanceParser and binds a
 * MyAttendanceListAdapter when the status is 200.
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
import com.lanridor.djandassociates.adapter.MyAttendanceListAdapter;
import com.lanridor.djandassociates.parser.MyAttendanceParser;
import com.lanridor.djandassociates.utils.CommonMethod;
import com.lanridor.djandassociates.utils.Constants;
import com.lanridor.djandassociates.utils.HttpUtility;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dmax.dialog.SpotsDialog;

import java.io.IOException;

public class MyAttendanceListActivity extends BaseActivity {
    /**
     * mResponse is written on the background thread by getAttendanceList and read on the UI thread
     * by onPostExecute.
     */
    private String loginID,mResponse;
    private AlertDialog pDialog;
    private MyAttendanceParser myAttendanceParser;
    private ImageView iv_back;

    private RecyclerView rv_AttendanceList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attendance_list);
        // getIds must run first so that rv_AttendanceList exists when onPostExecute sets the
        // adapter.
        getIds();
        prefManager.connectDB();
        loginID = prefManager.getString("login_id");
        prefManager.closeDB();
        // When offline only a toast is shown, and the list keeps no adapter.
        if (CommonMethod.isOnline(this)){
            new GetMyAttendanceListAsync().execute();
        }
        else {
            Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressDialog() {
        pDialog = new SpotsDialog(MyAttendanceListActivity.this,R.style.CustomDialog);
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

    private void getIds() {
        rv_AttendanceList = findViewById(R.id.rv_AttendanceList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        rv_AttendanceList.setLayoutManager(layoutManager);
        rv_AttendanceList.setNestedScrollingEnabled(false);
        rv_AttendanceList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String getAttendanceList() {
        try {
            // loginID is appended to the query string as it is, with no URL encoding.
            HttpUtility.sendGetRequest(Constants.BASE_URL+Constants.GET_ATTENDANCE+"?login_id="+loginID);
            String[] response = HttpUtility.readMultipleLinesRespone();
            // If the response array is empty, mResponse keeps its earlier value, which is null on
            // the first run.
            if (response.length>0){
                mResponse = response[0];
                System.out.println("attendance_list_response"+mResponse);
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("attendance_list_Exception: "+ e.getMessage());
        }

        // disconnect runs after both success and IOException, since the catch block does not
        // return.
        HttpUtility.disconnect();
        return mResponse;
    }

    private class GetMyAttendanceListAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The result reaches onPostExecute through mResponse; the returned null is ignored.
            getAttendanceList();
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
                // A null or empty response gives a null parser, and malformed JSON is caught; both
                // lead to the No data found toast.
                myAttendanceParser = gson.fromJson(mResponse, MyAttendanceParser.class);
            } catch (JsonParseException e) {
                myAttendanceParser = null;
            }
            if (myAttendanceParser != null) {
                // A well-formed body with any status other than 200 shows the generic error and
                // binds no adapter.
                if (myAttendanceParser.status==200){
                    MyAttendanceListAdapter adapter = new MyAttendanceListAdapter(MyAttendanceListActivity.this, myAttendanceParser);
                    rv_AttendanceList.setAdapter(adapter);
                }else {
                    Toast.makeText(MyAttendanceListActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MyAttendanceListActivity.this, "No data found.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
