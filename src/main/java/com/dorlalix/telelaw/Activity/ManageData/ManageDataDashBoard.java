/*
 * Shows a menu screen whose tiles open cache clearing, the pre-registration form, offline data
 * upload, the home screen or a help dialog. In onCreate, getFieldID must bind the views before any
 * click listener is attached. Each time the screen is shown again, onResume and onRestart check
 * whether location is enabled and show a settings prompt if it is not. The help dialog calls a
 * listed number only after CALL_PHONE permission is confirmed and the user answers YES to a
 * prompt.
 */
package com.dorlalix.telelaw.Activity.ManageData;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlalix.telelaw.Activity.ClearCache.ClearDashBoard;
import com.dorlalix.telelaw.Activity.MainActivity;
import com.dorlalix.telelaw.Activity.ManageData.ReportData.PreRegistration.PreRegistration;
import com.dorlalix.telelaw.Common.Common;
import com.dorlalix.telelaw.Common.GPSTracker;
import com.dorlalix.telelaw.R;

public class ManageDataDashBoard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced with a new GPSTracker on every getLocation call, so only the most recent tracker is
     * kept.
     */
    GPSTracker gpsTracker;
    TextView tvOffline,tvDataSet,tvClear;
    Toolbar toolbar;
    LinearLayout linearLayoutHome,help_layout;
    Dialog dialog;
    CardView call_layout, email_layout;
    TextView email_text, call_number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managedashboard);
        toolbar =  (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setActionBarColor();
        // Must run before the listener calls below; until it runs the view fields are null and
        // setOnClickListener would throw.
        getFieldID();
        tvOffline.setOnClickListener(this);
        tvDataSet.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        linearLayoutHome.setOnClickListener(this);
        help_layout.setOnClickListener(this);
        // The location lookup at creation runs only when Common.getLocationPermission returns
        // true.
        if (Common.getLocationPermission(this)){
            getLocation();
        }


    }

    public void getFieldID(){
        tvOffline=(TextView)findViewById(R.id.offline_data);
        tvDataSet=(TextView)findViewById(R.id.dataset);
        tvClear=(TextView)findViewById(R.id.clear);
        linearLayoutHome=(LinearLayout)findViewById(R.id.home);
        help_layout=(LinearLayout)findViewById(R.id.help_layout);

    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id; every id handled here belongs to a view bound in
        // getFieldID or to this layout.
        switch (v.getId()){
            case R.id.clear:
                startActivity(new Intent(this,ClearDashBoard.class));
                break;
            case R.id.dataset:
                // PreRegistration opens only when location is enabled, and it opens whatever
                // getLocation returns; otherwise the settings alert is shown and the user stays
                // here.
                if (Common.isLocationEnabled(this)) {
                    getLocation();
                    startActivity(new Intent(this, PreRegistration.class));
                }else {
                    Common.showSettingsAlert(ManageDataDashBoard.this);
                }
                break;
            case R.id.offline_data:
                startActivity(new Intent(this,OfflineDataActivity.class));
                break;
            case R.id.help_layout:
                openDialogForHelp();
                break;
            case R.id.home:
                startActivity(new Intent(this,MainActivity.class));
                // Finishing this activity keeps it out of the back stack, so Back from
                // MainActivity does not return here.
                finish();
                break;
                default:
                    break;
        }
    }


    /**
     * Each call builds a new Dialog and replaces the dialog field and the four view fields. The
     * view lookups must follow setContentView, because before that the dialog has no content to
     * search.
     */
    public void openDialogForHelp() {
        dialog = new Dialog(ManageDataDashBoard.this);
        // Window features have to be requested before setContentView, which is why these calls
        // come first.
        dialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//This is for hiding title of activity
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //This is for hiding top bottons.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setTitle("Forget Password");
        dialog.setContentView(R.layout.help_layout);
        dialog.setCancelable(true);
        dialog.show();
        call_layout=(CardView) dialog.findViewById(R.id.call_layout);
        email_layout=(CardView)dialog.findViewById(R.id.email_layout);
        email_text=(TextView) dialog.findViewById(R.id.email_text);
        call_number=(TextView) dialog.findViewById(R.id.call_number);
        call_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap without permission this requests CALL_PHONE and returns false,
                // so no prompt appears; the user has to tap again after granting.
                if(isPermissionGranted()) {
                    openCallAlertdialog(call_number.getText().toString());
                }


            }
        });
        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



    /**
     * Phone is the text of call_number from the help dialog, placed after "tel:" to build the call
     * URI.
     */
    private void openCallAlertdialog(final String Phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ManageDataDashBoard.this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("Are you sure you want to call this number ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + Phone));
                // ACTION_CALL needs CALL_PHONE, so the permission is checked again when YES is
                // pressed; if it has been revoked, pressing YES does nothing.
                if (ActivityCompat.checkSelfPermission(ManageDataDashBoard.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

        // getButton only returns the buttons once the dialog has been shown, which is why this
        // follows show(); the null checks cover a missing button.
        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        if (nbutton != null) {

            nbutton.setTextColor(Color.RED);
        }

        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (pbutton != null) {

            pbutton.setTextColor(Color.GREEN);
        }
    }


    /**
     * Checking the phone permission
     */

    public boolean isPermissionGranted() {
        // Below Android M, permissions are granted at install time, so this returns true without
        // checking. Request code 1 marks the permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(ManageDataDashBoard.this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                ActivityCompat.requestPermissions(ManageDataDashBoard.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns true when the new tracker can get a location; otherwise it shows the tracker's own
     * settings alert and returns false. None of the callers here use the result.
     */
    private boolean getLocation() {
        gpsTracker = new GPSTracker(getApplicationContext());
        if (gpsTracker.canGetLocation()) {
            return true;
        } else {
            gpsTracker.showSettingsAlert();
            return false;
        }
    }

    /**
     * The window flag changes apply on every version, but the status bar colour is only set from
     * Lollipop on, where setStatusBarColor exists.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setActionBarColor() {
        Window window = getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_green));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Call","restart");
        // onResume always follows onRestart, so returning from the stopped state runs this
        // location check twice.
        if (Common.isLocationEnabled(this)){
            getLocation();
        }else {
            Common.showSettingsAlert(ManageDataDashBoard.this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("Call","start");

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("Call","resume");
        if (Common.isLocationEnabled(ManageDataDashBoard.this)) {
            getLocation();
        }else {
            Common.showSettingsAlert(ManageDataDashBoard.this);
        }
    }
}
