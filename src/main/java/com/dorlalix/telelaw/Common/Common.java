/*
 * Static helpers for location access and short user messages. A caller checks
 * getLocationPermission and isLocationEnabled before reading a position. If location is off,
 * showSettingsAlert offers a jump to the system location settings. GPSTracker calls
 * isLocationEnabled to set its own flag.
 */
package com.dorlalix.telelaw.Common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class Common {
    /**
     * Request code handed to requestPermissions; the activity's onRequestPermissionsResult
     * receives it back, so it can match the answer to this request.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 101;

    /**
     * Returns true only if fine location is already granted. Otherwise it starts the asynchronous
     * request for fine and coarse location and returns false, so the caller must act in the result
     * callback.
     */
    public static boolean getLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts, so GPS switched off still returns true while the network
        // provider is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void showSettingsAlert(final Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Location Settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    public static void noInternet(Activity activity) {
        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }
}
