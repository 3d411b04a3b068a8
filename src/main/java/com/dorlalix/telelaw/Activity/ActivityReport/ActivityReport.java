/*
 * Collects an activity report and either posts it as JSON to the server or saves it in the local
 * database. The report holds an activity and a location chosen from two spinners, two camera
 * photos, participant counts, two attendees and a comment. When connected at startup, the activity
 * and location lists are fetched with Volley and cached as JSON in Session; offline, the spinners
 * are filled from that cache instead. Choosing an activity loads the location list, choosing a
 * location reveals the camera button, and two captures in a row fill both photo slots and unlock
 * the text fields. GPSTracker is created in onCreate and replaced by getLocation on resume and
 * before each online send when location is enabled; both payloads read their coordinates from it.
 */
package com.dorlalix.telelaw.Activity.ActivityReport;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlalix.telelaw.Activity.MainActivity;
import com.dorlalix.telelaw.Adapter.CaseCategoryAdapter;
import com.dorlalix.telelaw.Common.Common;
import com.dorlalix.telelaw.Common.CommonUrl;
import com.dorlalix.telelaw.Common.CompressImage;
import com.dorlalix.telelaw.Common.GPSTracker;
import com.dorlalix.telelaw.Common.LocaleClass;
import com.dorlalix.telelaw.Common.MyProgressDialog;
import com.dorlalix.telelaw.Common.Session;
import com.dorlalix.telelaw.Common.Utilities;
import com.dorlalix.telelaw.Common.Utility;
import com.dorlalix.telelaw.DB.DatabaseHandler;
import com.dorlalix.telelaw.DBModel.ReportActivityModel;
import com.dorlalix.telelaw.Model.ConnectivityReceiver;
import com.dorlalix.telelaw.Model.SpinnerModel;
import com.dorlalix.telelaw.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the camera button and both submit buttons through its own onClick, which switches on the
 * id of the clicked view.
 */
public class ActivityReport extends AppCompatActivity implements View.OnClickListener {

    CardView online_button, offline_button;
    Spinner case_category, case_sub_category;
    /**
     * Request code that ties the result in onActivityResult back to the capture started by
     * cameraIntent; any other request code is ignored there.
     */
    private static final int REQUEST_CAMERA = 1001;
    /**
     * realPath is the capture's file path, realPath1 the compressed copy's path (or the original
     * path if compression threw), and filename is the last segment of realPath1.
     */
    String realPath, filename, realPath1;
    ImageView imgClick;
    CircleImageView imgOne, imgTwo;
    public TextView tvNumParticipent, tvNameOne, tvMobileOne, tvNameTwo, tvMobileTwo, tvComent;
    LinearLayout other_activity_layout, other_location_layout;
    EditText other_activity, other_location_activity;
    LocaleClass localeClass;
    /**
     * File Uri handed to the camera as EXTRA_OUTPUT. onCaptureImageResult reads the photo back
     * from it, so it must stay set between cameraIntent and the result.
     */
    Uri selectedImageUri;
    Bitmap thumbnail;
    Session session;
    DatabaseHandler databaseHandler;
    /**
     * Current spinner selections. An empty ID means the placeholder at index 0 is selected, and
     * that is what the submit checks test for.
     */
    String caseName = "", caseID = "",caseSubName = "", caseSubID = "";
    /**
     * Base64 JPEG text and file names of the first and second photo, written by
     * onCaptureImageResult; responseString carries the server's message from saveActivity to
     * onPostExecute.
     */
    String encodedImage1, encodedImage2, getFileName1, getFileName2, responseString;
    /**
     * Names in spinner order with a leading placeholder, filled alongside the model lists; the
     * spinners themselves show the SpinnerModel lists, and only arrCaseSubString's size is ever
     * read, for a log line.
     */
    ArrayList<String> arrCaseString = new ArrayList<String>();
    ArrayList<String> arrCaseSubString = new ArrayList<String>();
    /**
     * Back the two CaseCategoryAdapters. Spinner position i is entry i here, so the listeners look
     * selections up by position, and entry 0 is the placeholder with an empty ID.
     */
    private ArrayList<SpinnerModel> arrCaseModel;
    private ArrayList<SpinnerModel> arrCaseSubModel;
    EditText etPreRegNum;
    CaseCategoryAdapter caseSpinnerAdapter;
    CaseCategoryAdapter caseSubSpinnerAdapter;
    Toolbar toolbar;
    /**
     * Label views looked up in getFieldID; nothing else in this class reads them.
     */
    public TextView tvacticityText,tvlocationText,tvphotoText,tvpartycipentText,tvpreText,tvwitnesText,tvfnameText,tvfmobile;
    /**
     * Created in onCreate whichever permission branch runs, so the latitude and longitude reads in
     * onClick and saveActivity have an object to call.
     */
    GPSTracker gpsTracker ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Makes the toolbar's up arrow act like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityReport.this.onBackPressed();
            }
        });

        setActionBarColor();
        session = new Session(this);
        databaseHandler = new DatabaseHandler(this);
        // Must run before the listeners below are attached, because it assigns the views they are
        // set on; it also starts filling the spinners.
        getFieldID();
        online_button.setOnClickListener(this);
        offline_button.setOnClickListener(this);
        imgClick.setOnClickListener(this);

        // With location permission, getLocation builds the tracker and shows a settings prompt if
        // no provider is usable; without permission a tracker is still built, so later coordinate
        // reads don't hit a null field.
        if (Common.getLocationPermission(ActivityReport.this)) {
            getLocation();
        } else {
            gpsTracker = new GPSTracker(getApplicationContext());
        }
    }

    /**
     * Binds the form's views, builds the two spinner adapters over the model lists, and locks the
     * text fields until both photos exist. It then attaches the input watchers, fills the spinners
     * from the network or from the Session cache, and applies the saved locale.
     */
    public void getFieldID() {
        case_category = (Spinner) findViewById(R.id.case_category);
        case_sub_category = (Spinner) findViewById(R.id.case_sub_category);
        online_button = (CardView) findViewById(R.id.online_button);
        offline_button = (CardView) findViewById(R.id.offline_button);
        imgClick = (ImageView) findViewById(R.id.image_click);
        imgOne = (CircleImageView) findViewById(R.id.image1);
        imgTwo = (CircleImageView) findViewById(R.id.image2);
        tvNumParticipent = (TextView) findViewById(R.id.no_of_party);
        tvNameOne = (TextView) findViewById(R.id.name1);
        tvMobileOne = (TextView) findViewById(R.id.mobile_numm1);
        tvNameTwo = (TextView) findViewById(R.id.name2);
        tvMobileTwo = (TextView) findViewById(R.id.mobile_numm2);
        tvComent = (TextView) findViewById(R.id.activity_comment);
        other_activity_layout = (LinearLayout) findViewById(R.id.other_activity_layout);
        other_location_layout = (LinearLayout) findViewById(R.id.other_location_layout);
        // The free-text boxes start hidden; the spinner listeners show them when the chosen name
        // matches Any Other or Any other in any letter case.
        other_activity_layout.setVisibility(View.GONE);
        other_location_layout.setVisibility(View.GONE);
        tvacticityText=(TextView) findViewById(R.id.acticityText);
        tvlocationText=(TextView) findViewById(R.id.locationText);
        tvphotoText=(TextView) findViewById(R.id.photoText);
        tvpartycipentText=(TextView) findViewById(R.id.partycipentText);
        tvpreText=(TextView) findViewById(R.id.preText);
        tvwitnesText=(TextView) findViewById(R.id.witnesText);
        tvfnameText=(TextView) findViewById(R.id.fnameText);
        tvfmobile=(TextView) findViewById(R.id.fmobile);
        etPreRegNum = (EditText) findViewById(R.id.req_pre_registration);
        other_activity = (EditText) findViewById(R.id.other_activity);
        other_location_activity = (EditText) findViewById(R.id.other_location_activity);
        arrCaseModel = new ArrayList<>();
        arrCaseSubModel = new ArrayList<>();
        // Both adapters use the sector_items row layout and are built before any data arrives; the
        // fill methods later add entries to these same lists.
        caseSpinnerAdapter = new CaseCategoryAdapter(this, R.layout.sector_items, arrCaseModel);
        caseSubSpinnerAdapter = new CaseCategoryAdapter(this, R.layout.sector_items, arrCaseSubModel);

        databaseHandler = new DatabaseHandler(this);

        // All inputs start disabled. onCaptureImageResult enables them after the second photo, and
        // etPreRegNum only once a participant count is typed.
        tvNumParticipent.setEnabled(false);
        etPreRegNum.setEnabled(false);
        tvNameOne.setEnabled(false);
        tvMobileOne.setEnabled(false);
        tvNameTwo.setEnabled(false);
        tvMobileTwo.setEnabled(false);
        tvComent.setEnabled(false);

        tvNumParticipent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty count shows an error. A lone leading 0 is wiped so the count can't
                // start with zero; for example typing 0 leaves the field empty. Any other text
                // unlocks the pre-registration field.
                if(editable.toString().equalsIgnoreCase("")){
                        tvNumParticipent.setError("Please enter request for pre -registration");
                } else if (editable.toString().length() == 1 && editable.toString().startsWith("0")) {
                    editable.clear();
                } else{
                    etPreRegNum.setEnabled(true);
                }
            }
        });
       tvMobileOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so the 10-digit error keeps showing until exactly ten
                // characters are present; five characters show it, ten do not.
                if(editable.toString().equalsIgnoreCase("")){
                    tvMobileOne.setError("Please Enter Mobile No. Of First Participant ");
                }else if (editable.toString().length()!=10){
                    tvMobileOne.setError("Please Enter 10 digit Mobile No. Of First Participant ");
                } else if (editable.toString().length() == 1 && editable.toString().startsWith("0")) {
                    editable.clear();
                }
            }
        });
        tvMobileTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Same checks as the first mobile field, applied to the second participant.
                if(editable.toString().equalsIgnoreCase("")){
                    tvMobileTwo.setError("Please Enter Mobile No. Of Second Participant ");
                }else if (editable.toString().length()!=10){
                    tvMobileTwo.setError("Please Enter 10 digit Mobile No. Of Second Participant ");
                } else if (editable.toString().length() == 1 && editable.toString().startsWith("0")) {
                    editable.clear();
                }
            }
        });
        etPreRegNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The participant count must be filled first, and a pre-registration value is then
                // kept only if it does not exceed it. With 25 participants, typing 3 then 30
                // passes at 3, since 25 < 3 is false, but clears at 30, because 25 < 30 holds.
                if (tvNumParticipent.getText().toString().equalsIgnoreCase("")) {
                    tvNumParticipent.setError("Please enter No. of participants attended");
                } else if (editable.toString().equalsIgnoreCase("")) {
                     etPreRegNum.setError("Please enter request for pre -registration");
                } else if (editable.toString().length() == 1 && editable.toString().startsWith("0")) {
                    editable.clear();
                } else if (Integer.parseInt(tvNumParticipent.getText().toString()) < Integer.parseInt(editable.toString())) {
                    editable.clear();
                     etPreRegNum.setError("No. of participants attended is greater that or equal to request for pre -registration");
                }
            }
        });
        // Online, the activity list is fetched and the location list cached; offline, the activity
        // spinner is rebuilt from the JSON that an earlier online visit stored in Session.
        if (ConnectivityReceiver.isConnected()) {
            setActivityReport();
            setByDefaultPlaceActivity();
        } else {
            setOfflineActivityType();

        }
        // A NullPointerException from locale loading is only logged, so the screen keeps its
        // layout texts.
        try {
            localeClass = new LocaleClass();
            localeClass.loadLocale(ActivityReport.this, "ActivityReport");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the activity spinner from the Session cache. With no cached JSON only the placeholder
     * is shown and no selection listener is set, so caseID stays empty and both submit buttons
     * stop at the activity check.
     */
    private void setOfflineActivityType() {
        try {
            if (session.getActivityTypeJson().length() == 0) {
                arrCaseString.clear();
                arrCaseModel.clear();
                arrCaseString.add("Select");
                SpinnerModel spinnerModel = new SpinnerModel();
                spinnerModel.setSpinnerID("");
                spinnerModel.setSpinnerName("Select Activity");
                arrCaseModel.add(spinnerModel);
                case_category.setAdapter(caseSpinnerAdapter);
                Utilities.showLog("json" + String.valueOf(session.getActivityTypeJson()));
            } else {
                JSONArray jsonArray = new JSONArray(session.getActivityTypeJson());
                arrCaseString.clear();
                arrCaseModel.clear();
                arrCaseString.add("Select");
                SpinnerModel spinnerModel = new SpinnerModel();
                spinnerModel.setSpinnerID("");
                spinnerModel.setSpinnerName("Select Activity");
                arrCaseModel.add(spinnerModel);
                case_category.setAdapter(caseSpinnerAdapter);
                // Each cached entry needs string fields id and name. A missing one throws
                // JSONException, which the empty catch swallows, leaving the entries added so far.
                for (int i = 0; i < jsonArray.length(); i++) {
                    SpinnerModel spinnerModel1 = new SpinnerModel();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    spinnerModel1.setSpinnerID(jsonObject.getString("id"));
                    spinnerModel1.setSpinnerName(jsonObject.getString("name"));
                    arrCaseModel.add(spinnerModel1);
                    arrCaseString.add(jsonObject.getString("name"));
                }
                case_category.setAdapter(caseSpinnerAdapter);
                case_category.setPrompt("Choose Activity");
                case_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Picks by position from arrCaseModel. The placeholder's empty ID skips
                        // the location load, and a name equal to Any Other ignoring case shows the
                        // free-text activity box.
                        caseID = arrCaseModel.get(position).getSpinnerID();
                        caseName = arrCaseModel.get(position).getSpinnerName();
                        if (!caseID.equalsIgnoreCase("")) {
                            setOfflinePlaceActivity();
                        }
                        if (caseName.equalsIgnoreCase("Any Other")) {
                            other_activity_layout.setVisibility(View.VISIBLE);
                        } else {
                            other_activity_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Resets the location spinner to its placeholder, so no location can be chosen
                // until a real activity is picked and setOfflinePlaceActivity fills it.
                SpinnerModel spinnerModel1 = new SpinnerModel();
                spinnerModel1.setSpinnerID("");
                arrCaseSubModel.clear();
                spinnerModel1.setSpinnerName("Select Location of activity");
                arrCaseSubModel.add(spinnerModel1);
                case_sub_category.setAdapter(caseSubSpinnerAdapter);
                Utilities.showLog("json" + String.valueOf(session.getActivityTypeJson()));

            }
        } catch (JSONException e) {

        }
    }

    /**
     * Offline counterpart of setPlaceActivity: rebuilds the location spinner from the location
     * JSON cached by setByDefaultPlaceActivity or setPlaceActivity, with the placeholder at index
     * 0.
     */
    private void setOfflinePlaceActivity() {
        try {
            // With no cached locations only the placeholder is shown and no listener is set, so
            // caseSubID keeps its current value.
            if (session.getLocationActivityJson().length() == 0) {
                arrCaseSubString.clear();
                arrCaseSubModel.clear();
                arrCaseSubString.add("Select");
                SpinnerModel spinnerModel = new SpinnerModel();
                spinnerModel.setSpinnerID("");
                spinnerModel.setSpinnerName("Select Location of activity");
                arrCaseSubModel.add(spinnerModel);
                case_sub_category.setAdapter(caseSubSpinnerAdapter);
                Utilities.showLog("json" + String.valueOf(session.getLocationActivityJson()));
            } else {
                JSONArray jsonArray = new JSONArray(session.getLocationActivityJson());
                arrCaseSubString.clear();
                arrCaseSubModel.clear();
                arrCaseSubString.add("Select");
                SpinnerModel spinnerModelIn = new SpinnerModel();
                spinnerModelIn.setSpinnerID("");
                spinnerModelIn.setSpinnerName("Select Location of activity");
                arrCaseSubModel.add(spinnerModelIn);
                case_sub_category.setAdapter(caseSubSpinnerAdapter);
                for (int i = 0; i < jsonArray.length(); i++) {
                    SpinnerModel spinnerModel = new SpinnerModel();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    spinnerModel.setSpinnerID(jsonObject.getString("id"));
                    spinnerModel.setSpinnerName(jsonObject.getString("name"));
                    arrCaseSubModel.add(spinnerModel);
                    arrCaseSubString.add(jsonObject.getString("name"));
                }

                // The size counts the placeholder, so 4 cached locations log 5.
                Utilities.showLog("ArraySize" + String.valueOf(arrCaseSubString.size()));
                case_sub_category.setAdapter(caseSubSpinnerAdapter);
                case_sub_category.setPrompt("Choose Location of activity");
                case_sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        caseSubID = arrCaseSubModel.get(position).getSpinnerID();
                        caseSubName = arrCaseSubModel.get(position).getSpinnerName();
                        // The camera button appears only once a real location is chosen; going
                        // back to the placeholder hides it but keeps photos already taken.
                        if (position <= 0) {
                            imgClick.setVisibility(View.GONE);
                        } else {
                            imgClick.setVisibility(View.VISIBLE);
                        }
                        // Compared with Any other ignoring case; the submit handlers use the same
                        // text to decide whether other_location_activity must be filled.
                        if (caseSubName.equalsIgnoreCase("Any other")) {
                            other_location_layout.setVisibility(View.VISIBLE);
                        } else {
                            other_location_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                Utilities.showLog("json" + String.valueOf(session.getLocationActivityJson()));

            }
        } catch (JSONException e) {

        }
    }

    /**
     * Dispatches by view id. The camera button opens the camera when Utility.checkPermission
     * allows it, and both submit buttons run the same ordered checks, each showing a toast and
     * stopping at the first failure.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_click:
                // When checkPermission returns false, the click does nothing further in this
                // class.
                if (Utility.checkPermission(ActivityReport.this)) {
                    cameraIntent();
                }

                break;
            case R.id.online_button:
                if (caseID.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Activity", Toast.LENGTH_SHORT).show();
                } else if (caseSubID.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Place Of Activity", Toast.LENGTH_SHORT).show();
                } else if (imgOne.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Please Take Maximum 2 Photo", Toast.LENGTH_SHORT).show();
                } else if (imgTwo.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Please Take Maximum 2 Photo", Toast.LENGTH_SHORT).show();
                } else if (tvNumParticipent.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter No. Of Participants", Toast.LENGTH_SHORT).show();
                } else if (tvNameOne.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Name Of First Participant", Toast.LENGTH_SHORT).show();
                } else if (tvMobileOne.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Mobile No. Of First Participant", Toast.LENGTH_SHORT).show();
                }else if (tvMobileOne.getText().toString().length() != 10) {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile No. Of First Participant", Toast.LENGTH_SHORT).show();
                }  else if (tvNameTwo.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Name Of Second Participant", Toast.LENGTH_SHORT).show();
                } else if (tvMobileTwo.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Mobile No. Of Second Participant", Toast.LENGTH_SHORT).show();
                }else if (tvMobileTwo.getText().toString().length() != 10) {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile No. Of Second Participant", Toast.LENGTH_SHORT).show();
                } else if (tvComent.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Comment", Toast.LENGTH_SHORT).show();
                } else if (ConnectivityReceiver.isConnected()) {
                    // The nesting adds the free-text checks: Any Other needs other_activity, Any
                    // other needs other_location_activity, and both may apply together. Every path
                    // that passes ends in the same location check and upload.
                    if (caseName.equalsIgnoreCase("Any Other")) {
                        if (other_activity.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Other Activity", Toast.LENGTH_SHORT).show();
                        }else if(caseSubName.equalsIgnoreCase("Any other")){
                            if (other_location_activity.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "Please Enter Location of Other Activity", Toast.LENGTH_SHORT).show();
                            }else {
                                // Location services must be on. getLocation then replaces the
                                // tracker, so saveActivity on the background thread reads that new
                                // tracker's coordinates.
                                if (Common.isLocationEnabled(this)) {
                                    getLocation();
                                    // Runs saveActivity on a background thread with the report URL
                                    // as its only argument.
                                    new SendActivityReport().execute(new String[]{CommonUrl.SAVE_ACTIVITY_PLV_REPORT});
                                }else {
                                    Common.showSettingsAlert(ActivityReport.this);
                                }
                            }

                        }
                        else {
                            if (Common.isLocationEnabled(this)) {
                                getLocation();
                                new SendActivityReport().execute(new String[]{CommonUrl.SAVE_ACTIVITY_PLV_REPORT});
                            }else {
                                Common.showSettingsAlert(ActivityReport.this);
                            }

                        }
                    }else if (caseSubName.equalsIgnoreCase("Any other")) {
                        if (other_location_activity.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Location of Other Activity", Toast.LENGTH_SHORT).show();
                        }else {
                            if (Common.isLocationEnabled(this)) {
                                getLocation();
                                new SendActivityReport().execute(new String[]{CommonUrl.SAVE_ACTIVITY_PLV_REPORT});
                            }else {
                                Common.showSettingsAlert(ActivityReport.this);
                            }

                        }
                    } else {
                        if (Common.isLocationEnabled(this)) {
                            getLocation();
                            new SendActivityReport().execute(new String[]{CommonUrl.SAVE_ACTIVITY_PLV_REPORT});
                        }else {
                            Common.showSettingsAlert(ActivityReport.this);
                        }
                    }
                } else {
                    Common.noInternet(this);
                }
                break;

            // Same field checks as the online button but with no connectivity or location-enabled
            // check; a passing report is written to the local database and MainActivity is opened.
            case R.id.offline_button:
                if (caseID.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Activity", Toast.LENGTH_SHORT).show();
                } else if (caseSubID.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Place Of Activity", Toast.LENGTH_SHORT).show();
                }else if (imgOne.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Please Take Maximum 2 Photo", Toast.LENGTH_SHORT).show();
                } else if (imgTwo.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Please Take Maximum 2 Photo", Toast.LENGTH_SHORT).show();
                } else if (tvNumParticipent.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter No. Of Participants", Toast.LENGTH_SHORT).show();
                } else if (tvNameOne.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Name Of First Participant", Toast.LENGTH_SHORT).show();
                } else if (tvMobileOne.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Mobile No. Of First Participant", Toast.LENGTH_SHORT).show();
                }else if (tvMobileOne.getText().toString().length() != 10) {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile No. Of First Participant", Toast.LENGTH_SHORT).show();
                } else if (tvNameTwo.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Name Of Second Participant", Toast.LENGTH_SHORT).show();
                } else if (tvMobileTwo.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Mobile No. Of Second Participant", Toast.LENGTH_SHORT).show();
                }else if (tvMobileTwo.getText().toString().length() != 10) {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile No. Of Second Participant", Toast.LENGTH_SHORT).show();
                } else if (tvComent.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Comment", Toast.LENGTH_SHORT).show();
                } else {
                    if (caseName.equalsIgnoreCase("Any Other")) {
                        if (other_activity.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Other Activity", Toast.LENGTH_SHORT).show();
                        } else if(caseSubName.equalsIgnoreCase("Any other")){
                            if (other_location_activity.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "Please Enter Location of Other Activity", Toast.LENGTH_SHORT).show();
                            }else {
                                // The argument order must match the ReportActivityModel
                                // constructor. The empty-string prefix turns each value into text,
                                // so a null would be stored as the word null. The coordinates come
                                // from whatever tracker exists now; no getLocation call precedes
                                // this.
                                databaseHandler.addActivityReport(new ReportActivityModel(other_location_activity.getText().toString(), other_activity.getText().toString(), "" + caseID, "" + caseSubID,
                                        "" + encodedImage1, "" + encodedImage2, "" + tvNumParticipent.getText().toString(), "" + etPreRegNum.getText().toString(), "" + tvNameOne.getText().toString(),
                                        "" + tvMobileOne.getText().toString(), "" + tvNameTwo.getText().toString(), "" + tvMobileTwo.getText().toString(),
                                        "" + tvComent.getText().toString(), "" + gpsTracker.getLatitude(), ""+gpsTracker.getLongitude() , ""+session.getUserID(), ""+getFileName1, "" + getFileName2));
                                // Opens MainActivity once the row is written.
                                Intent i = new Intent(ActivityReport.this, MainActivity.class);
                                startActivity(i);
                            }

                        } else {
                            // Any Other activity with an ordinary location:
                            // other_location_activity's text is stored as well, even though its
                            // box is hidden.
                            databaseHandler.addActivityReport(new ReportActivityModel(other_location_activity.getText().toString(), other_activity.getText().toString(), "" + caseID, "" + caseSubID,
                                    "" + encodedImage1, "" + encodedImage2, "" + tvNumParticipent.getText().toString(), "" + etPreRegNum.getText().toString(), "" + tvNameOne.getText().toString(),
                                    "" + tvMobileOne.getText().toString(), "" + tvNameTwo.getText().toString(), "" + tvMobileTwo.getText().toString(),
                                    "" + tvComent.getText().toString(), "" + gpsTracker.getLatitude(), ""+gpsTracker.getLongitude() , ""+session.getUserID(), ""+getFileName1, "" + getFileName2));
                            Intent i = new Intent(ActivityReport.this, MainActivity.class);
                            startActivity(i);
                        }
                    }
                    else if (caseSubName.equalsIgnoreCase("Any other")) {
                        if (other_location_activity.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Location of Other Activity", Toast.LENGTH_SHORT).show();
                        }else {
                            // Ordinary activity with Any other location; the hidden other_activity
                            // text is still stored.
                            databaseHandler.addActivityReport(new ReportActivityModel(other_location_activity.getText().toString(), other_activity.getText().toString(), "" + caseID, "" + caseSubID,
                                    "" + encodedImage1, "" + encodedImage2, "" + tvNumParticipent.getText().toString(), "" + etPreRegNum.getText().toString(), "" + tvNameOne.getText().toString(),
                                    "" + tvMobileOne.getText().toString(), "" + tvNameTwo.getText().toString(), "" + tvMobileTwo.getText().toString(),
                                    "" + tvComent.getText().toString(), "" + gpsTracker.getLatitude(), ""+gpsTracker.getLongitude() , ""+session.getUserID(), ""+getFileName1, "" + getFileName2));
                            Intent i = new Intent(ActivityReport.this, MainActivity.class);
                            startActivity(i);

                        }
                    } else {
                        // Neither free-text case applies; both free-text values are stored as they
                        // are, usually empty.
                        databaseHandler.addActivityReport(new ReportActivityModel(other_location_activity.getText().toString(), other_activity.getText().toString(), "" + caseID, "" + caseSubID,
                                "" + encodedImage1, "" + encodedImage2, "" + tvNumParticipent.getText().toString(), "" + etPreRegNum.getText().toString(), "" + tvNameOne.getText().toString(),
                                "" + tvMobileOne.getText().toString(), "" + tvNameTwo.getText().toString(), "" + tvMobileTwo.getText().toString(),
                                "" + tvComent.getText().toString(), "" + gpsTracker.getLatitude(), ""+gpsTracker.getLongitude() , ""+session.getUserID(), ""+getFileName1, "" + getFileName2));
                        Intent i = new Intent(ActivityReport.this, MainActivity.class);
                        startActivity(i);
                    }
                }
                break;
        }
    }

    /**
     * Uploads the report off the UI thread. onPreExecute clears responseString and shows the
     * progress dialog, doInBackground calls saveActivity, and onPostExecute hides the dialog and
     * reacts to the result.
     */
    public class SendActivityReport extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared so that a message from an earlier send can't make this one look successful.
            responseString = null;
            MyProgressDialog.showDialog(ActivityReport.this);
        }

        @Override
        protected String doInBackground(String... urls) {
            return saveActivity(urls[0]);
        }

        @Override
        @SuppressLint("CommitPrefEdits")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Response", "" + result);
            MyProgressDialog.hideDialog();
            // A null result means no message was parsed, whatever the cause, and the user stays on
            // the form with no toast. A non-null result opens MainActivity and shows the server's
            // message.
            if (result != null) {
                Intent i = new Intent(ActivityReport.this, MainActivity.class);
                startActivity(i);
                Toast.makeText(ActivityReport.this,""+responseString,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the report as a one-element JSON array, POSTs it to url and returns the reply's
     * message field, or null when building, sending, reading or parsing fails.
     */
    public String saveActivity(String url) {

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();

        try {

            // The IDs are forced to strings, while Latitude and Longitude go in as the values
            // GPSTracker returns.
            jsonObject.put("RefActivityID", "" +caseID);
            jsonObject.put("RefSubActivityID", "" +caseSubID);
            jsonObject.put("Latitude", gpsTracker.getLatitude());
            jsonObject.put("Longitude", gpsTracker.getLongitude());
            jsonObject.put("Participants", tvNumParticipent.getText().toString());
            jsonObject.put("OtherActivityType", other_activity.getText().toString());
            jsonObject.put("OtherLocationOfActivity", other_location_activity.getText().toString());
            jsonObject.put("PreRegistrationRequest", "" + etPreRegNum.getText().toString());
            jsonObject.put("UserId", "" +session.getUserID());
            jsonObject.put("Comment", "" + tvComent.getText().toString());
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("Name", tvNameOne.getText().toString());
            jsonObject1.put("Mobile", tvMobileOne.getText().toString());
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("Name", tvNameTwo.getText().toString());
            jsonObject2.put("Mobile", tvMobileTwo.getText().toString());
            // Attendees and images are two entries each, at fixed indices 0 and 1, matching the
            // two name fields and the two photo slots.
            jsonArray.put(0,jsonObject1);
            jsonArray.put(1,jsonObject2);

            JSONObject jsonImage1 = new JSONObject();
            jsonImage1.put("ImageName", getFileName1);
            // Base64.DEFAULT text has line breaks inside it; JSONObject escapes them when the
            // object is serialised.
            jsonImage1.put("ImageBase64", "" +encodedImage1);
            JSONObject jsonImage2 = new JSONObject();
            jsonImage2.put("ImageName", getFileName2);
            jsonImage2.put("ImageBase64", "" +encodedImage2);
            jsonArray1.put(0,jsonImage1);
            jsonArray1.put(1,jsonImage2);
            jsonObject.put("AttendeeDetails", jsonArray);
            jsonObject.put("Images", jsonArray1);
            JSONArray jsonArrayRequest = new JSONArray();
            // The server receives an array rather than a bare object, shaped as [{...,
            // AttendeeDetails:[two], Images:[two]}].
            jsonArrayRequest.put(0,jsonObject);

            Log.e("PRERequest",""+jsonArrayRequest);
            Log.e("PREURL", CommonUrl.SAVE_ACTIVITY_PLV_REPORT);

            // url comes from the task's argument while the log line above prints the constant;
            // they match here because every execute call passes
            // CommonUrl.SAVE_ACTIVITY_PLV_REPORT.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // setRequestMethod throws ProtocolException only for an unknown verb or a
                // connection already in use; here it is logged and the request continues.
                connection.setRequestMethod("POST");

            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            // A redirect reply is not followed to its target URL.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Accept", "*/*");
            // Getting the output stream sends the headers and opens the connection; the body is
            // the array's JSON text as UTF-8 bytes.
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(jsonArrayRequest.toString().getBytes("UTF-8"));
            wr.flush();
            wr.close();

            StringBuffer response = null;
            String output = "";

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuffer();
                // Only the first line is read, so the reply must be a JSON object on one line; any
                // further lines are ignored.
                output = reader.readLine();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The appended carriage return is whitespace that the JSONObject parser skips.
            response.append(output).append('\r');

            /**
             * Creating Json object from string
             **/
            try {
                JSONObject res = new JSONObject(response.toString());
                Log.e("Response", "" + res.toString());
                // A reply without a message field throws here, leaving responseString null.
                responseString = res.getString("message");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored in the field as well as returned, because onPostExecute tests the return value
        // but shows the field.
        return responseString;
    }

    /**
     * Fetches the activity list with Volley, caches it in Session for offline use, fills the
     * activity spinner and resets the location spinner to its placeholder.
     */
    private void setActivityReport() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.GET, CommonUrl.SELECT_ACTIVITY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Utilities.showLog(response);
                    JSONArray jsonArray = new JSONArray(response);
                    arrCaseString.clear();
                    arrCaseString.add("Select");
                    // An empty array caches nothing and adds no entries or listener, leaving the
                    // activity spinner unfilled.
                    if (jsonArray.length() != 0) {
                        // Overwrites the cached list, so setOfflineActivityType shows this data
                        // the next time the screen opens without a connection.
                        session.setActivityTypeJson(jsonArray.toString());
                        // The placeholder goes first, so spinner position 0 maps to an empty ID.
                        SpinnerModel spinnerModel = new SpinnerModel();
                        spinnerModel.setSpinnerID("");
                        spinnerModel.setSpinnerName("Select Activity");
                        arrCaseModel.add(spinnerModel);
                        case_category.setAdapter(caseSpinnerAdapter);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SpinnerModel spinnerModel1 = new SpinnerModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            spinnerModel1.setSpinnerID(jsonObject.getString("id"));
                            spinnerModel1.setSpinnerName(jsonObject.getString("name"));
                            arrCaseModel.add(spinnerModel1);
                            arrCaseString.add(jsonObject.getString("name"));
                        }

                        case_category.setAdapter(caseSpinnerAdapter);
                        case_category.setPrompt("Choose Activity");
                        case_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Same selection rule as the offline listener, except that a real
                                // activity triggers a network fetch of locations each time it is
                                // selected.
                                caseID = arrCaseModel.get(position).getSpinnerID();
                                caseName = arrCaseModel.get(position).getSpinnerName();
                                if (!caseID.equalsIgnoreCase("")) {
                                    setPlaceActivity();
                                }
                                if (caseName.equalsIgnoreCase("Any Other")) {
                                    other_activity_layout.setVisibility(View.VISIBLE);
                                } else {
                                    other_activity_layout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                    // Runs whether or not the list was empty, so the location spinner shows its
                    // placeholder until an activity is picked.
                    SpinnerModel spinnerModel1 = new SpinnerModel();
                    spinnerModel1.setSpinnerID("");
                    arrCaseSubModel.clear();
                    spinnerModel1.setSpinnerName("Select Location of activity");
                    arrCaseSubModel.add(spinnerModel1);
                    case_sub_category.setAdapter(caseSubSpinnerAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors go to the shared Volley error handler and to the log; the spinners stay
                // as they were.
                Utilities.handleVolleyError(ActivityReport.this, error);
                Utilities.showLog(error.toString());
            }
        }) {

            // Returns an empty map, so the request carries no parameters.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // 20000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Only refreshes the cached location JSON for later offline use; it does not touch the
     * location spinner.
     */
    private void setByDefaultPlaceActivity() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.GET, CommonUrl.SELECT_SUB_ACTIVITY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Utilities.showLog(response);
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() != 0) {
                        session.setLocationActivityJson(jsonArray.toString());

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.handleVolleyError(ActivityReport.this, error);
                Utilities.showLog(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // The initial timeout here is 0 ms, against 20000 ms for the activity request.
        sr.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Fetches the full location list each time a real activity is picked. The request carries no
     * activity ID, so the same URL is called for every choice.
     */
    private void setPlaceActivity() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.GET, CommonUrl.SELECT_SUB_ACTIVITY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Utilities.showLog(response);
                    JSONArray jsonArray = new JSONArray(response);
                    arrCaseSubString.clear();
                    // This placeholder text differs from the other fill paths; the list is only
                    // logged, so 4 locations log ArraySize5.
                    arrCaseSubString.add("Choose Location of activity");
                    // An empty reply leaves both the location spinner and the cache as they were.
                    if (jsonArray.length() != 0) {
                        session.setLocationActivityJson(jsonArray.toString());
                        SpinnerModel spinnerModel1 = new SpinnerModel();
                        spinnerModel1.setSpinnerID("");
                        arrCaseSubModel.clear();
                        spinnerModel1.setSpinnerName("Select Location of activity");
                        arrCaseSubModel.add(spinnerModel1);
                        case_sub_category.setAdapter(caseSubSpinnerAdapter);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            SpinnerModel spinnerModel = new SpinnerModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            spinnerModel.setSpinnerID(jsonObject.getString("id"));
                            spinnerModel.setSpinnerName(jsonObject.getString("name"));
                            arrCaseSubModel.add(spinnerModel);
                            arrCaseSubString.add(jsonObject.getString("name"));
                        }

                        Utilities.showLog("ArraySize" + String.valueOf(arrCaseSubString.size()));
                        case_sub_category.setAdapter(caseSubSpinnerAdapter);
                        case_sub_category.setPrompt("Choose Location of activity");
                        case_sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // An empty caseSubID, from the placeholder, makes both submit
                                // buttons stop at the place check.
                                caseSubID = arrCaseSubModel.get(position).getSpinnerID();
                                caseSubName = arrCaseSubModel.get(position).getSpinnerName();

                                // Same rule as offline: the camera button shows only for a real
                                // location.
                                if (position <= 0) {
                                    imgClick.setVisibility(View.GONE);
                                } else {
                                    imgClick.setVisibility(View.VISIBLE);
                                }
                                if (caseSubName.equalsIgnoreCase("Any other")) {
                                    other_location_layout.setVisibility(View.VISIBLE);
                                } else {
                                    other_location_layout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.handleVolleyError(ActivityReport.this, error);
                Utilities.showLog(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Replaces gpsTracker with a new instance and returns whether it can supply a location; when
     * it can't, GPSTracker's own settings dialog is shown.
     */
    private boolean getLocation() {

        // Get Location Manager and check for GPS & Network location services
        gpsTracker = new GPSTracker(getApplicationContext());
        // Check if GPS enabled

        if (gpsTracker.canGetLocation()) {
            return true;
        } else {
            // Can't get location.
            // GPS or network is not enabled.
            // Ask user to enable GPS/network in settings.
            gpsTracker.showSettingsAlert();
            return false;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera result is handled; a cancelled capture leaves both photo slots
        // unchanged, and an IOException while reading the photo is logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA: {
                    try {
                        onCaptureImageResult(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                break;
            }
        }
    }

    /**
     * Starts the camera with a new timestamped file as the output target, so the full-size photo
     * is written at selectedImageUri instead of coming back in the result intent.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        selectedImageUri = Uri.fromFile(getOutputMediafile(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
        // Launches only when some app can handle image capture; otherwise the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * Returns a file under Pictures/app name, creating that folder if needed, or null when the
     * folder can't be made or the type isn't an image. Names carry the time to the second, as
     * IMG_yyyyMMdd_HHmmss.png.
     */
    private File getOutputMediafile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".png");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Asks the media scanner to index the file so it appears in gallery apps.
     */
    private static void refreshGallery(String mediaPath, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(mediaPath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Handles a finished capture: compresses the file, decodes the original for display, encodes
     * it as Base64 and fills the first empty photo slot.
     */
    private void onCaptureImageResult(Intent data) throws IOException {

        try {
            realPath = selectedImageUri.getPath();
            // If compression throws, the original path is used for the name and the gallery scan.
            realPath1 = CompressImage.compressImage(realPath);
        } catch (Exception e) {
            realPath1 = selectedImageUri.getPath();
            e.printStackTrace();
        }
        // Takes the last path segment, so /x/y/IMG_a.png gives IMG_a.png; this is the name sent to
        // the server and stored offline.
        filename = realPath1.substring(realPath1.lastIndexOf("/") + 1);
        // The bitmap is decoded from the original capture Uri, not the compressed copy, so the
        // Base64 upload re-encodes the full-resolution image.
        thumbnail = getBitmapFromUri(selectedImageUri);
        refreshGallery(realPath1, getApplicationContext());
        // The first capture goes to imgOne and immediately opens the camera again for the second;
        // the inputs stay locked meanwhile.
        if (imgOne.getDrawable() == null) {
            imgOne.setImageBitmap(thumbnail);
            imgOne.setVisibility(View.VISIBLE);
            getStringImage1(thumbnail);
            getFileName1 = filename;
            cameraIntent();
            tvNumParticipent.setEnabled(false);
            etPreRegNum.setEnabled(false);
            tvNameOne.setEnabled(false);
            tvMobileOne.setEnabled(false);
            tvNameTwo.setEnabled(false);
            tvMobileTwo.setEnabled(false);
            tvComent.setEnabled(false);
        } else {
            // Any later capture fills or replaces imgTwo and unlocks the text fields; etPreRegNum
            // stays locked until a participant count is typed.
            imgTwo.setImageBitmap(thumbnail);
            imgTwo.setVisibility(View.VISIBLE);
            getStringImage2(thumbnail);
            getFileName2 = filename;
            tvNumParticipent.setEnabled(true);
            etPreRegNum.setEnabled(false);
            tvNameOne.setEnabled(true);
            tvMobileOne.setEnabled(true);
            tvNameTwo.setEnabled(true);
            tvMobileTwo.setEnabled(true);
            tvComent.setEnabled(true);
        }

        Log.e("CAMERA : ", "path : " + realPath1 + "filename : " + filename);
    }


    /**
     * Opens the Uri read-only through the ContentResolver, decodes the whole image and closes the
     * descriptor; BitmapFactory returns null when the data can't be decoded.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Compresses to JPEG at quality 100, then Base64 with line breaks every 76 characters. Every 3
     * bytes become 4 characters, so 300000 bytes give 400000 characters plus line breaks. The
     * result lands in encodedImage1, which both submit paths read.
     */
    public String getStringImage1(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        encodedImage1 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.e("Image1", "" + encodedImage1);
        return encodedImage1;
    }

    /**
     * Same as getStringImage1, but fills encodedImage2 for the second photo.
     */
    public String getStringImage2(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        encodedImage2 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.e("Image2", "" + encodedImage2);
        return encodedImage2;
    }

    /**
     * The window flags are set on any version this runs on, but setting the colour needs API 21,
     * hence the inner check.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setActionBarColor() {
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(ActivityReport.this, R.color.dark_green));
        }

    }

    /**
     * Coming back to this screen, for example from location settings, re-checks location and
     * either rebuilds the tracker or asks again; onResume follows and runs the same check.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Call","restart");
        if (Common.isLocationEnabled(this)) {
            getLocation();
        } else {
            Common.showSettingsAlert(ActivityReport.this);
        }
    }

    /**
     * Only logs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("Call","start");
    }

    /**
     * Also runs right after onCreate, so the first showing checks location again after onCreate
     * has already built a tracker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Call","resume");
        if (Common.isLocationEnabled(this)) {
            getLocation();
        } else {
            Common.showSettingsAlert(ActivityReport.this);
        }
    }
}
