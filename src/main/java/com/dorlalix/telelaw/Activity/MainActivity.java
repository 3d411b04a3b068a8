/*
 * Main menu shown after sign-in. Four of the five text items each open a screen. The user manual
 * item downloads a PDF on a background thread and hands it to whatever viewer app is installed.
 * onCreate also starts the background service every time the activity is created.
 */
package com.dorlalix.telelaw.Activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalix.telelaw.Activity.ActivityReport.ActivityReport;
import com.dorlalix.telelaw.Activity.ManageData.ManageDataDashBoard;
import com.dorlalix.telelaw.Activity.PreRegistration.Pre_Registration;
import com.dorlalix.telelaw.Common.BackgroundService;
import com.dorlalix.telelaw.Common.CommonUrl;
import com.dorlalix.telelaw.Common.FileDownloader;
import com.dorlalix.telelaw.Common.MyProgressDialog;
import com.dorlalix.telelaw.R;

import java.io.File;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvPreRegistration, tvActivityReport, tvEditProfile, tvManageData, tvUserManual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setActionBarColor();
        getFieldID();
        tvPreRegistration.setOnClickListener(this);
        tvActivityReport.setOnClickListener(this);
        tvEditProfile.setOnClickListener(this);
        tvManageData.setOnClickListener(this);
        tvUserManual.setOnClickListener(this);
        // Started on each creation; for a service that is already running, Android delivers
        // another start command to it instead of creating a second instance.
        startService(new Intent(this, BackgroundService.class));
    }

    public void getFieldID() {
        tvPreRegistration = (TextView) findViewById(R.id.pre_registration);
        tvActivityReport = (TextView) findViewById(R.id.activity_report);
        tvEditProfile = (TextView) findViewById(R.id.edit_profile);
        tvManageData = (TextView) findViewById(R.id.manage_data);
        tvUserManual = (TextView) findViewById(R.id.user_manual);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_registration:
                startActivity(new Intent(this, Pre_Registration.class));
                break;
            case R.id.activity_report:
                startActivity(new Intent(this, ActivityReport.class));
                break;
            case R.id.edit_profile:
                startActivity(new Intent(this, EditProfile.class));
                break;
            case R.id.manage_data:
                startActivity(new Intent(this, ManageDataDashBoard.class));
                break;
            case R.id.user_manual:
                // A fresh task is needed per tap because an AsyncTask instance can execute only
                // once; only the first URL argument is used.
                new DownloadManual().execute(CommonUrl.PDF_URL);
                break;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and bracket the download done in
     * doInBackground on a worker thread, so the progress dialog covers the whole download.
     */
    public class DownloadManual extends AsyncTask<String, Void, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyProgressDialog.showDialog(MainActivity.this);
        }

        @Override
        protected File doInBackground(String... urls) {
            // Fixed file name in the app's external files directory, so every tap targets the same
            // file.
            File manual = new File(getExternalFilesDir(null), "usermanual_tele-lawapp.pdf");
            FileDownloader.downloadFile(urls[0], manual);
            return manual;
        }

        @Override
        protected void onPostExecute(File manual) {
            super.onPostExecute(manual);
            MyProgressDialog.hideDialog();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(manual), "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MainActivity.this, "No Application Available To View PDF", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same status bar setup as the other screens; the colour call needs API 21.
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
