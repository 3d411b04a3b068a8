/*
 * Shows how many pre-registrations and activity reports are stored in the local database and
 * uploads either set to the server when its tile is tapped. Each upload is an AsyncTask.
 * onPreExecute clears the shared responseString and shows a progress dialog. doInBackground turns
 * every stored row into a JSON array, POSTs it and sets responseString from the reply. On the main
 * thread, onPostExecute deletes the local rows and sets the count to "0" only when a reply string
 * came back. The help and call dialog works the same way as on the dashboard screen.
 */
package com.dorlalix.telelaw.Activity.ManageData;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.Toast;

import com.dorlalix.telelaw.Activity.MainActivity;
import com.dorlalix.telelaw.Common.CommonUrl;
import com.dorlalix.telelaw.Common.GPSTracker;
import com.dorlalix.telelaw.Common.MyProgressDialog;
import com.dorlalix.telelaw.Common.Session;
import com.dorlalix.telelaw.DB.DatabaseHandler;
import com.dorlalix.telelaw.DBModel.PerRegistrationModel;
import com.dorlalix.telelaw.DBModel.ReportActivityModel;
import com.dorlalix.telelaw.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDataActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvPre,tvActivity,tvHeader1,tvHeader2;
    LinearLayout linearPreData,linearActivityData,linearLayoutHome,help_layout;
    Toolbar toolbar;
    DatabaseHandler databaseHandler;
    Session session;
    /**
     * Carries the upload result from the background save methods to onPostExecute, because both
     * save methods always return "". Null means no usable reply.
     */
    String responseString;
    GPSTracker gpsTracker;
    Dialog dialog;
    CardView call_layout, email_layout;
    TextView email_text, call_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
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
        getFieldID();
        linearLayoutHome.setOnClickListener(this);
        help_layout.setOnClickListener(this);
        linearPreData.setOnClickListener(this);
        linearActivityData.setOnClickListener(this);
    }

    public void getFieldID(){
        tvActivity=(TextView)findViewById(R.id.activity);
        tvHeader1=(TextView)findViewById(R.id.heder1);
        tvHeader2=(TextView)findViewById(R.id.heder2);
        tvPre=(TextView)findViewById(R.id.pre);
        linearLayoutHome=(LinearLayout)findViewById(R.id.home);
        help_layout=(LinearLayout)findViewById(R.id.help_layout);
        linearPreData=(LinearLayout)findViewById(R.id.pre_reg_data);
        linearActivityData=(LinearLayout)findViewById(R.id.activity_data);
        // session and databaseHandler are created here, so getFieldID must run before any click
        // handler or upload uses them.
        session=new Session(getApplicationContext());
        databaseHandler=new DatabaseHandler(OfflineDataActivity.this);
        // If anything in this block throws a NullPointerException, the exception is swallowed and
        // the remaining text views keep their layout defaults. The count text set here is what the
        // pre-registration click compares with "0".
        try {
            tvPre.setText(""+databaseHandler.getAllPreRegistrations().size());
            tvActivity.setText("" +databaseHandler.getActivityData().size());
            tvHeader1.setText(""+getResources().getString(R.string.activity_report));
            tvHeader2.setText(""+getResources().getString(R.string.report2));
        }catch (NullPointerException e){
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home:
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
            case R.id.pre_reg_data:
                // Pre-registration upload starts only when the displayed count is not "0". The
                // activity tile below has no such check, so with no stored rows it posts an empty
                // array "[]".
                if (!tvPre.getText().toString().equalsIgnoreCase("0")){
                    new sendPreRegistrationOfflineData().execute( CommonUrl.SAVE_PLV_PRE_REGISTRATION);
                }else {
                    Toast.makeText(getApplicationContext(),"There is no offline data to be sync.",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_data:
                new sendActivityOfflineData().execute(CommonUrl.SAVE_ACTIVITY_PLV_REPORT);

                break;
            case R.id.help_layout:
                openDialogForHelp();
                break;
                default:
                    break;
        }
    }


    /**
     * Pre Registration Code START HERE
     */

    public class sendPreRegistrationOfflineData extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resetting to null keeps a reply left over from an earlier upload from causing a
            // delete after this one fails.
            responseString = null;
            MyProgressDialog.showDialog(OfflineDataActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            return savePreRegistration(params[0]);
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            MyProgressDialog.hideDialog();
            // Success here means the reply had a "desc" string other than "null", which is what
            // org.json returns for a JSON null. The delete does not depend on what the message
            // says. If the request failed, responseString stays null, so the stored rows are kept
            // for a later try.
            if (responseString != null && !responseString.equalsIgnoreCase("null")) {
                Toast.makeText(OfflineDataActivity.this,""+responseString,Toast.LENGTH_SHORT).show();
                tvPre.setText("0");
                databaseHandler.onClearPreRegistration();
            }

        }
    }
    /**
     * Reads every stored pre-registration and sends them all in one POST. The return value is
     * always ""; the outcome is passed back only through responseString.
     */
    public String savePreRegistration(String url){
        try {
            DatabaseHandler db = new DatabaseHandler(OfflineDataActivity.this);
            List<PerRegistrationModel> dataSource = db.getAllPreRegistrations();
            JSONObject claimSaveJobParentObject;
            JSONArray jobArray = new JSONArray();

            for (PerRegistrationModel model : dataSource) {
                claimSaveJobParentObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                claimSaveJobParentObject.put("FirstName", model.getName());
                claimSaveJobParentObject.put("Mobile", model.getMobilenumber());
                claimSaveJobParentObject.put("Gender", model.getGender());
                claimSaveJobParentObject.put("RefCaseCatID", model.getCaseCategory());
                // The sub-category is always sent as "0". RefPLVID is the logged-in user id taken
                // from the session.
                claimSaveJobParentObject.put("RefCaseSubCatID", "0");
                claimSaveJobParentObject.put("RefPLVID", session.getUserID());
                claimSaveJobParentObject.put("Latitude", model.getLat());
                claimSaveJobParentObject.put("Longitude", model.getLongi());
                claimSaveJobParentObject.put("OtherCaseCategory", model.getOther_case());

                // A one-digit age is padded with a leading zero: "7" is sent as "07", while "25"
                // is sent unchanged. A null dob throws here; the outer catch handles it, so
                // nothing is sent and nothing is deleted.
                if (model.getDob().length()==1){
                    claimSaveJobParentObject.put("Age", "0"+model.getDob());
                }else {
                    claimSaveJobParentObject.put("Age", model.getDob());
                }


                // Every record gets exactly three SuggestDate entries in a fixed order. org.json's
                // put drops a key whose value is null, so a null first or second date gives an
                // empty object. The third date uses ""+, so a null there becomes the text "null".
                JSONObject jsonObjectchild1 = new JSONObject();
                jsonObjectchild1.put("SuggestedTimeDate", model.getPerRegistrationDAte());
                jsonArray.put(0, jsonObjectchild1);

                JSONObject jsonObjectchild2 = new JSONObject();
                jsonObjectchild2.put("SuggestedTimeDate", model.getDateSecond());
                jsonArray.put(1, jsonObjectchild2);

                JSONObject jsonObjectchild3 = new JSONObject();
                jsonObjectchild3.put("SuggestedTimeDate",""+ model.getDateThird());
                jsonArray.put(2, jsonObjectchild3);


                claimSaveJobParentObject.put("SuggestDate", jsonArray);
                jobArray.put(claimSaveJobParentObject);
            }
            Log.e("Activity",""+jobArray.toString());
            Log.e("ActivityURL", CommonUrl.SAVE_PLV_PRE_REGISTRATION);


            // POSTs the whole array as JSON and does not follow redirects.
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            try {
                // ProtocolException is only thrown for an invalid method name, so this catch just
                // logs it.
                con.setRequestMethod("POST");
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoOutput(true);
            con.setInstanceFollowRedirects(false);
            con.setRequestProperty("Accept", "*/*");
            // Send post request
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            // The body is encoded as UTF-8 explicitly, so it does not depend on the platform's
            // default charset.
            wr.write(jobArray.toString().getBytes("UTF-8"));
            wr.flush();
            wr.close();

            StringBuffer sb = null;

            String responseLines = "";
            try {
                // Only the first line of the reply is read. If getInputStream throws, for example
                // on an HTTP error status, sb stays null. The append below then throws a
                // NullPointerException, the outer catch handles it, and responseString stays null.
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                sb = new StringBuffer();
                responseLines = in.readLine();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The trailing '\r' is whitespace the JSON parser accepts. If the body is empty,
            // readLine returns null and the text becomes "null\r"; parsing that fails, so
            // responseString stays null.
            sb.append(responseLines).append('\r');
            // Print result
            try {
                JSONObject result = new JSONObject(sb.toString());
                Log.e("Response",""+result.toString());
                // A reply without a "desc" key throws a JSONException here, which also leaves
                // responseString null.
                responseString=result.getString("desc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";

        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }



    /***
     * Pre Registration Code END HERE
     */


    public String saveActivity(String url){
        // Builds and posts the activity reports the same way savePreRegistration does, but reads
        // the reply's "message" key instead of "desc".
        JSONObject claimSavePRE;
        JSONObject AttendenceDetails;
        JSONObject Image;
        JSONArray PREArray = new JSONArray();
        JSONArray AttendenceArray;
        JSONArray ImageArray;
        try {
            DatabaseHandler db = new DatabaseHandler(OfflineDataActivity.this);
            List<ReportActivityModel> dataSource = db.getActivityData();
            for (ReportActivityModel model:dataSource) {
                claimSavePRE = new JSONObject();
                AttendenceArray = new JSONArray();
                ImageArray = new JSONArray();
                // Values prefixed with ""+ are always sent, and a null becomes the text "null".
                // Values put directly are left out of the object when they are null.
                claimSavePRE.put("RefActivityID",""+model.getActivity());
                claimSavePRE.put("RefSubActivityID",""+model.getPlaceActivity());
                claimSavePRE.put("Latitude",model.getLat());
                claimSavePRE.put("Longitude",model.getLongi());
                claimSavePRE.put("OtherActivityType",model.getOther_activity());
                claimSavePRE.put("OtherLocationOfActivity",model.getOther_location());
                claimSavePRE.put("Participants",model.getNumParticipent());
                claimSavePRE.put("PreRegistrationRequest",model.getPreRegistration());
                claimSavePRE.put("UserId",""+session.getUserID());
                claimSavePRE.put("Comment",""+model.getComment());

                // Every report always carries two attendee entries and two image entries, taken
                // from the model's fixed first and second fields; the images are stored as Base64
                // text.
                AttendenceDetails = new JSONObject();
                AttendenceDetails.put("Name",""+model.getNameOne());
                AttendenceDetails.put("Mobile",""+model.getMobileOne());
                AttendenceArray.put(0,AttendenceDetails);
                AttendenceDetails = new JSONObject();
                AttendenceDetails.put("Name",""+model.getNameTwo());
                AttendenceDetails.put("Mobile",""+model.getMobileTwo());
                AttendenceArray.put(1,AttendenceDetails);


                Image= new JSONObject();
                Image.put("ImageName",""+model.getImageNameOne());
                Image.put("ImageBase64",""+model.getImageOne());
                ImageArray.put(0,Image);
                Image= new JSONObject();
                Image.put("ImageName",""+model.getImageNameTWO());
                Image.put("ImageBase64",""+model.getImageTwo());
                ImageArray.put(1,Image);

                claimSavePRE.put("AttendeeDetails",AttendenceArray);
                claimSavePRE.put("Images",ImageArray);

                PREArray.put(claimSavePRE);
                // Logs the growing array after each row, so the last log line holds every report,
                // Base64 images included.
                Log.e("PRERequest",""+PREArray);
                Log.e("PREURL", CommonUrl.SAVE_ACTIVITY_PLV_REPORT);

            }
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            try {
                con.setRequestMethod("POST");
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoOutput(true);
            con.setInstanceFollowRedirects(false);
            con.setRequestProperty("Accept", "*/*");
            // Send post request
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.write(PREArray.toString().getBytes("UTF-8"));
            wr.flush();
            wr.close();

            StringBuffer sb = null;

            String responseLines = "";
            try {
                // If getInputStream throws here, sb stays null and the append below throws; the
                // outer catch handles it as in savePreRegistration.
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                sb = new StringBuffer();

                responseLines = in.readLine();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // As in savePreRegistration, an empty body becomes "null\r", which fails to parse and
            // leaves responseString null.
            sb.append(responseLines).append('\r');
            // Print result

            try {
                JSONObject result = new JSONObject(sb.toString());
                Log.e("Response",""+result.toString());
                // A missing "message" key throws a JSONException here, which leaves responseString
                // null.
                responseString=result.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "";

        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public class sendActivityOfflineData extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            responseString = null;
            MyProgressDialog.showDialog(OfflineDataActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            return saveActivity(params[0]);
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            MyProgressDialog.hideDialog();
            // Uses the same success rule as the pre-registration task: any non-"null" message
            // clears the stored activity reports and sets the count to "0".
            if (responseString != null && !responseString.equalsIgnoreCase("null")) {
                Toast.makeText(OfflineDataActivity.this,""+responseString,Toast.LENGTH_SHORT).show();
                tvActivity.setText("0");
                databaseHandler.onClearActivityReport();
            }

        }
    }

    @SuppressLint("ResourceType")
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

    /**
     * The lifecycle hooks here only log. The counts are set once, in onCreate through getFieldID,
     * and are not re-read when the screen is shown again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Call","restart");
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
    }

    /**
     * Works the same as the dashboard help dialog: window features come before setContentView, and
     * each call replaces the dialog and view fields.
     */
    public void openDialogForHelp() {
        dialog = new Dialog(OfflineDataActivity.this);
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
                // The first tap without permission only requests CALL_PHONE and shows no prompt;
                // calling needs another tap after the user grants it.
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



    private void openCallAlertdialog(final String Phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OfflineDataActivity.this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("Are you sure you want to call this number ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + Phone));
                // CALL_PHONE is checked again when YES is pressed, so a revoked permission means
                // no call starts.
                if (ActivityCompat.checkSelfPermission(OfflineDataActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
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

        // The buttons only exist after show(), so colouring them has to come after it.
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
        // Before Android M, returns true without checking; otherwise it requests CALL_PHONE with
        // request code 1 and returns false until the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(OfflineDataActivity.this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                ActivityCompat.requestPermissions(OfflineDataActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

}
