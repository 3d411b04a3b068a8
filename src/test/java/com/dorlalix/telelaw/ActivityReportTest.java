/*
 * Robolectric tests for the activity report screen, driven through helpers from AppTestBase.
 * Before each test a fake camera app is registered for the capture intent, camera and storage
 * permissions are granted, and MediaScanner answers MediaStore calls. fillReport fills the whole
 * form and takes two photos by writing PNG files where the screen asked for them. The tests check
 * the uploaded JSON, the offline save left open by a failed upload, the refusal of a short mobile
 * number, the offline database row and the permission request made before the camera launches.
 */
package com.dorlalix.telelaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.dorlalix.telelaw.Activity.ActivityReport.ActivityReport;
import com.dorlalix.telelaw.Activity.MainActivity;
import com.dorlalix.telelaw.Common.CommonUrl;
import com.dorlalix.telelaw.DB.DatabaseHandler;
import com.dorlalix.telelaw.DBModel.ReportActivityModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityReportTest extends AppTestBase {

    @Before
    public void installCamera() {
        // Registers the fake camera package for ACTION_IMAGE_CAPTURE so that resolving the capture
        // intent finds an activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the provider under MediaStore's authority so MediaStore calls made during the
        // tests reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The device's media scanner, which Android asks when a camera intent carries a file: output (targetSdk < 30). */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The camera writes a photo where the screen asked for it and returns RESULT_OK. */
    private static String takePhoto(ActivityReport report, int color) throws Exception {
        // Takes the oldest unconsumed for-result launch, so calls must follow the order in which
        // the screen launched the camera.
        ShadowActivity.IntentForResult request = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The output location is read from EXTRA_OUTPUT, which the screen must have set to a URI
        // with a path.
        File photo = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 40 × 30 bitmap filled with one colour; red and blue in fillReport make the two photos
        // differ. PNG is lossless, so the quality argument 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result intent is empty because the photo already sits in the file; idle lets the
        // screen process the result before the name is returned.
        shadowOf(report).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
        return photo.getName();
    }

    /**
     * photoNames is an out parameter: slots 0 and 1 receive the names of the red and blue photos.
     * Category and sub-category are chosen by label, and the tests expect them stored as IDs 1 and
     * 2.
     */
    private ActivityReport fillReport(String firstMobile, String[] photoNames) throws Exception {
        ActivityReport report = open(ActivityReport.class);
        choose(report, R.id.case_category, "Legal awareness camp");
        choose(report, R.id.case_sub_category, "Panchayat Bhawan");
        click(report, R.id.image_click);
        photoNames[0] = takePhoto(report, Color.RED);
        photoNames[1] = takePhoto(report, Color.BLUE);
        type(report, R.id.no_of_party, "25");
        type(report, R.id.req_pre_registration, "5");
        type(report, R.id.name1, "Gita");
        type(report, R.id.mobile_numm1, firstMobile);
        type(report, R.id.name2, "Raju");
        type(report, R.id.mobile_numm2, "9000000002");
        // The Hindi comment checks that non-ASCII text reaches the server unchanged.
        type(report, R.id.activity_comment, "भूमि अभिलेख पर शिविर");
        return report;
    }

    @Test
    public void onlineReportWithTwoPhotosReachesTheServer() throws Exception {
        String[] photos = new String[2];
        ActivityReport report = fillReport("9000000001", photos);
        click(report, R.id.online_button);
        waitForToast("1 Activity Report Saved Successfully");
        assertEquals(MainActivity.class.getName(), nextStarted(report).getComponent().getClassName());

        List<JSONObject> reports = api.activityReports();
        // The newest report recorded by the test server is taken as the one just sent.
        JSONObject saved = reports.get(reports.size() - 1);
        assertEquals("1", saved.getString("RefActivityID"));
        assertEquals("2", saved.getString("RefSubActivityID"));
        assertEquals("25", saved.getString("Participants"));
        assertEquals("5", saved.getString("PreRegistrationRequest"));
        assertEquals(PLV_ID, saved.getString("UserId"));
        assertEquals("भूमि अभिलेख पर शिविर", saved.getString("Comment"));
        assertEquals("", saved.getString("OtherLocationOfActivity"));
        assertEquals(25.61, saved.getDouble("Latitude"), 1e-9);
        assertEquals("Gita", saved.getJSONArray("AttendeeDetails").getJSONObject(0).getString("Name"));
        assertEquals("9000000002", saved.getJSONArray("AttendeeDetails").getJSONObject(1).getString("Mobile"));
        // The first photo's name must begin with IMG_ followed by today's date in yyyyMMdd form.
        assertTrue(photos[0].startsWith("IMG_" + new SimpleDateFormat("yyyyMMdd").format(new Date())));
        // Images keep the order in which they were taken, and each base64 string must decode to at
        // least one byte.
        for (int i = 0; i < 2; i++) {
            JSONObject image = saved.getJSONArray("Images").getJSONObject(i);
            assertEquals(photos[i], image.getString("ImageName"));
            assertTrue(Base64.decode(image.getString("ImageBase64"), Base64.DEFAULT).length > 0);
        }
    }

    @Test
    public void aFailedOnlineUploadKeepsTheForm() throws Exception {
        ActivityReport report = fillReport("9000000001", new String[2]);
        String url = CommonUrl.SAVE_ACTIVITY_PLV_REPORT;
        // The upload URL is a public static field. Pointing it at a missing path forces a failed
        // response, and finally restores it even if the click throws, so later tests use the real
        // endpoint.
        CommonUrl.SAVE_ACTIVITY_PLV_REPORT = CommonUrl.Base_URL + "missing";
        try {
            clickAndWaitForUpload(report, R.id.online_button);
        } finally {
            CommonUrl.SAVE_ACTIVITY_PLV_REPORT = url;
        }
        // Expects the next recorded launch to be the camera intent rather than the main screen;
        // the offline button can then still save the form as one row.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(report).getAction());
        click(report, R.id.offline_button);
        assertEquals(1, new DatabaseHandler(app).getActivityData().size());
    }

    @Test
    public void aMobileThatIsNotTenDigitsIsRefused() throws Exception {
        // Counts the reports already on the test server so that the check below ignores earlier
        // tests.
        int before = api.activityReports().size();
        // 90000 has five digits, so both buttons must stop at the first participant's mobile
        // check.
        ActivityReport report = fillReport("90000", new String[2]);
        click(report, R.id.online_button);
        assertEquals("Please Enter Valid Mobile No. Of First Participant", ShadowToast.getTextOfLatestToast());
        click(report, R.id.offline_button);
        assertEquals("Please Enter Valid Mobile No. Of First Participant", ShadowToast.getTextOfLatestToast());
        assertEquals(before, api.activityReports().size());
        assertTrue(new DatabaseHandler(app).getActivityData().isEmpty());
    }

    @Test
    public void offlineReportUsesTheCachedListsAndSavesARow() throws Exception {
        // Opening and closing the screen once while online comes first; as the test name says, the
        // offline run then relies on lists cached by that visit.
        open(ActivityReport.class).finish();
        goOffline();
        // With location permissions denied and location off, the saved latitude is expected to be
        // "0.0".
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        turnLocationOff();
        String[] photos = new String[2];
        ActivityReport report = fillReport("9000000001", photos);
        click(report, R.id.offline_button);
        assertEquals(MainActivity.class.getName(), nextStarted(report).getComponent().getClassName());
        List<ReportActivityModel> rows = new DatabaseHandler(app).getActivityData();
        assertEquals(1, rows.size());
        ReportActivityModel row = rows.get(0);
        // The row keeps the chosen category and place as the IDs "1" and "2", and the first
        // image's data must be non-empty.
        assertEquals("1", row.getActivity());
        assertEquals("2", row.getPlaceActivity());
        assertEquals("Gita", row.getNameOne());
        assertEquals("9000000002", row.getMobileTwo());
        assertEquals(photos[1], row.getImageNameTWO());
        assertTrue(row.getImageOne().length() > 0);
        assertEquals("0.0", row.getLat());
    }

    @Test
    public void theCameraTileAsksForItsPermissionsFirst() throws Exception {
        // Only CAMERA is denied; WRITE_EXTERNAL_STORAGE stays granted from installCamera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityReport report = open(ActivityReport.class);
        click(report, R.id.image_click);
        // Robolectric records the permission dialog as a started-for-result intent; the null check
        // then shows the camera was not launched alongside it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(report).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(report).getNextStartedActivityForResult());
        ShadowActivity.PermissionsRequest asked = shadowOf(report).getLastRequestedPermission();
        // Both permissions are requested, camera first, even though storage is already granted.
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[1]);

        // Once CAMERA is granted, a second tap goes straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(report, R.id.image_click);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(report).getNextStartedActivityForResult().intent.getAction());
    }
}
