/*
 * Covers the manage-data dashboard, the clear screen and the pre-registration report, and holds
 * two row builders and a help-dialog check that OfflineDataTest and StartTest reuse.
 * storePreRegistration and storeActivityReport write one row each into the local DatabaseHandler
 * tables, which the offline screens count and upload. helpCallCardDials drives the help dialog
 * through a missing permission and then a grant. It therefore needs a screen that has a
 * help_layout and has not yet been granted CALL_PHONE.
 */
package com.dorlalix.telelaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalix.telelaw.Activity.ClearCache.ClearDashBoard;
import com.dorlalix.telelaw.Activity.MainActivity;
import com.dorlalix.telelaw.Activity.ManageData.ManageDataDashBoard;
import com.dorlalix.telelaw.Activity.ManageData.OfflineDataActivity;
import com.dorlalix.telelaw.Activity.ManageData.ReportData.PreRegistration.PreRegistration;
import com.dorlalix.telelaw.Common.Session;
import com.dorlalix.telelaw.DB.DatabaseHandler;
import com.dorlalix.telelaw.DBModel.PerRegistrationModel;
import com.dorlalix.telelaw.DBModel.ReportActivityModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ManageDataTest extends AppTestBase {

    /**
     * Every stored row has the same age, gender, case category, three suggested date-times and
     * coordinates, and only the name and mobile vary, so tests tell rows apart by those two.
     */
    static void storePreRegistration(DatabaseHandler db, String name, String mobile) {
        db.addPreRegistration(new PerRegistrationModel(name, mobile, "42", "Female", "1", "", "11-12-2026 10:30",
                "12-12-2026 11:0", "13-12-2026 9:15", 25.61, 85.14, ""));
    }

    /**
     * OfflineDataTest reads several of these values back from the upload, for example activity id
     * 2, 30 participants, the second attendee's name and both image names.
     */
    static void storeActivityReport(DatabaseHandler db) {
        db.addActivityReport(new ReportActivityModel("", "", "2", "1", "aW1hZ2Ux", "aW1hZ2Uy", "30", "4", "Gita",
                "9000000001", "Raju", "9000000002", "घर घर संपर्क", "25.61", "85.14", PLV_ID, "IMG_1.png", "IMG_2.png"));
    }

    @Test
    public void eachTileOpensItsScreen() {
        ManageDataDashBoard dashboard = open(ManageDataDashBoard.class);
        // Tiles and expected screens are paired by index, and nextStarted is called after each
        // click, so the queue holds one intent at a time.
        int[] tiles = {R.id.offline_data, R.id.dataset, R.id.clear, R.id.home};
        Class<?>[] screens = {OfflineDataActivity.class, PreRegistration.class, ClearDashBoard.class, MainActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(dashboard, tiles[i]);
            assertEquals(screens[i].getName(), nextStarted(dashboard).getComponent().getClassName());
        }
        // The dashboard is expected to finish itself after starting a screen; this is checked
        // once, after the loop.
        assertTrue(dashboard.isFinishing());
    }

    /** The help dialog's call card asks for the phone permission, then confirms and dials the number shown. */
    static void helpCallCardDials(Activity screen) {
        click(screen, R.id.help_layout);
        // Both views are read from the latest dialog before any click, since later clicks open
        // further dialogs and change what getLatestDialog returns.
        View callCard = ShadowDialog.getLatestDialog().findViewById(R.id.call_layout);
        String number = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.call_number)).getText().toString();
        // The first click happens without CALL_PHONE, so the screen is expected to ask for it.
        callCard.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity, so that intent is
        // taken off the queue here, before the call intent is looked for.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(screen).getAction());

        // After the grant, the second click is expected to reach the confirm dialog instead of
        // requesting permission again.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        callCard.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to call this number ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work of the positive button before the started intent is read.
        idle();
        Intent call = nextStarted(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed URI is built from the number the dialog displays.
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void helpCallCardDialsTheHelpLine() {
        helpCallCardDials(open(ManageDataDashBoard.class));
    }

    @Test
    public void clearingEmptiesBothOfflineTables() {
        // Rows are stored before the screen opens, so its counts, read at start, include them.
        DatabaseHandler db = new DatabaseHandler(app);
        storePreRegistration(db, "Asha", "9000000011");
        storeActivityReport(db);
        ClearDashBoard clear = open(ClearDashBoard.class);
        assertEquals("1", ((TextView) clear.findViewById(R.id.pre_count)).getText().toString());
        assertEquals("1", ((TextView) clear.findViewById(R.id.activity_count)).getText().toString());
        click(clear, R.id.clear_data);
        assertEquals("0", ((TextView) clear.findViewById(R.id.pre_count)).getText().toString());
        assertEquals("0", ((TextView) clear.findViewById(R.id.activity_count)).getText().toString());
        // Checks the tables themselves, not only the counters shown on screen.
        assertTrue(db.getAllPreRegistrations().isEmpty() && db.getActivityData().isEmpty());
    }

    @Test
    public void theReportListsThisPlvsPreRegistrations() throws Exception {
        // Switches to PLV 8 because the report is filled from the API: the rows are first uploaded
        // from OfflineDataActivity under this user, and the report then lists what came back for
        // this user.
        new Session(app).createLoginSession("8", "plv.sitapur");
        DatabaseHandler db = new DatabaseHandler(app);
        storePreRegistration(db, "Asha", "9000000011");
        storePreRegistration(db, "Bimla", "9000000012");
        OfflineDataActivity offline = open(OfflineDataActivity.class);
        click(offline, R.id.pre_reg_data);
        waitForToast("2 Pre-Registration Saved Successfully");

        PreRegistration report = open(PreRegistration.class);
        ListView list = report.findViewById(R.id.report_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Each list item joins name, mobile and the first suggested date-time with newlines.
        assertEquals("Asha\n9000000011\n11-12-2026 10:30", list.getAdapter().getItem(0));
        assertEquals("Bimla\n9000000012\n11-12-2026 10:30", list.getAdapter().getItem(1));
        assertEquals(View.GONE, report.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void anEmptyReportSaysSo() throws Exception {
        // A user id with no uploads, so the report is expected to come back empty and show the
        // empty text.
        new Session(app).createLoginSession("99", "nobody");
        PreRegistration report = open(PreRegistration.class);
        waitFor(() -> report.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) report.findViewById(R.id.report_list)).getAdapter().getCount());
    }
}
