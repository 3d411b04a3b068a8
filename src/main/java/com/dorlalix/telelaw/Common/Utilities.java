/*
 * Logging and network-error helpers: showLog writes at error level under the tag "TeleLaw", and
 * handleVolleyError turns a Volley error into a short toast.
 */
package com.dorlalix.telelaw.Common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class Utilities {

    public static void showLog(String message) {
        // Concatenating with "" turns a null message into the text "null" rather than passing null
        // to Log.
        Log.e("TeleLaw", "" + message);
    }

    public static void handleVolleyError(Context context, VolleyError error) {
        // The subclasses are tested in order, and any other VolleyError gets the generic message.
        String message;
        if (error instanceof NoConnectionError) {
            message = "No Internet Connection";
        } else if (error instanceof TimeoutError) {
            message = "Connection Timed Out, Please Try Again";
        } else if (error instanceof ServerError) {
            message = "Server Error, Please Try Again Later";
        } else {
            message = "Something Went Wrong, Please Try Again";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
