/*
 * Home screen opened once the one-time code is accepted: it inflates its layout and gives each of
 * its two buttons a click handler that starts one of the list screens.
 */
package com.lanridor.djandassociates.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanridor.djandassociates.R;

/**
 * The screen after sign-in: opens the attendance list and the daily report list.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Neither handler calls finish(), so Home stays on the back stack and Back from either
        // list returns here.
        findViewById(R.id.btnMyAttendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MyAttendanceListActivity.class));
            }
        });
        findViewById(R.id.btnDailyReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, GetDailyReportListActivity.class));
            }
        });
    }
}
