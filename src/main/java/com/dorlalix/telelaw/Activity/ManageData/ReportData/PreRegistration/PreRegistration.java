/*
 * Lists the signed-in user's pre-registrations fetched from the server. onCreate sets up the
 * toolbar and session, binds the list and the empty-state text, then issues one GET whose URL ends
 * with the user ID. Each JSON record becomes a three-line string in arrReport, which backs a
 * simple list adapter. The empty text is shown only when no records came back.
 */
package com.dorlalix.telelaw.Activity.ManageData.ReportData.PreRegistration;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlalix.telelaw.Common.CommonUrl;
import com.dorlalix.telelaw.Common.MyProgressDialog;
import com.dorlalix.telelaw.Common.Session;
import com.dorlalix.telelaw.Common.Utilities;
import com.dorlalix.telelaw.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreRegistration extends AppCompatActivity {
    ListView report_list;
    TextView empty_text;
    Session session;
    /**
     * Holds one display string per record; it is cleared before each refill so repeated responses
     * do not append duplicates.
     */
    ArrayList<String> arrReport = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pre_registration_report);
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
        // The session must exist before getReport, which reads the user ID to build the URL.
        session = new Session(this);
        getFieldID();
        getReport();
    }

    public void getFieldID() {
        report_list = (ListView) findViewById(R.id.report_list);
        empty_text = (TextView) findViewById(R.id.empty_text);
    }

    private void getReport() {
        MyProgressDialog.showDialog(this);
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, CommonUrl.RRE_REG_REPORT + session.getUserID(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyProgressDialog.hideDialog();
                try {
                    // The body must be a JSON array; any other reply jumps straight to the catch
                    // and leaves the list as it was.
                    JSONArray jsonArray = new JSONArray(response);
                    arrReport.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Only the first SuggestDate entry is shown. For example,
                        // {"FirstName":"Asha","Mobile":"9000000001","SuggestDate":[{"SuggestedTimeDate":"x"}]}
                        // becomes "Asha\n9000000001\nx". An empty SuggestDate array throws here,
                        // so no adapter is set for that response.
                        arrReport.add(jsonObject.getString("FirstName") + "\n" + jsonObject.getString("Mobile") + "\n"
                                + jsonObject.getJSONArray("SuggestDate").getJSONObject(0).getString("SuggestedTimeDate"));
                    }
                    // simple_list_item_1 shows each string in one TextView, so the newlines appear
                    // as three lines per row.
                    report_list.setAdapter(new ArrayAdapter<>(PreRegistration.this, android.R.layout.simple_list_item_1, arrReport));
                    empty_text.setVisibility(arrReport.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyProgressDialog.hideDialog();
                Utilities.handleVolleyError(PreRegistration.this, error);
            }
        });
        // 20 000 ms timeout and one retry; with multiplier 1.0 the retry waits up to 40 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Status bar colour is set only from API 21.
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
