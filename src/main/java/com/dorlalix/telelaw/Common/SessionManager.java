/*
 * Reads the chosen language code from the preferences file "TeleLawLanguage" and returns "en" when
 * none is stored. LocaleClass builds its Locale from this value.
 */
package com.dorlalix.telelaw.Common;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    private static final String PREF_NAME = "TeleLawLanguage";
    private static final String KEY_LANGUAGE = "language";
    private static final String DEFAULT_LANGUAGE = "en";
    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        return pref.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }
}
