/*
 * Stores the login user ID and name, the preMobile value and three JSON strings in the private
 * preferences file "TeleLawSession". Each setter writes with apply, which saves in the background,
 * and each getter returns an empty string for a key never written. createLoginSession puts both
 * user fields in one edit, so they are saved together.
 */
package com.dorlalix.telelaw.Common;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    private static final String PREF_NAME = "TeleLawSession";
    private static final String KEY_USER_ID = "userID";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_CASE_CATEGORY = "caseCategoryJson";
    private static final String KEY_ACTIVITY_TYPE = "activityTypeJson";
    private static final String KEY_LOCATION_ACTIVITY = "locationActivityJson";
    private static final String KEY_PRE_MOBILE = "preMobile";
    /**
     * Opened per instance; separate Session objects on any context read and write the same named
     * file and keys.
     */
    SharedPreferences pref;

    public Session(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String userID, String userName) {
        pref.edit().putString(KEY_USER_ID, userID).putString(KEY_USER_NAME, userName).apply();
    }

    public String getUserID() {
        return pref.getString(KEY_USER_ID, "");
    }

    public String getUserName() {
        return pref.getString(KEY_USER_NAME, "");
    }

    /**
     * The JSON text is stored and returned unchanged; parsing it and handling an empty result are
     * up to the caller.
     */
    public String getCaseCategoryJson() {
        return pref.getString(KEY_CASE_CATEGORY, "");
    }

    public void setCaseCategoryJson(String json) {
        pref.edit().putString(KEY_CASE_CATEGORY, json).apply();
    }

    public String getActivityTypeJson() {
        return pref.getString(KEY_ACTIVITY_TYPE, "");
    }

    public void setActivityTypeJson(String json) {
        pref.edit().putString(KEY_ACTIVITY_TYPE, json).apply();
    }

    public String getLocationActivityJson() {
        return pref.getString(KEY_LOCATION_ACTIVITY, "");
    }

    public void setLocationActivityJson(String json) {
        pref.edit().putString(KEY_LOCATION_ACTIVITY, json).apply();
    }

    public void createPreMobile(String mobile) {
        pref.edit().putString(KEY_PRE_MOBILE, mobile).apply();
    }

    public String getPreMobile() {
        return pref.getString(KEY_PRE_MOBILE, "");
    }
}
