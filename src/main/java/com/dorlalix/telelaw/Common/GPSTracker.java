/*
 * Reads a last known position once, at construction, and exposes it as latitude and longitude. The
 * constructor calls getLocation, which sets canGetLocation from Common.isLocationEnabled and then
 * asks the GPS provider before the network one. The getters only read that stored result, so a
 * fresh position needs a new instance.
 */
package com.dorlalix.telelaw.Common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

public class GPSTracker {
    private final Context context;
    private Location location;
    private boolean canGetLocation;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        canGetLocation = Common.isLocationEnabled(context);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // The null check keeps the first non-null fix, so a cached GPS fix wins and the
                // network provider is asked only when GPS gave none.
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Both getters return 0.0 when neither provider had a cached fix.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    public void showSettingsAlert() {
        Toast.makeText(context, "Please turn on location in settings", Toast.LENGTH_SHORT).show();
    }
}
