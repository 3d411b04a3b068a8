/*
 * Applies the saved language to an activity's resources, then sets the label text again on the
 * screen named by the screen argument. The language code comes from SessionManager, which defaults
 * to "en". Labels are set from string resources after updateConfiguration, so they resolve in the
 * new language. Views inflated earlier keep their old text, which is why each known screen's
 * labels are set again here.
 */
package com.dorlalix.telelaw.Common;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dorlalix.telelaw.Activity.ActivityReport.ActivityReport;
import com.dorlalix.telelaw.Activity.EditProfile;
import com.dorlalix.telelaw.R;

import java.util.Locale;

public class LocaleClass {

    /**
     * screen must match the activity's class: "ActivityReport" needs an ActivityReport and
     * "EditProfile" an EditProfile, or the cast throws ClassCastException. Any other value only
     * changes the locale, and a null screen throws at equals.
     */
    public void loadLocale(Activity activity, String screen) {
        Locale locale = new Locale(new SessionManager(activity).getLanguage());
        // Setting the JVM default as well affects code that formats with Locale.getDefault, not
        // only resource lookups.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        if (screen.equals("ActivityReport")) {
            ActivityReport report = (ActivityReport) activity;
            report.tvacticityText.setText(R.string.activity);
            report.tvlocationText.setText(R.string.location_of_activity);
            report.tvphotoText.setText(R.string.photos);
            report.tvpartycipentText.setText(R.string.participants);
            report.tvpreText.setText(R.string.pre_registration_request);
            report.tvwitnesText.setText(R.string.attendees);
            report.tvfnameText.setText(R.string.name);
            report.tvfmobile.setText(R.string.mobile_no);
        } else if (screen.equals("EditProfile")) {
            EditProfile profile = (EditProfile) activity;
            profile.tvTitleHeader.setText(R.string.my_profile);
            profile.tvPerfixText.setText(R.string.prefix);
            profile.tcFnameText.setText(R.string.first_name);
            profile.tvGenderText.setText(R.string.gender);
            profile.tvMobile.setText(R.string.mobile_no);
            profile.tvaltNumText.setText(R.string.alternate_mobile_no);
            profile.tvdobText.setText(R.string.age);
            profile.tvaddressText.setText(R.string.address);
            profile.tvstateText.setText(R.string.state);
            profile.tvdistrictText.setText(R.string.district);
            profile.tvblockText.setText(R.string.block);
            profile.tvpanchayatText.setText(R.string.panchayat);
            profile.tvvillageText.setText(R.string.village);
        }
    }
}
