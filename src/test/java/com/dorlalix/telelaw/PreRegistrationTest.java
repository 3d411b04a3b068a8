/*
 * Walks the pre-registration form through its two paths. On the online path, sending leads to an
 * OTP screen, and the row reaches the API only after the right code is entered. On the offline
 * path, three distinct suggested date-times are required and the row is stored locally. fillForm,
 * pickDay and pickDate drive the form and its date and time dialogs, and sendForOtp carries the
 * online path up to the OTP screen. The last two cases check that a repeated date is refused and
 * that an alert appears when location is off.
 */
package com.dorlalix.telelaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.dorlalix.telelaw.Activity.MainActivity;
import com.dorlalix.telelaw.Activity.PreRegistration.Pre_Registration;
import com.dorlalix.telelaw.Activity.Pre_Registration_OTP_Activity;
import com.dorlalix.telelaw.DB.DatabaseHandler;
import com.dorlalix.telelaw.DBModel.PerRegistrationModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class PreRegistrationTest extends AppTestBase {

    /**
     * Fills the fields both paths share; choose waits for the case category list, which arrives
     * from the API.
     */
    private Pre_Registration fillForm(String name, String mobile) throws Exception {
        Pre_Registration form = open(Pre_Registration.class);
        type(form, R.id.applicant_name, name);
        type(form, R.id.mobile_no, mobile);
        // Entered as "7"; the tests expect it sent and stored as "07".
        type(form, R.id.date_of_birth, "7");
        click(form, R.id.female);
        // The tests expect this category to be sent as id 2.
        choose(form, R.id.case_category, "Land and property");
        return form;
    }

    /** Picks today + days in the date dialog. */
    private static void pickDay(Pre_Registration form, int clickId, int days) {
        click(form, clickId);
        // Calendar.add carries into month and year, so today plus one on the last day of a month
        // gives the first of the next month.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as updateDate expects, so the value is passed through
        // unchanged.
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks today + days, then 10:30 in the time dialog that follows. */
    private static void pickDate(Pre_Registration form, int clickId, int days) {
        pickDay(form, clickId, days);
        // Expects the form to open a time dialog right after the date is confirmed; the cast fails
        // otherwise.
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The offline test later checks for this time at the end of the third date-time.
        timePicker.updateTime(10, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Pre_Registration_OTP_Activity sendForOtp(String mobile) throws Exception {
        Pre_Registration form = fillForm("Meena Kumari", mobile);
        click(form, R.id.online_button);
        // The form is expected to finish once the request is answered, so isFinishing marks the
        // point where the OTP intent has been queued.
        waitFor(form::isFinishing);
        Intent otpScreen = nextStarted(form);
        assertEquals(Pre_Registration_OTP_Activity.class.getName(), otpScreen.getComponent().getClassName());
        // Built from the form's own intent, so the OTP screen receives whatever extras the form
        // attached.
        Pre_Registration_OTP_Activity otp = Robolectric.buildActivity(Pre_Registration_OTP_Activity.class, otpScreen).setup().get();
        click(otp, R.id.submit);
        // An empty code is refused with a toast before any request.
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());
        return otp;
    }

    @Test
    public void onlinePreRegistrationIsSavedAfterTheVillagersOtp() throws Exception {
        Pre_Registration_OTP_Activity otp = sendForOtp("9812345670");
        // otpFor reads the code the API issued for this number.
        type(otp, R.id.otp, api.otpFor("9812345670"));
        click(otp, R.id.submit);
        waitForToast("1 Pre-Registration Saved Successfully");
        assertEquals(MainActivity.class.getName(), nextStarted(otp).getComponent().getClassName());

        List<JSONObject> saved = api.preRegistrations(PLV_ID);
        JSONObject row = saved.get(saved.size() - 1);
        assertEquals("Meena Kumari", row.getString("FirstName"));
        assertEquals("9812345670", row.getString("Mobile"));
        assertEquals("female", row.getString("Gender"));
        assertEquals("07", row.getString("Age"));
        assertEquals("2", row.getString("RefCaseCatID"));
        // The latitude of the fix set in setUpDevice, compared within 1e-9.
        assertEquals(25.61, row.getDouble("Latitude"), 1e-9);
    }

    @Test
    public void wrongOtpShowsTheServersMessageAndSavesNothing() throws Exception {
        Pre_Registration_OTP_Activity otp = sendForOtp("9812345671");
        String issued = api.otpFor("9812345671");
        // Changes only the first digit: "1" becomes "2" and anything else becomes "1", so "4821"
        // is sent as "1821" and the code always differs from the one issued.
        type(otp, R.id.otp, (issued.charAt(0) == '1' ? "2" : "1") + issued.substring(1));
        click(otp, R.id.submit);
        waitForToast("Invalid OTP");
        // The screen stays open so the code can be entered again.
        assertFalse(otp.isFinishing());
        for (JSONObject saved : api.preRegistrations(PLV_ID)) {
            assertFalse(saved.getString("Mobile").equals("9812345671"));
        }
    }

    @Test
    public void offlinePreRegistrationUsesTheCachedCaseListAndSavesARow() throws Exception {
        // Opens the form once while the network is up, so the case category list can be fetched;
        // the form opened offline below is expected to offer that list without a connection.
        fillForm("warm-up", "").finish();
        goOffline();
        // With permissions denied and location off there is no fix, and the stored latitude is
        // expected to be 0.0.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        turnLocationOff();
        Pre_Registration form = fillForm("Kamla Devi", "9876501234");
        pickDate(form, R.id.first_date_click, 1);
        pickDate(form, R.id.second_date_click, 2);
        click(form, R.id.offline_button);
        // With only two dates the offline save is refused and nothing is written.
        assertEquals("Please Select Third Date ", ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHandler(app).getAllPreRegistrations().isEmpty());

        pickDate(form, R.id.third_date_click, 3);
        click(form, R.id.offline_button);
        assertEquals("Data Save Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        List<PerRegistrationModel> rows = new DatabaseHandler(app).getAllPreRegistrations();
        assertEquals(1, rows.size());
        PerRegistrationModel row = rows.get(0);
        assertEquals("Kamla Devi", row.getName());
        assertEquals("9876501234", row.getMobilenumber());
        assertEquals("07", row.getDob());
        assertEquals("Female", row.getGender());
        assertEquals("2", row.getCaseCategory());
        assertTrue(row.getDateThird().endsWith(" 10:30"));
        // The first and second dates were picked one day apart, so they must differ.
        assertFalse(row.getPerRegistrationDAte().equals(row.getDateSecond()));
        assertEquals(0.0, row.getLat(), 0);
    }

    @Test
    public void theSameDateTwiceIsRefused() {
        Pre_Registration form = open(Pre_Registration.class);
        pickDate(form, R.id.first_date_click, 1);
        // Only a day is picked: the form is expected to refuse a day equal to the first before any
        // time dialog opens, leaving second_date empty.
        pickDay(form, R.id.second_date_click, 1);
        assertEquals("Please select different date", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((android.widget.TextView) form.findViewById(R.id.second_date)).getText().toString());
    }

    @Test
    public void locationOffLeadsToTheSettingsAlert() {
        // Location is turned off before opening, so the check the screen makes at start shows the
        // alert.
        turnLocationOff();
        Pre_Registration form = open(Pre_Registration.class);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(form).getAction());
    }
}
