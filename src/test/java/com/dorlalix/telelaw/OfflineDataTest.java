/*
 * Exercises the offline-data screen, which counts rows waiting in the local database and uploads
 * each kind with its own button. Each case stores rows with ManageDataTest's builders and then
 * opens the screen so that it counts them. It then checks the upload both in the records the API
 * received and in the emptied local tables. The failed-upload case points the upload URLs at a
 * path named missing and restores them in a finally block, so later tests use the real endpoints.
 */
package com.dorlalix.telelaw;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dorlalix.telelaw.Activity.ManageData.OfflineDataActivity;
import com.dorlalix.telelaw.Common.CommonUrl;
import com.dorlalix.telelaw.DB.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OfflineDataTest extends AppTestBase {

    private static String count(OfflineDataActivity offline, int id) {
        return ((TextView) offline.findViewById(id)).getText().toString();
    }

    @Test
    public void waitingPreRegistrationsAreCountedAndUploaded() throws Exception {
        DatabaseHandler db = new DatabaseHandler(app);
        // An activity report sits between two pre-registrations to show that the pre-registration
        // upload leaves it in place; the first name uses non-ASCII text to check that it survives
        // the upload.
        ManageDataTest.storePreRegistration(db, "आशा", "9000000021");
        ManageDataTest.storeActivityReport(db);
        ManageDataTest.storePreRegistration(db, "Bimla", "9000000022");
        OfflineDataActivity offline = open(OfflineDataActivity.class);
        assertEquals("2", count(offline, R.id.pre));
        // The API may already hold records for PLV_ID, so the count is taken first and the new
        // rows are found from that offset.
        int before = api.preRegistrations(PLV_ID).size();
        click(offline, R.id.pre_reg_data);
        waitForToast("2 Pre-Registration Saved Successfully");
        assertEquals("0", count(offline, R.id.pre));

        List<JSONObject> saved = api.preRegistrations(PLV_ID);
        assertEquals(before + 2, saved.size());
        // Rows are expected in the order they were stored, so index before is the first row stored
        // above.
        JSONObject asha = saved.get(before);
        assertEquals("आशा", asha.getString("FirstName"));
        assertEquals("9000000021", asha.getString("Mobile"));
        assertEquals("42", asha.getString("Age"));
        assertEquals("1", asha.getString("RefCaseCatID"));
        // SuggestDate holds the three date-times in order, so index 2 is the third.
        assertEquals("13-12-2026 9:15", asha.getJSONArray("SuggestDate").getJSONObject(2).getString("SuggestedTimeDate"));
        assertEquals(0, db.getAllPreRegistrations().size());
        // Only pre-registrations are removed; the activity report stays waiting.
        assertEquals(1, db.getActivityData().size());
    }

    @Test
    public void withNothingWaitingNoPreRegistrationIsSent() {
        OfflineDataActivity offline = open(OfflineDataActivity.class);
        assertEquals("0", count(offline, R.id.pre));
        click(offline, R.id.pre_reg_data);
        // With nothing waiting, no request is made and the toast appears at once, so it is read
        // without waiting.
        assertEquals("There is no offline data to be sync.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void waitingActivityReportsAreUploaded() throws Exception {
        ManageDataTest.storeActivityReport(new DatabaseHandler(app));
        OfflineDataActivity offline = open(OfflineDataActivity.class);
        assertEquals("1", count(offline, R.id.activity));
        click(offline, R.id.activity_data);
        waitForToast("1 Activity Report Saved Successfully");
        assertEquals("0", count(offline, R.id.activity));

        List<JSONObject> reports = api.activityReports();
        // The API may hold earlier reports, so the last one received is taken.
        JSONObject saved = reports.get(reports.size() - 1);
        assertEquals("2", saved.getString("RefActivityID"));
        assertEquals("30", saved.getString("Participants"));
        assertEquals("घर घर संपर्क", saved.getString("Comment"));
        assertEquals("", saved.getString("OtherLocationOfActivity"));
        assertEquals("Raju", saved.getJSONArray("AttendeeDetails").getJSONObject(1).getString("Name"));
        // The Images array keeps the stored order, giving image one's base64 and image two's name.
        assertEquals("IMG_2.png", saved.getJSONArray("Images").getJSONObject(1).getString("ImageName"));
        assertEquals("aW1hZ2Ux", saved.getJSONArray("Images").getJSONObject(0).getString("ImageBase64"));
    }

    @Test
    public void aFailedUploadKeepsWhatWaits() throws Exception {
        DatabaseHandler db = new DatabaseHandler(app);
        ManageDataTest.storePreRegistration(db, "Asha", "9000000021");
        ManageDataTest.storeActivityReport(db);
        OfflineDataActivity offline = open(OfflineDataActivity.class);
        // A first successful upload empties the activity table, and one more report is then
        // stored, so the failing attempt has exactly one row of each kind waiting.
        click(offline, R.id.activity_data);
        waitForToast("1 Activity Report Saved Successfully");
        ManageDataTest.storeActivityReport(db);
        String preRegistrationUrl = CommonUrl.SAVE_PLV_PRE_REGISTRATION;
        String activityReportUrl = CommonUrl.SAVE_ACTIVITY_PLV_REPORT;
        // CommonUrl fields are static and assignable, so both uploads can be aimed at a path built
        // from Base_URL for the duration of the try block.
        CommonUrl.SAVE_PLV_PRE_REGISTRATION = CommonUrl.Base_URL + "missing";
        CommonUrl.SAVE_ACTIVITY_PLV_REPORT = CommonUrl.Base_URL + "missing";
        try {
            // Waits for the progress dialog to close instead of a toast, because a failure is
            // expected here.
            clickAndWaitForUpload(offline, R.id.activity_data);
            clickAndWaitForUpload(offline, R.id.pre_reg_data);
        } finally {
            CommonUrl.SAVE_PLV_PRE_REGISTRATION = preRegistrationUrl;
            CommonUrl.SAVE_ACTIVITY_PLV_REPORT = activityReportUrl;
        }
        // After the failures, the counter and both tables still hold one row each.
        assertEquals("1", count(offline, R.id.pre));
        assertEquals(1, db.getAllPreRegistrations().size());
        assertEquals(1, db.getActivityData().size());
    }

    @Test
    public void helpCallCardDialsTheHelpLine() {
        ManageDataTest.helpCallCardDials(open(OfflineDataActivity.class));
    }
}
