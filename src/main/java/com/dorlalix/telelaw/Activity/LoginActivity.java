/*
 * Signs a user in against the server and keeps them signed in. On create it checks the session,
 * and a stored user ID sends the user straight to the main screen. Otherwise a tap on the login
 * card checks that both fields are filled and posts them as JSON. A "success" message stores the
 * returned user ID and name in the session before the main screen opens; any other message is
 * shown as a toast.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dorlalix.telelaw.Common.CommonUrl;
import com.dorlalix.telelaw.Common.MyProgressDialog;
import com.dorlalix.telelaw.Common.Session;
import com.dorlalix.telelaw.Common.Utilities;
import com.dorlalix.telelaw.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText etUserName, etPassword;
    CardView login_button;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new Session(this);
        // The return skips setContentView and view binding, so nothing below runs for an already
        // signed-in user; finish removes this screen from the back stack.
        if (session.getUserID().length() != 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setActionBarColor();
        getFieldID();
        login_button.setOnClickListener(this);
    }

    public void getFieldID() {
        etUserName = (EditText) findViewById(R.id.user_name);
        etPassword = (EditText) findViewById(R.id.password);
        login_button = (CardView) findViewById(R.id.login_button);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // Checks run in order, so with both fields empty only the user name prompt
                // appears; a single space counts as filled because the text is not trimmed.
                if (etUserName.getText().toString().length() == 0) {
                    Toast.makeText(this, "Please Enter User Name", Toast.LENGTH_SHORT).show();
                } else if (etPassword.getText().toString().length() == 0) {
                    Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
        }
    }

    private void login() {
        MyProgressDialog.showDialog(this);
        // A new request queue is built on every attempt. Because the request has a non-null JSON
        // body and no method argument, Volley sends it as a POST.
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName", etUserName.getText().toString());
            jsonObject.put("Password", etPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(CommonUrl.Login, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is hidden before parsing, so it closes even when a key is missing and
                // the catch only prints the trace.
                MyProgressDialog.hideDialog();
                try {
                    // The comparison ignores case, so "SUCCESS" passes too; userId and userName
                    // must both be present, or the catch is reached and the user stays on this
                    // screen.
                    if (response.getString("message").equalsIgnoreCase("success")) {
                        session.createLoginSession(response.getString("userId"), response.getString("userName"));
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyProgressDialog.hideDialog();
                Utilities.handleVolleyError(LoginActivity.this, error);
            }
        });
        // 20 000 ms timeout with one retry; a backoff multiplier of 1.0 gives the retry a timeout
        // of 20 000 + 20 000 × 1.0 = 40 000 ms, so one login can take about a minute in total.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(request);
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
