/*
 * Keeps the Application object in a static field set in onCreate, so getInstance returns null
 * before onCreate runs.
 */
package com.dorlalix.telelaw.Common;

import android.app.Application;

public class TeleLawApplication extends Application {
    private static TeleLawApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static TeleLawApplication getInstance() {
        return instance;
    }
}
