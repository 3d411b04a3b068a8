/*
 * Shows the signed-in user's profile and lets them edit and resend it. On start it builds the form
 * read-only, fetches the profile by the session's user id and name, and fills the fields and the
 * five saved location ids. Location lists load as a chain: each spinner's selection requests the
 * next level's list by the chosen parent id (state, district, block, panchayat, village). As each
 * list arrives, the row whose id equals the held id is preselected, which starts the next level.
 * The edit icon unlocks fields; submit or save posts the form and the current ids as JSON, then
 * locks the form again.
 */
package com.dorlalix.telelaw.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlalix.telelaw.Adapter.BlockAdapter;
import com.dorlalix.telelaw.Adapter.DistrictAdapter;
import com.dorlalix.telelaw.Adapter.PanchayatAdapter;
import com.dorlalix.telelaw.Adapter.StateAdapter;
import com.dorlalix.telelaw.Adapter.VillageAdapter;
import com.dorlalix.telelaw.Common.CommonUrl;
import com.dorlalix.telelaw.Common.LocaleClass;
import com.dorlalix.telelaw.Common.MyProgressDialog;
import com.dorlalix.telelaw.Common.Session;
import com.dorlalix.telelaw.Common.Utilities;
import com.dorlalix.telelaw.Model.StateModel;
import com.dorlalix.telelaw.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields hold all screen state: view references, the five location ids that both
 * preselect spinner rows and go into the save body, and the per-level model lists behind the
 * spinner adapters.
 */
public class EditProfile extends AppCompatActivity implements View.OnClickListener {
    /**
     * Same list instance that stateAdapter wraps. setStateSpinner clears and refills it in place,
     * so the adapter sees the new rows without being rebuilt.
     */
    public ArrayList<StateModel> arrStateModel;

    Session session;
    CardView online_button;
    Toolbar toolbar;
    EditText etMobile, etFname, etEmail, etAlterNetMobile, etDob, etAddress;
    public TextView buttonProfileSubmit;
    String age_count;
    /**
     * Set only by the date picker callback in getDateofBirth; month is stored 1-based there.
     */
    int year, month, day;
    /**
     * Filled from the profile response, overwritten by each spinner selection, and sent by
     * saveProfile. A value of 0 matches the placeholder row each list puts at index 0, so 0
     * preselects "Select ...".
     */
    int villageID, stateID, districtID, blockID, panID;
    Spinner spinnerState, spinnerDistrict, spinnerBlock, spinnerPan, spinnerVillage, spinnerPrefix;
    /**
     * Set by the spinner listeners from the selected model's name. Only stateName is read
     * elsewhere, by the submit check in onClick.
     */
    String stateName = "", districtName = "", blockName = "", panName = "", villageName = "";
    /**
     * Name-only mirrors of each level's response, each starting with "Select", rebuilt alongside
     * the model lists.
     */
    ArrayList<String> arrStateString = new ArrayList<>();
    ArrayList<String> arrDistrictString = new ArrayList<>();
    /**
     * Replaced by a new list on each district response and wrapped by a new DistrictAdapter. The
     * listener reads it by spinner position, so position i is the model at index i.
     */
    private ArrayList<StateModel> arrDistrictModel;
    ArrayList<String> arrBlockString = new ArrayList<>();
    private ArrayList<StateModel> arrBlockModel;
    ArrayList<String> arrPanString = new ArrayList<>();
    private ArrayList<StateModel> arrPanModel;
    ArrayList<String> arrVillageString = new ArrayList<>();
    private ArrayList<StateModel> arrVillageModel;
    /**
     * stateAdapter is created once in getFieldID; the other four are rebuilt on each non-empty
     * response for their level.
     */
    StateAdapter stateAdapter;
    DistrictAdapter districtAdapter;
    BlockAdapter blockAdapter;
    PanchayatAdapter panAdapter;
    VillageAdapter villageAdapter;
    public RadioButton radioButtonMale, radioButtonFemale, radioButtonTran;
    /**
     * Prefix choices. Their order fixes the indexes that getProfileData passes to setSelection (Mr
     * 1, Ms 2, Mrs 3, Miss 4).
     */
    List<String> list;
    LocaleClass localeClass;

    public TextView tvTitleHeader,
            tvPerfixText,
            tcFnameText,
            tvGenderText,
            tvEmail,
            tvMobile,
            tvaltNumText,
            tvdobText,
            tvaddressText,
            tvstateText,
            tvdistrictText,
            tvblockText,
            tvpanchayatText,
            tvvillageText;
    /**
     * Both start empty and are sent as they stand. preFixType becomes the spinner's text, "Select"
     * for index 0; genderValue stays empty until a radio button is checked.
     */
    String
            preFixType = "",
            genderValue = "";
    RadioGroup radioGroupGender;
    ImageView imageEditClick, imageSave;
    LinearLayout state, district, block, pan, village, linearPrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setActionBarColor();
        // getFieldID must run before setStateSpinner. It binds the views and creates arrStateModel
        // and stateAdapter, which the state response writes into. It also starts the profile load,
        // whose response calls setStateSpinner again once the saved ids are known, so the state
        // list is requested twice.
        getFieldID();
        setStateSpinner();
        radioButtonMale.setOnClickListener(this);
        radioButtonFemale.setOnClickListener(this);
        radioButtonTran.setOnClickListener(this);
        buttonProfileSubmit.setOnClickListener(this);
        imageEditClick.setOnClickListener(this);
        imageSave.setOnClickListener(this);
        // A NullPointerException while loading the locale is only logged; the screen still opens.
        try {
            localeClass = new LocaleClass();
            localeClass.loadLocale(this, "EditProfile");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view, creates the session, attaches the field watchers, the gender and prefix
     * listeners, and the state model list and adapter. It then starts the profile request last,
     * because that request reads the session and fills these views.
     */
    public void getFieldID() {
        spinnerState = findViewById(R.id.state);
        online_button = findViewById(R.id.online_button);
        spinnerDistrict = findViewById(R.id.district);
        spinnerBlock = findViewById(R.id.block);
        spinnerPan = findViewById(R.id.pan);
        spinnerVillage = findViewById(R.id.village);
        spinnerPrefix = findViewById(R.id.pre_fix);
        etFname = findViewById(R.id.f_name);
        etEmail = findViewById(R.id.email);
        etMobile = findViewById(R.id.mobile_no);
        etAlterNetMobile = findViewById(R.id.alter_net_mobile);
        buttonProfileSubmit = findViewById(R.id.profile_submit);
        etDob = findViewById(R.id.dob);

        tvTitleHeader = findViewById(R.id.header_title);
        tvPerfixText = findViewById(R.id.prefixText);
        tcFnameText = findViewById(R.id.firstNameText);
        tvGenderText = findViewById(R.id.gebderText);
        tvEmail = findViewById(R.id.email);
        tvMobile = findViewById(R.id.mobileText);
        tvaltNumText = findViewById(R.id.altNumText);
        tvdobText = findViewById(R.id.dobText);
        tvaddressText = findViewById(R.id.addressText);
        tvstateText = findViewById(R.id.stateText);
        tvdistrictText = findViewById(R.id.districtText);
        tvblockText = findViewById(R.id.blockText);
        tvpanchayatText = findViewById(R.id.panchayatText);
        tvvillageText = findViewById(R.id.villageText);

        etAddress = findViewById(R.id.address);
        radioGroupGender = findViewById(R.id.gender);
        radioButtonMale = findViewById(R.id.male);
        radioButtonFemale = findViewById(R.id.female);
        radioButtonTran = findViewById(R.id.transgender);

        imageEditClick = findViewById(R.id.edit_click);
        imageSave = findViewById(R.id.save);
        state = findViewById(R.id.lineatState);
        district = findViewById(R.id.linearDistrict);
        block = findViewById(R.id.linearBlock);
        pan = findViewById(R.id.linearPan);
        village = findViewById(R.id.linearVillage);
        linearPrefix = findViewById(R.id.linearPrefix);
        // Must exist before getProfileData below, which builds its URL from the session's user id
        // and name.
        session = new Session(this);
//Age

        etDob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equalsIgnoreCase("")) {
                    // More than two characters only marks the field with an error and keeps the
                    // text, e.g. "123" stays as typed.
                    if (s.toString().length() > 2) {
                        etDob.setError("Please Enter Valid Age.");
                    } else {
                        if (Integer.parseInt(s.toString()) >= 100) {
                            s.clear();
                            etDob.setError("Age should be less than or equal to 99 year.");
                        }
                    }
                }

            }
        });

        // Runs only while the field is enabled. Text that getProfileData writes while the form is
        // disabled therefore raises no error marks.
        etAlterNetMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etAlterNetMobile.isEnabled()) {
                    if (s.toString().equalsIgnoreCase("")) {
                        etAlterNetMobile.setError("Please Enter Alternate Mobile No.");
                    } else if (s.toString().length() != 10) {
                        etAlterNetMobile.setError("Please Enter 10 digit Mobile No.");
                    } else if (s.toString().length() == 1 && s.toString().startsWith("0")) {
                        s.clear();
                    }

                }
            }
        });

        //Gender
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.male: {
                        genderValue = "male";
                        break;
                    }
                    case R.id.female: {
                        genderValue = "female";
                        break;
                    }
                    case R.id.transgender: {
                        genderValue = "transgender";
                        break;
                    }
                }
            }
        });

        //Prefix
        list = new ArrayList<String>();
        list.add("Select");
        list.add("Mr");
        list.add("Ms");
        list.add("Mrs");
        list.add("Miss");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerPrefix.setAdapter(dataAdapter);

        spinnerPrefix.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Get select item
                preFixType = spinnerPrefix.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The state adapter is built here over the empty list, before any response, so
        // setStateSpinner can attach it and fill the list in place.
        arrStateModel = new ArrayList<>();
        stateAdapter = new StateAdapter(this, R.layout.sector_items, arrStateModel);

        // Called last, once views, watchers and the session exist, because its response writes
        // into all of them.
        getProfileData();

    }

    /**
     * Builds the JSON body from the current field values and held ids and posts it. The caller
     * switches the form back to read-only right away, without waiting for the response.
     */
    private void saveProfile() {
        try {
            MyProgressDialog.showDialog(this);
            RequestQueue queue = Volley.newRequestQueue(EditProfile.this);
            String url = CommonUrl.SAVE_PROFILE;
            JSONObject jsonObject = new JSONObject();
            // Both ID and RefUserID carry the session's user id.
            jsonObject.put("ID", session.getUserID());
            jsonObject.put("RefUserID", session.getUserID());
            jsonObject.put("Prefix", preFixType);
            jsonObject.put("FirstName", etFname.getText().toString());
            jsonObject.put("Mobile", etMobile.getText().toString());
            jsonObject.put("AlternateNumber", etAlterNetMobile.getText().toString());
            jsonObject.put("Email", etEmail.getText().toString());
            jsonObject.put("Gender", genderValue);
            // Pads a one-digit age to two characters, e.g. "7" is sent as "07"; other lengths,
            // including empty, go as typed.
            if (etDob.getText().toString().length() == 1) {
                jsonObject.put("age", "0" + etDob.getText().toString());
            } else {
                jsonObject.put("age", etDob.getText().toString());
            }
            jsonObject.put("Address", "" + etAddress.getText().toString());
            // Ids are sent as strings, e.g. stateID 12 becomes "12". A level left on its
            // placeholder sends "0".
            jsonObject.put("RefStateId", "" + stateID);
            jsonObject.put("RefDistrictId", "" + districtID);
            jsonObject.put("RefPanchayatId", "" + panID);
            jsonObject.put("RefVillageId", "" + villageID);
            jsonObject.put("RefBlockId", "" + blockID);
            jsonObject.put("LoginType", "plv");
            jsonObject.put("Type", "Mobile");

            final String mRequestBody = jsonObject.toString();
            Log.e("saveProfile", "" + jsonObject);
            Log.e("saveURL", "" + url);
            // StringRequest has no JSON body of its own, so getBodyContentType and getBody below
            // supply it.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("LOG_VOLLEY", response);
                    try {
                        // The response is parsed only to check that it is JSON; its contents are
                        // not read. Any JSON reply shows the success toast, while a non-JSON reply
                        // only closes the dialog.
                        JSONObject obj = new JSONObject(response);
                        MyProgressDialog.hideDialog();
                        Toast.makeText(EditProfile.this, "Profile Update Successfully", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyProgressDialog.hideDialog();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed save closes the dialog and only logs the error; the form has
                    // already been locked by the caller.
                    MyProgressDialog.hideDialog();
                    Log.e("LOG_VOLLEY", error.toString());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is the JSON text captured above, encoded as UTF-8 to match the
                        // declared charset.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                        return null;
                    }
                }
            };
            queue.add(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the user's profile into the form and the saved location ids into the id fields, then
     * restarts the state list so those ids get preselected.
     */
    private void getProfileData() {
        // The form is locked and styled read-only before the request, so it stays read-only while
        // loading.
        fieldDisable();
        saveFieldSelectedColor();
        MyProgressDialog.showDialog(EditProfile.this);
        Log.e("URL", CommonUrl.GET_PROFILE + session.getUserID() + "/" + session.getUserName() + "/ALL");
        // The URL is GET_PROFILE followed by "<userID>/<userName>/ALL", both read from the
        // session.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CommonUrl.GET_PROFILE + session.getUserID() + "/" + session.getUserName() + "/ALL", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyProgressDialog.hideDialog();
                Log.e("response", "" + response);
                try {
                    JSONArray mainArray = new JSONArray(response.toString());
                    // The response is a JSON array; only its first element is used.
                    JSONObject jsonObject = mainArray.getJSONObject(0);
                    etFname.setText("" + jsonObject.getString("firstName"));
                    etEmail.setText("" + jsonObject.getString("email"));
                    etMobile.setText("" + jsonObject.getString("mobile"));

                    // An alternate number of "0" is shown as an empty field.
                    if (jsonObject.getString("alternateNumber").equalsIgnoreCase("0")) {
                        etAlterNetMobile.setText("");
                    } else {
                        etAlterNetMobile.setText("" + jsonObject.getString("alternateNumber"));
                    }

                    etAddress.setText("" + jsonObject.getString("address"));

                    // Any gender other than these three strings leaves all buttons unchecked and
                    // genderValue empty.
                    if (jsonObject.getString("gender").equals("male")) {
                        radioButtonMale.setChecked(true);
                    } else if (jsonObject.getString("gender").equals("female")) {
                        radioButtonFemale.setChecked(true);
                    } else if (jsonObject.getString("gender").equals("transgender")) {
                        radioButtonTran.setChecked(true);
                    }
                    // getInt also accepts a numeric string such as "34". A missing or non-numeric
                    // age leaves the field empty instead of failing the whole load.
                    try {
                        int age = jsonObject.getInt("age");
                        Log.e("DOB", "" + jsonObject.getString("age"));
                        etDob.setText("" + age);
                    } catch (Exception e) {
                        etDob.setText("");
                    }

                    // Maps the stored prefix to its index in the prefix list; an unknown prefix
                    // leaves the spinner on "Select".
                    if (jsonObject.getString("prefix").equals("Mr")) {
                        spinnerPrefix.setSelection(1);
                    } else if (jsonObject.getString("prefix").equals("Ms")) {
                        spinnerPrefix.setSelection(2);
                    } else if (jsonObject.getString("prefix").equals("Mrs")) {
                        spinnerPrefix.setSelection(3);
                    } else if (jsonObject.getString("prefix").equals("Miss")) {
                        spinnerPrefix.setSelection(4);
                    }
                    // The casts need each value to arrive as a JSON integer. Any other type throws
                    // ClassCastException, which the outer catch logs, and setStateSpinner is then
                    // not called from here.
                    stateID = (int) jsonObject.get("refStateId");
                    districtID = (int) jsonObject.get("refDistrictId");
                    blockID = (int) jsonObject.get("refBlockId");
                    panID = (int) jsonObject.get("refPanchayatId");
                    villageID = (int) jsonObject.get("refVillageId");
                    // Now that the saved ids are set, reloading the state list preselects the
                    // saved state. That starts the district, block, panchayat and village loads in
                    // turn.
                    setStateSpinner();
                } catch (JSONException e) {
                    // Reached when a field read with getString is missing. The fields filled
                    // before it keep their values.
                    MyProgressDialog.hideDialog();
                    e.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyProgressDialog.hideDialog();
                Toast.makeText(EditProfile.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(EditProfile.this);
        requestQueue.add(stringRequest);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Edit mode: editable backgrounds, enabled fields, save icon shown and edit icon
            // hidden.
            case R.id.edit_click:
                saveFieldNoColor();
                fieldEnable();
                break;
            case R.id.profile_submit:
                // Checks run in this order and stop at the first failure: alternate number
                // present, then exactly 10 characters, then address non-empty, then stateName set.
                // Only when all pass is the profile saved.
                if (etAlterNetMobile.getText().toString().length() == 0) {
                    Toast.makeText(EditProfile.this, "Please Enter Alternate Mobile N0.", Toast.LENGTH_SHORT).show();
                } else if (etAlterNetMobile.getText().length() == 1 && etAlterNetMobile.getText().toString().startsWith("0")) {
                    etAlterNetMobile.setText("");
                } else if (etAlterNetMobile.getText().toString().length() != 10) {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (etAddress.getText().toString().equals("")) {
                    Toast.makeText(EditProfile.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                } else if (stateName.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please select State", Toast.LENGTH_SHORT).show();
                } else {
                    // The form returns to read-only as soon as the request is queued, not when the
                    // server answers.
                    saveProfile();
                    imageSave.setVisibility(View.GONE);
                    imageEditClick.setVisibility(View.VISIBLE);
                    saveFieldSelectedColor();
                    fieldDisable();
                }
                break;
            // The save icon posts the profile directly, without the checks the submit button
            // applies.
            case R.id.save:
                saveProfile();
                imageSave.setVisibility(View.GONE);
                imageEditClick.setVisibility(View.VISIBLE);
                saveFieldSelectedColor();
                fieldDisable();
                break;
            default:
                break;
        }
    }

    /**
     * Unlocks only the alternate number, age, address, the six spinners and the gender buttons.
     * Name, email and primary mobile are not touched here. It also swaps the edit icon for the
     * save icon.
     */
    public void fieldEnable() {
        etAlterNetMobile.setEnabled(true);
        etDob.setEnabled(true);
        etAddress.setEnabled(true);
        spinnerState.setClickable(true);
        spinnerDistrict.setClickable(true);
        spinnerBlock.setClickable(true);
        spinnerPan.setClickable(true);
        spinnerVillage.setClickable(true);
        spinnerPrefix.setClickable(true);
        radioButtonMale.setEnabled(true);
        radioButtonFemale.setEnabled(true);
        radioButtonTran.setEnabled(true);
        // online_button is shown only in edit mode; fieldDisable makes it invisible again.
        online_button.setVisibility(View.VISIBLE);
        imageSave.setVisibility(View.VISIBLE);
        imageEditClick.setVisibility(View.GONE);
    }

    /**
     * Locks the same fields fieldEnable unlocks and hides the save icon. The callers in onClick
     * make the edit icon visible again themselves.
     */
    public void fieldDisable() {
        etAlterNetMobile.setEnabled(false);
        etDob.setEnabled(false);
        etAddress.setEnabled(false);
        spinnerState.setClickable(false);
        spinnerDistrict.setClickable(false);
        spinnerBlock.setClickable(false);
        spinnerPan.setClickable(false);
        spinnerVillage.setClickable(false);
        spinnerPrefix.setClickable(false);
        radioButtonMale.setEnabled(false);
        radioButtonFemale.setEnabled(false);
        radioButtonTran.setEnabled(false);
        online_button.setVisibility(View.INVISIBLE);
        imageSave.setVisibility(View.GONE);
    }

    /**
     * Applies the no_field_background drawable, the read-only look, to the same fields; it is
     * paired with fieldDisable.
     */
    public void saveFieldSelectedColor() {
        etAlterNetMobile.setBackgroundResource(R.drawable.no_field_background);
        etDob.setBackgroundResource(R.drawable.no_field_background);
        etAddress.setBackgroundResource(R.drawable.no_field_background);
        state.setBackgroundResource(R.drawable.no_field_background);
        district.setBackgroundResource(R.drawable.no_field_background);
        block.setBackgroundResource(R.drawable.no_field_background);
        pan.setBackgroundResource(R.drawable.no_field_background);
        village.setBackgroundResource(R.drawable.no_field_background);
        linearPrefix.setBackgroundResource(R.drawable.no_field_background);
    }

    /**
     * Applies field_background, the editable look, to the fields fieldEnable unlocks; it is called
     * just before fieldEnable.
     */
    public void saveFieldNoColor() {
        etAlterNetMobile.setBackgroundResource(R.drawable.field_background);
        etDob.setBackgroundResource(R.drawable.field_background);
        etAddress.setBackgroundResource(R.drawable.field_background);
        state.setBackgroundResource(R.drawable.field_background);
        district.setBackgroundResource(R.drawable.field_background);
        block.setBackgroundResource(R.drawable.field_background);
        pan.setBackgroundResource(R.drawable.field_background);
        village.setBackgroundResource(R.drawable.field_background);
        linearPrefix.setBackgroundResource(R.drawable.field_background);
    }

    /**
     * Fetches all states and fills arrStateModel, then preselects the row whose id equals stateID
     * and attaches the listener that starts the district load.
     */
    private void setStateSpinner() {
        RequestQueue queue = Volley.newRequestQueue(EditProfile.this);
        StringRequest sr = new StringRequest(Request.Method.GET, CommonUrl.STATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Utilities.showLog(s);
                    JSONArray mainArray = new JSONArray(s);
                    arrStateString.clear();
                    arrStateString.add("Select");
                    // An empty array changes nothing: the old rows, selection and listener stay.
                    if (mainArray.length() != 0) {
                        // Cleared in place rather than replaced, because stateAdapter was built
                        // over this exact list instance.
                        arrStateModel.clear();
                        // Placeholder row with id 0 at index 0, so an unset stateID of 0 selects
                        // it.
                        StateModel model = new StateModel();
                        model.setId(0);
                        model.setName("Select State");
                        arrStateModel.add(model);
                        spinnerState.setAdapter(stateAdapter);
                        for (int i = 0; i < mainArray.length(); i++) {
                            StateModel md = new StateModel();
                            JSONObject c = mainArray.getJSONObject(i);
                            md.setId(c.getInt("id"));
                            md.setName(c.getString("name"));
                            arrStateModel.add(md);
                            arrStateString.add(c.getString("name"));
                        }

                        spinnerState.setAdapter(stateAdapter);
                        spinnerState.setPrompt("Select State");
                        // Picks the index whose id equals stateID, e.g. ids [0, 5, 9] with stateID
                        // 9 select index 2. If several rows share the id, the last one wins.
                        for (int i = 0; i < spinnerState.getCount(); i++) {
                            if (arrStateModel.get(i).getId() == stateID) {
                                spinnerState.setSelection(i);
                            }
                        }

                        // Spinner reports its selection to the listener on its next layout pass.
                        // So this listener, set after setSelection, still receives the preselected
                        // row and starts the district load.
                        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Choosing the placeholder sets stateID to 0 and requests the
                                // districts for id 0.
                                stateID = arrStateModel.get(position).getId();
                                stateName = arrStateModel.get(position).getName();
                                setDistrictSpinner(stateID);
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
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.handleVolleyError(EditProfile.this, volleyError);
                Utilities.showLog(volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                return param;
            }
        };
        // 20000 ms timeout, one retry, backoff multiplier 1.0. The retry's timeout grows to 20000
        // + 20000 × 1.0 = 40000 ms, so a request can take about a minute before the error listener
        // runs.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f
        ));
        queue.add(sr);
    }

    /**
     * Fetches the districts of the given state id, which shadows the stateID field, and preselects
     * the row matching districtID.
     */
    private void setDistrictSpinner(final int stateID) {
        RequestQueue queue = Volley.newRequestQueue(EditProfile.this);
        StringRequest sr = new StringRequest(Request.Method.GET, CommonUrl.DISTRICT + stateID, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Utilities.showLog(s);
                    JSONArray mainArray = new JSONArray(s);
                    // A new list each time; a new DistrictAdapter is built around it after the
                    // loop.
                    arrDistrictModel = new ArrayList<>();
                    arrDistrictString.clear();
                    arrDistrictString.add("Select");
                    // On an empty array the spinner keeps its previous adapter, rows and listener.
                    if (mainArray.length() != 0) {
                        StateModel model = new StateModel();
                        model.setId(0);
                        model.setName("Select District");
                        arrDistrictModel.add(model);
                        spinnerDistrict.setAdapter(districtAdapter);
                        for (int i = 0; i < mainArray.length(); i++) {
                            StateModel md = new StateModel();
                            JSONObject c = mainArray.getJSONObject(i);
                            md.setId(c.getInt("id"));
                            md.setName(c.getString("name"));
                            arrDistrictModel.add(md);
                            arrDistrictString.add(c.getString("name"));
                        }
                        districtAdapter = new DistrictAdapter(EditProfile.this, R.layout.sector_items, arrDistrictModel);
                        spinnerDistrict.setAdapter(districtAdapter);
                        spinnerDistrict.setPrompt("Select District");
                        // Same matching as the state list: the index whose id equals districtID,
                        // or 0 for the placeholder when districtID is 0.
                        for (int i = 0; i < arrDistrictModel.size(); i++) {
                            if (arrDistrictModel.get(i).getId() == districtID) {
                                spinnerDistrict.setSelection(i);
                            }
                        }

                        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Starts three requests at once. Blocks load by the chosen
                                // district, while panchayats and villages load by whatever blockID
                                // and panID hold now. On first load these are the saved ids, so
                                // all levels fill without waiting on each other, and the responses
                                // can arrive in any order.
                                try {
                                    districtID = arrDistrictModel.get(position).getId();
                                    districtName = arrDistrictModel.get(position).getName();
                                    setBlockSpinner(districtID);
                                    setPanSpinner(blockID);
                                    setVillageSpinner(panID);
                                } catch (Exception e) {
                                    e.printStackTrace();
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
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.handleVolleyError(EditProfile.this, volleyError);
                Utilities.showLog(volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                return param;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f
        ));
        queue.add(sr);
    }

    /**
     * The parameter, named stateID, is the id passed in by the caller, here the selected
     * district's id. The response fills the block list and preselects the row matching blockID.
     */
    private void setBlockSpinner(final int stateID) {
        RequestQueue queue = Volley.newRequestQueue(EditProfile.this);
        Log.e("BLOCK_URL", CommonUrl.BLOCK + stateID);
        StringRequest sr = new StringRequest(Request.Method.GET, CommonUrl.BLOCK + stateID, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Utilities.showLog(s);
                    JSONArray mainArray = new JSONArray(s);
                    arrBlockModel = new ArrayList<>();
                    arrBlockString.clear();
                    arrBlockString.add("Select");
                    if (mainArray.length() != 0) {
                        StateModel model = new StateModel();
                        model.setId(0);
                        model.setName("Select Block");
                        arrBlockModel.add(model);
                        // This still shows the adapter from the previous response until the new
                        // one is built at the end of the loop.
                        spinnerBlock.setAdapter(blockAdapter);
                        for (int i = 0; i < mainArray.length(); i++) {
                            StateModel md = new StateModel();
                            JSONObject c = mainArray.getJSONObject(i);
                            md.setId(c.getInt("id"));
                            md.setName(c.getString("name"));
                            arrBlockModel.add(md);
                            arrBlockString.add(c.getString("name"));
                        }
                        blockAdapter = new BlockAdapter(EditProfile.this, R.layout.sector_items, arrBlockModel);
                        spinnerBlock.setAdapter(blockAdapter);
                        spinnerBlock.setPrompt("Select Block");
                        for (int i = 0; i < arrBlockModel.size(); i++) {
                            if (arrBlockModel.get(i).getId() == blockID) {
                                spinnerBlock.setSelection(i);
                            }
                        }

                        spinnerBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // Changing the block reloads panchayats by the new blockID. It
                                    // also reloads villages by the panID held at this moment,
                                    // which is still the previous panchayat's id.
                                    blockID = arrBlockModel.get(position).getId();
                                    blockName = arrBlockModel.get(position).getName();
                                    setPanSpinner(blockID);
                                    setVillageSpinner(panID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        StateModel model = new StateModel();
                        model.setId(0);
                        model.setName("Select Block");
                        arrBlockModel.add(model);
                        spinnerBlock.setAdapter(blockAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.handleVolleyError(EditProfile.this, volleyError);
                Utilities.showLog(volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                return param;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f
        ));
        queue.add(sr);
    }

    /**
     * The parameter, named stateID, is the block id passed in. The response fills the panchayat
     * list and preselects the row matching panID.
     */
    private void setPanSpinner(final int stateID) {
        RequestQueue queue = Volley.newRequestQueue(EditProfile.this);
        StringRequest sr = new StringRequest(Request.Method.GET, CommonUrl.PANCHAYAT + stateID, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Utilities.showLog(s);
                    JSONArray mainArray = new JSONArray(s);
                    arrPanModel = new ArrayList<>();
                    arrPanString.clear();
                    arrPanString.add("Select");
                    if (mainArray.length() != 0) {
                        StateModel model = new StateModel();
                        model.setId(0);
                        model.setName("Select Panchayat");
                        arrPanModel.add(model);
                        spinnerPan.setAdapter(panAdapter);
                        for (int i = 0; i < mainArray.length(); i++) {
                            StateModel md = new StateModel();
                            JSONObject c = mainArray.getJSONObject(i);
                            md.setId(c.getInt("id"));
                            md.setName(c.getString("name"));
                            arrPanModel.add(md);
                            arrPanString.add(c.getString("name"));
                        }
                        panAdapter = new PanchayatAdapter(EditProfile.this, R.layout.sector_items, arrPanModel);
                        spinnerPan.setAdapter(panAdapter);
                        spinnerPan.setPrompt("Select Panchayat");
                        // Preselects the row whose id equals panID; its listener then requests
                        // that panchayat's villages.
                        for (int i = 0; i < arrPanModel.size(); i++) {
                            if (arrPanModel.get(i).getId() == panID) {
                                spinnerPan.setSelection(i);
                            }
                        }

                        spinnerPan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // Selecting a panchayat updates panID and reloads the village
                                    // list for it.
                                    panID = arrPanModel.get(position).getId();
                                    panName = arrPanModel.get(position).getName();
                                    setVillageSpinner(panID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        StateModel model = new StateModel();
                        model.setId(0);
                        model.setName("Select Panchayat");
                        arrPanModel.add(model);
                        spinnerPan.setAdapter(panAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.handleVolleyError(EditProfile.this, volleyError);
                Utilities.showLog(volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                return param;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f
        ));
        queue.add(sr);
    }

    /**
     * The parameter, named stateID, is the panchayat id passed in. The response fills the village
     * list and preselects the row matching villageID; this is the last level of the chain.
     */
    private void setVillageSpinner(final int stateID) {
        RequestQueue queue = Volley.newRequestQueue(EditProfile.this);
        StringRequest sr = new StringRequest(Request.Method.GET, CommonUrl.VILLAGE + stateID, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Utilities.showLog(s);
                    JSONArray mainArray = new JSONArray(s);
                    arrVillageModel = new ArrayList<>();
                    arrVillageString.clear();
                    arrVillageString.add("Select");
                    if (mainArray.length() != 0) {
                        StateModel model = new StateModel();
                        model.setId(0);
                        model.setName("Select Village");
                        arrVillageModel.add(model);
                        spinnerVillage.setAdapter(villageAdapter);
                        for (int i = 0; i < mainArray.length(); i++) {
                            StateModel md = new StateModel();
                            JSONObject c = mainArray.getJSONObject(i);
                            md.setId(c.getInt("id"));
                            md.setName(c.getString("name"));
                            arrVillageModel.add(md);
                            arrVillageString.add(c.getString("name"));
                        }
                        villageAdapter = new VillageAdapter(EditProfile.this, R.layout.sector_items, arrVillageModel);
                        spinnerVillage.setAdapter(villageAdapter);
                        spinnerVillage.setPrompt("Select Village");
                        // villageID comes from the profile or an earlier selection; 0 selects the
                        // placeholder.
                        for (int i = 0; i < arrVillageModel.size(); i++) {
                            if (arrVillageModel.get(i).getId() == villageID) {
                                spinnerVillage.setSelection(i);
                            }
                        }

                        spinnerVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // Ends the chain: a village selection only records its id and
                                    // name, which saveProfile sends as RefVillageId.
                                    villageID = arrVillageModel.get(position).getId();
                                    villageName = arrVillageModel.get(position).getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        StateModel model = new StateModel();
                        model.setId(0);
                        model.setName("Select Village");
                        arrVillageModel.add(model);
                        spinnerVillage.setAdapter(villageAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.handleVolleyError(EditProfile.this, volleyError);
                Utilities.showLog(volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                return param;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f
        ));
        queue.add(sr);
    }

    /**
     * Working fields for getDateofBirth: the picker's start date and the formatted result.
     */
    int dob_mYear, dob_mMonth, dob_mDay;
    String  dob_value;
    Calendar mcurrentDate, mcurrentTime;

    /**
     * Opens a date picker that starts at today and cannot go past today. The chosen date is
     * written into etDob as yyyy-MM-dd and stored in year, month and day.
     */
    private void getDateofBirth() {
        mcurrentDate = Calendar.getInstance();
        dob_mYear = mcurrentDate.get(Calendar.YEAR);
        dob_mMonth = mcurrentDate.get(Calendar.MONTH);
        dob_mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(EditProfile.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                mcurrentDate.set(Calendar.YEAR, selectedyear);
                mcurrentDate.set(Calendar.MONTH, selectedmonth);
                mcurrentDate.set(Calendar.DAY_OF_MONTH, selectedday);
                // Locale.US keeps the digits ASCII whatever the device locale is, e.g. 4 May 2001
                // formats as "2001-05-04".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dob_value = sdf.format(mcurrentDate.getTime());

                year = selectedyear;
                // Calendar months count from 0, so picking May gives selectedmonth 4 and month 5.
                month = selectedmonth + 1;
                day = selectedday;
                etDob.setText(dob_value);
            }
        }, dob_mYear, dob_mMonth, dob_mDay);
        mDatePicker.setTitle("Select date");
        // Caps the picker at the current moment, so future dates cannot be chosen.
        mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
        mDatePicker.show();
    }

    @SuppressLint("ResourceType")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setActionBarColor() {
        Window window = EditProfile.this.getWindow();
        // Translucency must be cleared and system bar drawing enabled, or setStatusBarColor has no
        // visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(EditProfile.this, R.color.dark_green));
        }
    }
}
