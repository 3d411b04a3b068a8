/*
 * Shows how many pre-registrations and activity reports are held in the local database and lets
 * the user wipe them with one tap. onCreate wires the toolbar, status bar and views, then fills
 * the two counters. A tap on the clear card calls the handler's clear routine and refills the
 * counters from fresh queries.
 */
package com.dorlalix.telelaw.Activity.ClearCache;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalix.telelaw.DB.DatabaseHandler;
import com.dorlalix.telelaw.R;

public class ClearDashBoard extends AppCompatActivity implements View.OnClickListener {
    TextView tvPreCount, tvActivityCount;
    CardView clear_data;
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_dashboard);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setActionBarColor();
        // Must run before the listener and the counts below, which would otherwise use null views
        // and a null handler.
        getFieldID();
        clear_data.setOnClickListener(this);
        showCounts();
    }

    public void getFieldID() {
        tvPreCount = (TextView) findViewById(R.id.pre_count);
        tvActivityCount = (TextView) findViewById(R.id.activity_count);
        clear_data = (CardView) findViewById(R.id.clear_data);
        databaseHandler = new DatabaseHandler(this);
    }

    private void showCounts() {
        // The empty-string prefix turns the size into text; passing the int alone would make
        // setText treat it as a string resource ID.
        tvPreCount.setText("" + databaseHandler.getAllPreRegistrations().size());
        tvActivityCount.setText("" + databaseHandler.getActivityData().size());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_data:
                databaseHandler.onClear();
                // Counts are queried again rather than set to zero, so they show whatever rows the
                // clear call left behind.
                showCounts();
                Toast.makeText(this, "Data Cleared Successfully", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Clears the translucent status flag and lets the window draw the bar background; only API 21
     * and up can set its colour, so older devices keep the default.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setActionBarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_green));
        }
    }
}
