/*
 * Collects a legal-aid pre-registration (applicant name, 10-digit mobile number, age, gender, case
 * category and three suggested date/time slots) and either saves it to the local database or sends
 * it on through an OTP check. onCreate binds the views through getFieldID, which loads the case
 * categories from the server when connected or from the JSON cached in Session when not. Choosing
 * a category fetches its sub-categories, and the date rows open a date picker followed by a time
 * picker. The offline button validates the form and writes a PerRegistrationModel row through
 * DatabaseHandler. The online button builds the JSON payload, requests an OTP for the mobile
 * number and, on success, moves to the OTP screen.
 */
package com.dorlalix.telelaw.Activity.PreRegistration;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlalix.telelaw.Activity.MainActivity;
import com.dorlalix.telelaw.Activity.Pre_Registration_OTP_Activity;
import com.dorlalix.telelaw.Adapter.CaseCategoryAdapter;
import com.dorlalix.telelaw.Common.Common;
import com.dorlalix.telelaw.Common.CommonUrl;
import com.dorlalix.telelaw.Common.GPSTracker;
import com.dorlalix.telelaw.Common.MyProgressDialog;
import com.dorlalix.telelaw.Common.Session;
import com.dorlalix.telelaw.Common.SessionManager;
import com.dorlalix.telelaw.Common.Utilities;
import com.dorlalix.telelaw.DB.DatabaseHandler;
import com.dorlalix.telelaw.DBModel.PerRegistrationModel;
import com.dorlalix.telelaw.Model.ConnectivityReceiver;
import com.dorlalix.telelaw.Model.SpinnerModel;
import com.dorlalix.telelaw.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pre_Registration extends AppCompatActivity implements View.OnClickListener{
    TextView tvFirstDate, tvSecondDate, tvThirdDate, tvFirstTime, tvSecondTime, tvThirdTime;
    LinearLayout linearLayoutFirstClick, linearLayoutSecondClick, linearLayoutThirdClick, other_case_layout;
    LinearLayout case_sub_layout;
    int day;
    /**
     * Written by getAge as a side effect, and read by getDateofBirth right after that call.
     */
    String age_count;
    GPSTracker gpsTracker;
    /**
     * Id of the checked gender radio button, read again on each save so selectedRadioButton
     * matches the current choice.
     */
    int selectedId;
    int month;
    int year;
    /**
     * Which suggested-slot row was tapped (1, 2 or 3); getDate and getTime both read it to decide
     * which TextViews receive the picked date and time.
     */
    int id_click;
    Session session;
    String responseString;
    Calendar mcurrentDate, mcurrentTime;
    String message;
    JSONObject jsonObject;
    int dob_mYear, dob_mMonth, dob_mDay;
    /**
     * Together with second_dob_value and dob_value, holds the dd-MM-yyyy text of each suggested
     * date so getDate can reject a date already used by another slot; all three start empty, so
     * the first pick never matches.
     */
    String third_dob_value = "";
    String second_dob_value = "";
    String dob_value = "";
    /**
     * caseID stays empty until a real category is chosen, because the placeholder row carries an
     * empty id; both save paths treat an empty caseID as "no category selected".
     */
    String caseName = "";
    String caseID = "";
    RadioButton radioMale, radioFemale, radioTransgender, selectedRadioButton;
    CardView online_button, offline_button;
    EditText applicant_name, mobile_no, date_of_birth, other_case;
    RadioGroup radioGroupGender;
    private ArrayList<SpinnerModel> arrCaseModel;
    ArrayList<String> arrCaseString = new ArrayList<>();
    Spinner case_category, case_sub_category;
    DatabaseHandler databaseHandler;
    CaseCategoryAdapter caseSpinnerAdapter;
    private ArrayList<SpinnerModel> arrCaseSubModel;
    ArrayList<String> arrCaseSubString = new ArrayList<>();
    String caseSubName = "";
    CaseCategoryAdapter caseSubSpinnerAdapter;
    String caseSubID = "";
    SessionManager sessionManager;
    /**
     * Lower-case gender set by the RadioGroup listener and sent in the online payload; the offline
     * save stores the radio button's label text instead.
     */
    String genderValue = "";
    /**
     * Public static so the online payload built in SavePreRegistrationData stays reachable after
     * this activity finishes; each online save replaces it.
     */
    public static JSONArray jsonArray;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before getFieldID, because every findViewById there needs the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pre_registration);
        setActionBarColor();
        session = new Session(this);
        sessionManager = new SessionManager(this);
        // Binds the views before the click listeners below are attached; otherwise those fields
        // would still be null.
        getFieldID();
        online_button.setOnClickListener(this);
        offline_button.setOnClickListener(this);
        radioTransgender.setOnClickListener(this);
        radioFemale.setOnClickListener(this);
        radioMale.setOnClickListener(this);
        linearLayoutFirstClick.setOnClickListener(this);
        linearLayoutSecondClick.setOnClickListener(this);
        linearLayoutThirdClick.setOnClickListener(this);
        // When the location permission check fails, a GPSTracker is still created so the later
        // getLatitude and getLongitude calls in both save paths have an object to read.
        if (Common.getLocationPermission(this)) {
            getLocation();
        } else {
            gpsTracker = new GPSTracker(getApplicationContext());
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar once setSupportActionBar has been called on
        // the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Looks up every view, hides the sub-category and "other case" rows until a category needs
     * them, and creates both spinner adapters over the model lists. It then attaches the gender
     * and input watchers and fills the category spinner from the network or from the cache.
     */
    public void getFieldID() {
        applicant_name = (EditText) findViewById(R.id.applicant_name);
        mobile_no = (EditText) findViewById(R.id.mobile_no);
        date_of_birth = (EditText) findViewById(R.id.date_of_birth);
        radioGroupGender = (RadioGroup) findViewById(R.id.gender);
        radioMale = (RadioButton) findViewById(R.id.male);
        radioFemale = (RadioButton) findViewById(R.id.female);
        radioTransgender = (RadioButton) findViewById(R.id.transgender);
        case_category = (Spinner) findViewById(R.id.case_category);
        case_sub_layout = (LinearLayout) findViewById(R.id.case_sub_layout);
        // Stays hidden; the sub-category response handler below also leaves it GONE.
        case_sub_layout.setVisibility(View.GONE);
        case_sub_category = (Spinner) findViewById(R.id.case_sub_category);
        online_button = (CardView) findViewById(R.id.online_button);
        offline_button = (CardView) findViewById(R.id.offline_button);
        linearLayoutFirstClick = (LinearLayout) findViewById(R.id.first_date_click);
        linearLayoutSecondClick = (LinearLayout) findViewById(R.id.second_date_click);
        linearLayoutThirdClick = (LinearLayout) findViewById(R.id.third_date_click);
        other_case = (EditText) findViewById(R.id.other_case);
        other_case_layout = (LinearLayout) findViewById(R.id.other_case_layout);
        other_case_layout.setVisibility(View.GONE);
        tvFirstDate = (TextView) findViewById(R.id.first_date);
        tvSecondDate = (TextView) findViewById(R.id.second_date);
        tvThirdDate = (TextView) findViewById(R.id.third_date);
        tvFirstTime = (TextView) findViewById(R.id.first_time);
        tvSecondTime = (TextView) findViewById(R.id.second_time);
        tvThirdTime = (TextView) findViewById(R.id.third_time);
        arrCaseModel = new ArrayList<>();
        arrCaseSubModel = new ArrayList<>();
        // Each adapter keeps the list it was given, so later code fills arrCaseModel or
        // arrCaseSubModel in place and calls setAdapter again to show the new rows.
        caseSpinnerAdapter = new CaseCategoryAdapter(this, R.layout.sector_items, arrCaseModel);
        caseSubSpinnerAdapter = new CaseCategoryAdapter(this, R.layout.sector_items, arrCaseSubModel);
        databaseHandler = new DatabaseHandler(Pre_Registration.this);
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked id to the fixed lower-case value sent as "Gender"; an id not
                // listed leaves genderValue unchanged.
                switch (i) {
                    case R.id.female:
                        genderValue = "female";
                        break;
                    case R.id.male:
                        genderValue = "male";
                        break;
                    case R.id.transgender:
                        genderValue = "transgender";
                        break;
                }
            }
        });

        // When online, the server list also refreshes the Session cache that the offline branch
        // reads on a later visit.
        if (ConnectivityReceiver.isConnected()) {
            setCaseSpinner();
        } else {
            setOfflineCaseSpinner();
        }

        mobile_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Flags the field on every edit until it holds exactly 10 characters, e.g. 9
                // digits shows "Please Enter 10 digit Mobile No.". The buttons repeat the same
                // length check before saving.
                if (edt.toString().equalsIgnoreCase("")) {
                    mobile_no.setError("Please Enter Mobile No.");
                } else if (edt.toString().length() != 10) {
                    mobile_no.setError("Please Enter 10 digit Mobile No.");
                } else if (edt.toString().length() == 1 && edt.toString().startsWith("0")) {
                    edt.clear();
                }
            }
        });

        date_of_birth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {

                // The field holds an age, not a date. More than two characters shows an error; an
                // empty field is left alone.
                if (!edt.toString().equalsIgnoreCase("")) {
                    if (edt.toString().length() > 2) {
                        date_of_birth.setError("Please Enter Valid Age.");
                    }else if (Integer.parseInt(edt.toString()) >= 100) {
                        edt.clear();
                        date_of_birth.setError("Age should be less than or equal to 99 year.");
                    }
                }

            }
        });

    }

    /**
     * Rebuilds the category list from the JSON cached in Session, with a "Select Case" placeholder
     * at index 0. If the cache is empty, only the placeholder is shown and no selection listener
     * is attached, so caseID stays empty and both buttons stop at "Please Select Case Category". A
     * JSON parse failure is caught and leaves whatever was added before it.
     */
    private void setOfflineCaseSpinner() {
        try {
            if (session.getCaseCategoryJson().length() == 0) {
                arrCaseString.clear();
                arrCaseModel.clear();
                arrCaseString.add("Select");
                SpinnerModel model = new SpinnerModel();
                model.setSpinnerID("");
                model.setSpinnerName("Select Case");
                arrCaseModel.add(model);
                case_category.setAdapter(caseSpinnerAdapter);
                Utilities.showLog("json" + session.getCaseCategoryJson());
            } else {
                // The cache is expected to be an array of objects with "id" and "name", as written
                // by setCaseSpinner.
                JSONArray jsonArray = new JSONArray(session.getCaseCategoryJson());
                arrCaseString.clear();
                arrCaseModel.clear();
                arrCaseString.add("Select");
                SpinnerModel model = new SpinnerModel();
                model.setSpinnerID("");
                model.setSpinnerName("Select Case");
                arrCaseModel.add(model);
                case_category.setAdapter(caseSpinnerAdapter);
                for (int i = 0; i < jsonArray.length(); i++) {
                    SpinnerModel model1 = new SpinnerModel();
                    JSONObject jsonobj = jsonArray.getJSONObject(i);
                    model1.setSpinnerID(jsonobj.getString("id"));
                    model1.setSpinnerName(jsonobj.getString("name"));
                    arrCaseModel.add(model1);
                    arrCaseString.add(jsonobj.getString("name"));
                }
                case_category.setAdapter(caseSpinnerAdapter);
                case_category.setPrompt("Choose Case Category");
                case_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Spinner position i indexes arrCaseModel directly, since the placeholder
                        // occupies index 0 and server rows follow in order.
                        caseID = arrCaseModel.get(i).getSpinnerID();
                        caseName = arrCaseModel.get(i).getSpinnerName();
                        // The sub-category request is skipped for the placeholder, whose id is
                        // empty.
                        if (!caseID.equalsIgnoreCase("")) {
                            setCaseSubSpinner();
                        }
                        // Only a category whose name matches this text exactly (ignoring case)
                        // shows the free-text field, whose value is then required and saved as the
                        // other category.
                        if (caseName.equalsIgnoreCase("Any other /Please specify.")) {
                            other_case_layout.setVisibility(View.VISIBLE);
                        } else {
                            other_case_layout.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                Utilities.showLog("json" + session.getCaseCategoryJson());
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public void onClick(View view) {
        // The two save buttons share the same first checks but differ after that: offline also
        // requires all three suggested dates, while online does not.
        switch (view.getId()) {
            case R.id.offline_button:
                // Checks run in order and stop at the first failure, showing one toast each. Name,
                // then empty mobile, then a length other than 10, then gender, then the three
                // dates, then category.
                if (applicant_name.getText().toString().length() == 0) {
                    Toast.makeText(Pre_Registration.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                } else if(mobile_no.getText().toString().length() == 0){
                    Toast.makeText(Pre_Registration.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (mobile_no.getText().toString().length() != 10) {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (radioGroupGender.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_SHORT).show();
                } else if (tvFirstDate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select First Date ", Toast.LENGTH_SHORT).show();
                } else if (tvSecondDate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Second Date ", Toast.LENGTH_SHORT).show();
                } else if (tvThirdDate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Third Date ", Toast.LENGTH_SHORT).show();
                } else if (caseID.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Case Category", Toast.LENGTH_SHORT).show();
                } else if (caseName.equalsIgnoreCase("Any other /Please specify.")) {
                    if (other_case.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "Please Enter Other Case Category", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedId = radioGroupGender.getCheckedRadioButtonId();
                        selectedRadioButton = (RadioButton) findViewById(selectedId);
                        // A single-digit age is stored with a leading zero, e.g. "7" becomes "07";
                        // two-digit ages are stored as typed.
                        if (date_of_birth.getText().toString().length() == 1){
                            // Each slot is stored as date text plus a space plus time text, e.g.
                            // "dd-MM-yyyy" then " 14:5". Latitude and longitude come from
                            // whichever GPSTracker was created last.
                            databaseHandler.addPreRegistration(new PerRegistrationModel("" + applicant_name.getText().toString(), "" + mobile_no.getText().toString(), "0" + date_of_birth.getText().toString(), "" + selectedRadioButton.getText(), "" + caseID, "" + caseSubID, tvFirstDate.getText().toString() + " " + tvFirstTime.getText().toString(), tvSecondDate.getText().toString() + " " + tvSecondTime.getText().toString(), tvThirdDate.getText().toString() + " " + tvThirdTime.getText().toString(), gpsTracker.getLatitude(), gpsTracker.getLongitude(), other_case.getText().toString()));
                        }else{
                            databaseHandler.addPreRegistration(new PerRegistrationModel("" + applicant_name.getText().toString(), "" + mobile_no.getText().toString(), "" + date_of_birth.getText().toString(), "" + selectedRadioButton.getText(), "" + caseID, "" + caseSubID, tvFirstDate.getText().toString() + " " + tvFirstTime.getText().toString(), tvSecondDate.getText().toString() + " " + tvSecondTime.getText().toString(), tvThirdDate.getText().toString() + " " + tvThirdTime.getText().toString(), gpsTracker.getLatitude(), gpsTracker.getLongitude(), other_case.getText().toString()));
                        }

                        // After a local save the form is closed and the user returns to
                        // MainActivity; nothing is sent to the server on this path.
                        Intent intent = new Intent(Pre_Registration.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(Pre_Registration.this, "Data Save Successfully", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    selectedId = radioGroupGender.getCheckedRadioButtonId();
                    selectedRadioButton = (RadioButton) findViewById(selectedId);
                    if (date_of_birth.getText().toString().length() == 1){
                        databaseHandler.addPreRegistration(new PerRegistrationModel("" + applicant_name.getText().toString(), "" + mobile_no.getText().toString(), "0" + date_of_birth.getText().toString(), "" + selectedRadioButton.getText(), "" + caseID, "" + caseSubID, tvFirstDate.getText().toString() + " " + tvFirstTime.getText().toString(), tvSecondDate.getText().toString() + " " + tvSecondTime.getText().toString(), tvThirdDate.getText().toString() + " " + tvThirdTime.getText().toString(), gpsTracker.getLatitude(), gpsTracker.getLongitude(), ""));
                    }else{
                        // Same row as the "other" branch but with an empty other-category text.
                        databaseHandler.addPreRegistration(new PerRegistrationModel("" + applicant_name.getText().toString(), "" + mobile_no.getText().toString(), "" + date_of_birth.getText().toString(), "" + selectedRadioButton.getText(), "" + caseID, "" + caseSubID, tvFirstDate.getText().toString() + " " + tvFirstTime.getText().toString(), tvSecondDate.getText().toString() + " " + tvSecondTime.getText().toString(), tvThirdDate.getText().toString() + " " + tvThirdTime.getText().toString(), gpsTracker.getLatitude(), gpsTracker.getLongitude(), ""));
                    }
                    Intent intent = new Intent(Pre_Registration.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(Pre_Registration.this, "Data Save Successfully", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.online_button:
                // Online validation skips the date checks; empty date TextViews are sent as a bare
                // space between date and time.
                if (applicant_name.getText().toString().length() == 0) {
                    Toast.makeText(Pre_Registration.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                }else if(mobile_no.getText().toString().length() == 0){
                    Toast.makeText(Pre_Registration.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (mobile_no.getText().toString().length() != 10) {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (radioGroupGender.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_SHORT).show();
                } else if (caseID.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Case Category", Toast.LENGTH_SHORT).show();
                } else if (caseName.equalsIgnoreCase("Any other /Please specify.")) {
                    if (other_case.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "Please Enter Other Case Category", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedId = radioGroupGender.getCheckedRadioButtonId();
                        selectedRadioButton = (RadioButton) findViewById(selectedId);
                        // Both connectivity and enabled location are needed. Otherwise the
                        // no-internet or location-settings dialog is shown and nothing is built.
                        if (ConnectivityReceiver.isConnected()) {
                            if (Common.isLocationEnabled(Pre_Registration.this)) {
                                // Recreates the tracker so the coordinates put into the payload
                                // are read from a fresh GPSTracker.
                                getLocation();
                                SavePreRegistrationData();
                            }else{
                                Common.showSettingsAlert(Pre_Registration.this);
                            }

                        } else {
                            Common.noInternet(this);
                        }
                    }
                } else {
                    selectedId = radioGroupGender.getCheckedRadioButtonId();
                    selectedRadioButton = (RadioButton) findViewById(selectedId);
                    if (ConnectivityReceiver.isConnected()) {
                        if (Common.isLocationEnabled(Pre_Registration.this)) {
                            getLocation();
                            SavePreRegistrationData();
                        }else{
                            Common.showSettingsAlert(Pre_Registration.this);
                        }
                    } else {
                        Common.noInternet(this);
                    }
                }

                break;
            case R.id.first_date_click:
                // Records the row before opening the picker, because the picker callbacks run
                // later and read id_click to pick their target TextViews.
                id_click = 1;
                getDate();
                break;
            case R.id.second_date_click:
                id_click = 2;
                getDate();
                break;
            case R.id.third_date_click:
                id_click = 3;
                getDate();
                break;
        }
    }

    /**
     * Fetches the category list for the session language with a GET and rebuilds the spinner. A
     * non-empty response also overwrites the Session cache used offline. An empty array changes
     * nothing but arrCaseString, and errors go to Utilities.handleVolleyError.
     */
    private void setCaseSpinner() {
        // Volley.newRequestQueue creates and starts a new queue on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The language code from SessionManager is appended directly to the category URL.
        Log.e("CASECATE",CommonUrl.CASE_CATEGORY+sessionManager.getLanguage());
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                CommonUrl.CASE_CATEGORY+sessionManager.getLanguage(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Utilities.showLog(response);
                    JSONArray jsonArray = new JSONArray(response);
                    arrCaseString.clear();
                    arrCaseString.add("Select");
                    if (jsonArray.length() != 0) {
                        // Stores the raw array text so setOfflineCaseSpinner can parse the same
                        // structure without a network.
                        session.setCaseCategoryJson(jsonArray.toString());
                        SpinnerModel model = new SpinnerModel();
                        model.setSpinnerID("");
                        // Unlike the offline path, the placeholder label comes from a string
                        // resource, so it can follow the app language.
                        model.setSpinnerName(getResources().getString(R.string.select_case));
                        arrCaseModel.add(model);
                        case_category.setAdapter(caseSpinnerAdapter);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SpinnerModel model1 = new SpinnerModel();
                            JSONObject jsonobj = jsonArray.getJSONObject(i);
                            model1.setSpinnerID(jsonobj.getString("id"));
                            model1.setSpinnerName(jsonobj.getString("name"));
                            arrCaseModel.add(model1);
                            arrCaseString.add(jsonobj.getString("name"));
                        }
                        case_category.setAdapter(caseSpinnerAdapter);
                        case_category.setPrompt(getResources().getString(R.string.choose_case));
                        case_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                caseID = arrCaseModel.get(i).getSpinnerID();
                                caseName = arrCaseModel.get(i).getSpinnerName();
                                if (!caseID.equalsIgnoreCase("")) {
                                    setCaseSubSpinner();
                                }
                                if (caseName.equalsIgnoreCase("Any other /Please specify.")) {
                                    other_case_layout.setVisibility(View.VISIBLE);
                                } else {
                                    other_case_layout.setVisibility(View.GONE);

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.handleVolleyError(Pre_Registration.this, error);
                        Utilities.showLog(error.toString());
                    }
                }) {

            // No form parameters are sent; the category request relies on the URL alone.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // 20000 ms initial timeout with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Loads the sub-categories of the current caseID and rebuilds arrCaseSubModel with a
     * placeholder at index 0. Selecting a row sets caseSubID and caseSubName. Only the offline
     * save reads caseSubID; the online payload sends "0".
     */
    private void setCaseSubSpinner() {
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        StringRequest mStringRequest = new StringRequest(Request.Method.GET,
                CommonUrl.CASE_SUB_CATEGORY + caseID + "/CASESUBCATEGORY/0", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Utilities.showLog(s);
                    JSONArray jsonArray = new JSONArray(s);
                    arrCaseSubString.clear();
                    arrCaseSubString.add("Select Case Sub Category");
                    if (jsonArray.length() != 0) {
                        case_sub_layout.setVisibility(View.GONE);
                        SpinnerModel model = new SpinnerModel();
                        model.setSpinnerID("");
                        // Clearing here keeps rows from a previously chosen category out of the
                        // list; an empty response skips this block and keeps the old rows.
                        arrCaseSubModel.clear();
                        model.setSpinnerName("Select Case Sub Category");
                        arrCaseSubModel.add(model);
                        case_sub_category.setAdapter(caseSubSpinnerAdapter);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SpinnerModel model1 = new SpinnerModel();
                            JSONObject jsonobj = jsonArray.getJSONObject(i);
                            model1.setSpinnerID(jsonobj.getString("id"));
                            model1.setSpinnerName(jsonobj.getString("name"));
                            arrCaseSubModel.add(model1);
                            arrCaseSubString.add(jsonobj.getString("name"));
                        }
                        Utilities.showLog("ArraySize" + String.valueOf(arrCaseSubString.size()));
                        case_sub_category.setAdapter(caseSubSpinnerAdapter);
                        case_sub_category.setPrompt("Select Case Sub Category");
                        case_sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                caseSubID = arrCaseSubModel.get(i).getSpinnerID();
                                caseSubName = arrCaseSubModel.get(i).getSpinnerName();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.handleVolleyError(Pre_Registration.this, volleyError);
                Utilities.showLog(volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Initial timeout of 0 ms, unlike the 20000 ms used for the category list.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Shows a date picker capped at today, formats the choice as dd-MM-yyyy into dob_value and the
     * age field, and records year, month and day. It writes the same dob_value field that getDate
     * uses for the first suggested slot.
     */
    private void getDateofBirth() {

        mcurrentDate = Calendar.getInstance();
        dob_mYear = mcurrentDate.get(Calendar.YEAR);
        dob_mMonth = mcurrentDate.get(Calendar.MONTH);
        dob_mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                mcurrentDate.set(Calendar.YEAR, selectedYear);
                mcurrentDate.set(Calendar.MONTH, selectedMonth);
                mcurrentDate.set(Calendar.DAY_OF_MONTH, selectedDay);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                dob_value = sdf.format(mcurrentDate.getTime());

                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                // getAge must run before the parse on the next line, because it is what fills
                // age_count.
                String ageS = getAge(year, month, day);
                Integer ageI = Integer.parseInt(age_count);
                date_of_birth.setText(dob_value);

            }
        }, dob_mYear, dob_mMonth, dob_mDay);
        mDatePicker.setTitle("Select date");
        // The latest selectable date is the current moment, so future birth dates cannot be
        // picked.
        mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
        mDatePicker.show();
    }

    /**
     * Opens a date picker limited to the next two weeks, formats the choice as dd-MM-yyyy and,
     * unless another slot already holds that date, shows it in the slot chosen by id_click and
     * chains into getTime for the same slot.
     */
    private void getDate() {

        mcurrentDate = Calendar.getInstance();
        dob_mYear = mcurrentDate.get(Calendar.YEAR);
        dob_mMonth = mcurrentDate.get(Calendar.MONTH);
        dob_mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                mcurrentDate.set(Calendar.YEAR, selectedYear);
                mcurrentDate.set(Calendar.MONTH, selectedMonth);
                mcurrentDate.set(Calendar.DAY_OF_MONTH, selectedDay);

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                // The format pattern gives e.g. day 5 of month index 5 as "05-06-" followed by the
                // year, since Calendar months start at 0.
                if (id_click == 1) {
                    dob_value = sdf.format(mcurrentDate.getTime());
                    // String comparison of the formatted dates; an unset slot is "", which never
                    // equals a formatted date.
                    if (dob_value.equalsIgnoreCase(second_dob_value) || dob_value.equalsIgnoreCase(third_dob_value)) {
                        Toast.makeText(Pre_Registration.this, "Please select different date", Toast.LENGTH_SHORT).show();
                    } else {
                        tvFirstDate.setText(dob_value);
                        // The time picker opens only after an accepted date, so a slot's time is
                        // set after its date.
                        getTime();
                    }

                } else if (id_click == 2) {
                    second_dob_value = sdf.format(mcurrentDate.getTime());
                    if (second_dob_value.equalsIgnoreCase(dob_value) || second_dob_value.equalsIgnoreCase(third_dob_value)) {
                        Toast.makeText(Pre_Registration.this, "Please select different date", Toast.LENGTH_SHORT).show();
                    } else {
                        tvSecondDate.setText(second_dob_value);
                        getTime();
                    }
                } else if (id_click == 3) {
                    third_dob_value = sdf.format(mcurrentDate.getTime());
                    if (third_dob_value.equalsIgnoreCase(dob_value) || third_dob_value.equalsIgnoreCase(second_dob_value)) {
                        Toast.makeText(Pre_Registration.this, "Please select different date", Toast.LENGTH_SHORT).show();
                    } else {
                        tvThirdDate.setText(third_dob_value);
                        getTime();
                    }
                }
            }
        }, dob_mYear, dob_mMonth, dob_mDay);
        mDatePicker.setTitle("Select date");
        // This bound is replaced two lines below by the one-second-earlier value.
        mDatePicker.getDatePicker().setMinDate(new Date().getTime());
        // Selectable range: from today up to two weeks ahead
        long now = System.currentTimeMillis() - 1000;
        // Using a moment one second in the past as the minimum keeps the current instant, and so
        // today, inside the allowed range.
        mDatePicker.getDatePicker().setMinDate(now);
        // 1000 * 60 * 60 * 24 * 14 = 1,209,600,000 ms, fourteen days, which still fits in an int
        // before being added to the long.
        mDatePicker.getDatePicker().setMaxDate(now + (1000 * 60 * 60 * 24 * 14));
        mDatePicker.show();
    }

    /**
     * Opens a time picker starting at the current hour and minute and writes the chosen time into
     * the slot selected by id_click.
     */
    private void getTime() {
        mcurrentDate = Calendar.getInstance();
        mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        // The last argument false shows a 12-hour clock, but onTimeSet still receives hours from 0
        // to 23.
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                if (id_click == 1) {
                    // Hours and minutes are joined without zero padding, e.g. 9 and 5 give "9:5",
                    // and 14 and 30 give "14:30".
                    tvFirstTime.setText(selectedHour + ":" + selectedMinute);
                } else if (id_click == 2) {
                    tvSecondTime.setText(selectedHour + ":" + selectedMinute);
                } else if (id_click == 3) {
                    tvThirdTime.setText(selectedHour + ":" + selectedMinute);
                }
            }
        }, hour, minute, false);
        mTimePicker.show();
    }

    /**
     * Computes whole years between the given date and today and stores the result in age_count as
     * well as returning it.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // month uses Calendar's 0-based numbering, matching the DatePicker callback values passed
        // in.
        dob.set(year, month, day);

        // The year difference is reduced by one when this year's birthday has not yet come. With
        // the birthday at month 5 day 20, today at month 5 day 10 and a year difference of 30, the
        // result is 29.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }

        age_count = String.valueOf(age);

        Log.d("", getClass().getSimpleName() + ": Age in year= " + age);

        return age_count;
    }

    /**
     * Builds a one-element JSON array holding the applicant fields, case ids and the PLV user id
     * from Session, and logs it with the endpoint constant after showing the progress dialog.
     */
    private void savePlvReeRegistration() {
        MyProgressDialog.showDialog(this);
        RequestQueue queue = Volley.newRequestQueue(this);
        final JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("FirstName", applicant_name.getText().toString());
            jsonObject.put("Mobile", mobile_no.getText().toString());
            jsonObject.put("Gender", genderValue);
            jsonObject.put("DateOfBirth", date_of_birth.getText().toString());
            jsonObject.put("RefCaseCatID", caseID);
            jsonObject.put("RefCaseSubCatID", caseSubID);
            jsonObject.put("RefPLVID", session.getUserID());
            jsonObject.put("SuggestedDateTime", "9");

            jsonArray.put(jsonObject);

            Log.e("PRERequest", "" + jsonArray);

            Log.e("PREURL", CommonUrl.SAVE_PLV_PRE_REGISTRATION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the online payload into the static jsonArray as a single object, including age,
     * location, other-category text and a "SuggestDate" array of three date-time objects, then
     * starts the OTP request. Any exception while building is caught and printed, and then
     * varify_OTP is not called.
     */
    public void SavePreRegistrationData(){
        JSONObject jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        JSONArray array = new JSONArray();
        try {
            jsonObject.put("FirstName", applicant_name.getText().toString());
            jsonObject.put("Mobile", mobile_no.getText().toString());
            jsonObject.put("Gender", genderValue);
            // Same leading-zero rule as the offline save: "7" is sent as "07".
            if (date_of_birth.getText().toString().length() == 1) {
                jsonObject.put("Age", "0" + date_of_birth.getText().toString());
            }else{
                jsonObject.put("Age", date_of_birth.getText().toString());
            }
            jsonObject.put("RefCaseCatID", caseID);
            // The sub-category is always sent as "0" here, whatever was picked.
            jsonObject.put("RefCaseSubCatID", "0");
            jsonObject.put("RefPLVID", session.getUserID());
            jsonObject.put("SuggestedDateTime", "8");
            jsonObject.put("Latitude",gpsTracker.getLatitude());
            jsonObject.put("Longitude",gpsTracker.getLongitude());
            jsonObject.put("OtherCaseCategory",other_case.getText().toString());

            // Each of the three slots becomes {"SuggestedTimeDate": date + " " + time} at a fixed
            // index 0, 1 or 2 of the array.
            JSONObject dateObject1 = new JSONObject();
            dateObject1.put("SuggestedTimeDate",tvFirstDate.getText().toString() + " " + tvFirstTime.getText().toString());
            array.put(0,dateObject1);

            JSONObject dateObject2 = new JSONObject();
            dateObject2.put("SuggestedTimeDate",tvSecondDate.getText().toString() + " " + tvSecondTime.getText().toString());
            array.put(1,dateObject2);

            JSONObject dateObject3 = new JSONObject();
            dateObject3.put("SuggestedTimeDate",tvThirdDate.getText().toString() + " " + tvThirdTime.getText().toString());
            array.put(2,dateObject3);
            jsonObject.put("SuggestDate",array);

            jsonArray.put(jsonObject);
            // Only the mobile number is sent at this point; the full payload stays in jsonArray.
            varify_OTP();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Posts {"MobileNo": mobile} to the OTP endpoint with the progress dialog shown. A "success"
     * message saves the mobile number in Session and opens the OTP screen; any other message is
     * shown as a toast. A network error only hides the dialog.
     */
    private void varify_OTP() {
        MyProgressDialog.showDialog(this);
        RequestQueue queue = Volley.newRequestQueue(this);
        try {
            // Assigns the instance field so the response listener can log the exact body that was
            // sent.
            jsonObject = new JSONObject();
            jsonObject.put("MobileNo", mobile_no.getText().toString());
        } catch (JSONException e) {
        }
        // A JsonObjectRequest built with a non-null body and no method argument is sent as POST.
        JsonObjectRequest jsonObj = new JsonObjectRequest(CommonUrl.VARIFY_OTP, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("OtpResponse", "" + response);
                Log.e("OtpParameter",CommonUrl.VARIFY_OTP+","+jsonObject.toString());
                MyProgressDialog.hideDialog();
                try {
                    // The comparison ignores case; a response without "message" throws
                    // JSONException, which is caught and printed, leaving the user on this screen.
                    if (response.getString("message").equalsIgnoreCase("success")) {
                        Intent intent = new Intent(Pre_Registration.this, Pre_Registration_OTP_Activity.class);
                        // The mobile number is stored before the OTP activity starts and this one
                        // finishes, so it remains available after the form is gone.
                        session.createPreMobile(mobile_no.getText().toString());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(Pre_Registration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyProgressDialog.hideDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                Log.e("LoginParameter", "" + params);
                Log.e("LoginAPI", "" + CommonUrl.VALIDATE_OTP);
                return params;
            }

        };
        // 20000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry uses the same
        // timeout.
        jsonObj.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(jsonObj);
    }

    /**
     * Replaces gpsTracker with a new instance each time. It returns true when it can get a
     * location; otherwise it shows the tracker's own settings alert and returns false. Callers
     * ignore the return value.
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
     * Removes the translucent status-bar flag and lets the window draw the system bar background,
     * so the colour set below is shown.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setActionBarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Lollipop
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_green));
        }
    }

    /**
     * When the activity comes back from the stopped state, Android calls onRestart, then onStart,
     * then onResume, so this location check runs before the one in onResume.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Call", "restart");
        if (Common.isLocationEnabled(Pre_Registration.this)) {
            getLocation();
        }else{
            Common.showSettingsAlert(Pre_Registration.this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("Call","start");
    }

    /**
     * Runs on every return to the foreground, including right after onCreate. It either refreshes
     * gpsTracker or shows the location settings dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Call","resume");
        if (Common.isLocationEnabled(Pre_Registration.this)) {
            getLocation();
        }else{
            Common.showSettingsAlert(Pre_Registration.this);
        }
    }
}
