/*
 * Second step of pre-registration: confirms an OTP for the mobile number held in the session, then
 * submits the pending registration. A tap on submit checks that the field is not empty and posts
 * MobileNo and OTP. Only a "success" message leads to a second request, which posts the JSON array
 * kept in Pre_Registration's static field. That field and the session's pre-registration mobile
 * must therefore be filled before this screen is used. After the save reply, the server's "desc"
 * text is shown as a toast and the main screen opens.
 */
package com.dorlalix.telelaw.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlalix.telelaw.Activity.PreRegistration.Pre_Registration;
import com.dorlalix.telelaw.Common.CommonUrl;
import com.dorlalix.telelaw.Common.MyProgressDialog;
import com.dorlalix.telelaw.Common.Session;
import com.dorlalix.telelaw.Common.Utilities;
import com.dorlalix.telelaw.R;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class Pre_Registration_OTP_Activity extends AppCompatActivity implements View.OnClickListener {
    EditText etOtp;
    CardView submit;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_activity);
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
        // The session is created before the click listener is set, because validateOTP reads the
        // mobile number from it.
        session = new Session(this);
        getFieldID();
        submit.setOnClickListener(this);
    }

    public void getFieldID() {
        etOtp = (EditText) findViewById(R.id.otp);
        submit = (CardView) findViewById(R.id.submit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Only emptiness is checked here; length and digits are left to the server.
                if (etOtp.getText().toString().length() == 0) {
                    Toast.makeText(this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    validateOTP();
                }
                break;
        }
    }

    private void validateOTP() {
        MyProgressDialog.showDialog(this);
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // MobileNo is read from the session, not from this screen.
            jsonObject.put("MobileNo", session.getPreMobile());
            jsonObject.put("OTP", etOtp.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON body is non-null and no method argument is given, so Volley sends this as a
        // POST.
        JsonObjectRequest request = new JsonObjectRequest(CommonUrl.VALIDATE_OTP, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyProgressDialog.hideDialog();
                try {
                    // The first dialog is hidden before savePreRegistration shows its own, so each
                    // request owns one dialog; any other message is shown unchanged.
                    if (response.getString("message").equalsIgnoreCase("success")) {
                        savePreRegistration();
                    } else {
                        Toast.makeText(Pre_Registration_OTP_Activity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyProgressDialog.hideDialog();
                Utilities.handleVolleyError(Pre_Registration_OTP_Activity.this, error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(request);
    }

    private void savePreRegistration() {
        MyProgressDialog.showDialog(this);
        RequestQueue queue = Volley.newRequestQueue(this);
        // The static array is serialised once, at call time; holding it in a final string keeps
        // the body identical if Volley retries.
        final String mRequestBody = Pre_Registration.jsonArray.toString();
        // Logs the whole request body at error level under the PRERequest tag.
        Log.e("PRERequest", mRequestBody);
        StringRequest request = new StringRequest(Request.Method.POST, CommonUrl.SAVE_PLV_PRE_REGISTRATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyProgressDialog.hideDialog();
                try {
                    // The reply must be a JSON object with a desc field; otherwise the catch is
                    // reached and the user stays on this screen with no message.
                    Toast.makeText(Pre_Registration_OTP_Activity.this, new JSONObject(response).getString("desc"), Toast.LENGTH_SHORT).show();
                    // finish closes only this activity; this plain intent does not clear earlier
                    // screens from the back stack.
                    startActivity(new Intent(Pre_Registration_OTP_Activity.this, MainActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyProgressDialog.hideDialog();
                Utilities.handleVolleyError(Pre_Registration_OTP_Activity.this, error);
            }
        }) {
            // StringRequest would otherwise send form-encoded params. These two overrides make the
            // body the UTF-8 bytes of the JSON text and send a matching content type.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return mRequestBody.getBytes(Charset.forName("utf-8"));
            }
        };
        // Same settings as the OTP call: 20 000 ms timeout, one retry, multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(request);
    }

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
