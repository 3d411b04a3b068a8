/*
 * Gives every Robolectric test a prepared device and helpers that drive screens through the main
 * looper. setUpDevice runs before each test: it starts a TeleLawApi instance, grants location
 * permissions, enables GPS with a last known fix, and writes a login session for the PLV
 * constants. Screens are opened with open and driven with type, click and choose. Anything that
 * depends on an answer from the API polls through waitFor, which idles the main looper between
 * checks. goOffline and turnLocationOff change the prepared state, and the tests call them before
 * opening the screen that reads it.
 */
package com.dorlalix.telelaw;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlalix.telelaw.Common.Session;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.TeleLawApi;

/** The device each test runs on: the API stand-in, location on with a fix, network up, a signed-in PLV. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Kept as a string because createLoginSession takes it that way; EditProfileTest reads the
     * same PLV back as profile 7 from the API.
     */
    protected static final String PLV_ID = "7";
    protected static final String PLV_NAME = "plv.rampur";
    protected TeleLawApi api;
    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        // Tests later read back from this field what the app sent.
        api = TeleLawApi.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before location is enabled, so a screen that checks both while starting sees
        // them granted; PreRegistrationTest revokes them for its offline case.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This fix becomes the GPS last known location; PreRegistrationTest expects its latitude
        // in the uploaded row.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.61);
        fix.setLongitude(85.14);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Written last, after the device state; tests that need another user or a signed-out user
        // call createLoginSession again to overwrite it.
        new Session(app).createLoginSession(PLV_ID, PLV_NAME);
    }

    protected void goOffline() {
        // Clearing the active network info makes ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void turnLocationOff() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // setup() runs the activity through create, start and resume; the idle that follows runs
        // main-thread work posted during startup before the screen is returned.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs only tasks already due on the main looper and does not wait for work on other
        // threads, which is why waitFor polls.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the app has what the stand-in answered. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds with a 20 ms sleep between them, so about ten seconds of wall time
        // pass before the test fails; each round idles first, so results posted back to the main
        // thread are delivered before the check.
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the app did not get its answer in time");
    }

    protected static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a toast with the same text shown earlier in the
        // test satisfies this at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks a button that starts an upload and runs the main looper until its progress dialog has closed. */
    protected static void clickAndWaitForUpload(Activity activity, int id) throws InterruptedException {
        click(activity, id);
        // Captured right after the click, so the click must show the progress dialog without
        // delay; otherwise this holds an older dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // performClick runs the listener at once, and the idle then runs anything that listener
        // posted.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Chooses the spinner's entry that shows this text, once the list has arrived. */
    protected static void choose(Activity activity, int spinnerId, String text) throws InterruptedException {
        Spinner spinner = activity.findViewById(spinnerId);
        // Waits because spinner lists arrive from the API; the position is looked up again
        // afterwards because the adapter may have been replaced in the meantime.
        waitFor(() -> position(spinner, text) >= 0);
        spinner.setSelection(position(spinner, text));
        // Lets main-thread work caused by the selection run before the caller continues.
        idle();
    }

    protected static int position(Spinner spinner, String text) {
        // The null check sits in the loop condition, so a spinner with no adapter yet gives -1
        // instead of throwing; rows are matched by the text their built view shows, not by the
        // item object.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, spinner);
            if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The text of the spinner's chosen entry. */
    protected static String selected(Activity activity, int spinnerId) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Expects an adapter to be set and its rows to be TextViews; it builds the selected row's
        // view to read the text shown.
        View row = spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner);
        return ((TextView) row).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns from the recorded queue, so each
        // call gives the next intent, or null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
