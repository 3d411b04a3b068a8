/*
 * Reports whether an active network exists and is connected, using the application object from
 * TeleLawApplication. It therefore works only after that class's onCreate has run.
 */
package com.dorlalix.telelaw.Model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorlalix.telelaw.Common.TeleLawApplication;

public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) TeleLawApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
