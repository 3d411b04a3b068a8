/*
 * Covers sign-in, the home screen, the reminder service and the user manual download. The sign-in
 * cases replace the session written by setUpDevice with an empty one. They then check that a
 * successful login stores the id and name of the PLV who signed in. The signed-in case keeps the
 * default session to check that the login screen hands over to home at once. The reminder case
 * advances the main looper's clock past six hours and reads the notification built from the local
 * table counts.
 */
package com.dorlalix.telelaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorlalix.telelaw.Activity.ActivityReport.ActivityReport;
import com.dorlalix.telelaw.Activity.EditProfile;
import com.dorlalix.telelaw.Activity.LoginActivity;
import com.dorlalix.telelaw.Activity.MainActivity;
import com.dorlalix.telelaw.Activity.ManageData.ManageDataDashBoard;
import com.dorlalix.telelaw.Activity.ManageData.OfflineDataActivity;
import com.dorlalix.telelaw.Activity.PreRegistration.Pre_Registration;
import com.dorlalix.telelaw.Common.BackgroundService;
import com.dorlalix.telelaw.Common.Session;
import com.dorlalix.telelaw.DB.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import static android.os.Looper.getMainLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

public class StartTest extends AppTestBase {

    private LoginActivity signedOutLauncher() {
        // An empty id and name make the login screen treat the user as signed out, so it stays
        // open.
        new Session(app).createLoginSession("", "");
        return open(LoginActivity.class);
    }

    @Test
    public void signInStoresThePlvAndOpensHome() throws Exception {
        LoginActivity login = signedOutLauncher();
        type(login, R.id.user_name, "plv.sitapur");
        type(login, R.id.password, "sitapur@123");
        click(login, R.id.login_button);
        // The login screen is expected to finish once the API accepts the credentials.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The stored id is 8, the same id ManageDataTest pairs with this user name.
        assertEquals("8", new Session(app).getUserID());
        assertEquals("plv.sitapur", new Session(app).getUserName());
    }

    @Test
    public void refusedSignInShowsTheServersMessageAndEmptyFieldsSendNothing() throws Exception {
        LoginActivity login = signedOutLauncher();
        type(login, R.id.user_name, "plv.sitapur");
        click(login, R.id.login_button);
        // An empty password is caught before any request is sent.
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "wrong");
        click(login, R.id.login_button);
        waitForToast("Invalid User Name or Password");
        // A refused login leaves the empty session in place and starts no screen.
        assertEquals("", new Session(app).getUserID());
        assertNull(nextStarted(login));
    }

    @Test
    public void aSignedInPlvGoesStraightHome() {
        // Only create() runs, because the redirect for a stored session is expected to happen
        // during creation.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void homeOpensEachScreenAndStartsTheReminderService() {
        MainActivity home = open(MainActivity.class);
        // Opening home is expected to start BackgroundService; it is read from the service queue,
        // which is separate from the activity intents read below.
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        int[] tiles = {R.id.pre_registration, R.id.activity_report, R.id.edit_profile, R.id.manage_data};
        Class<?>[] screens = {Pre_Registration.class, ActivityReport.class, EditProfile.class, ManageDataDashBoard.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void reminderNotifiesAfterSixHoursWhileOfflineDataWaitsAndOpensOfflineData() throws Exception {
        ManageDataTest.storePreRegistration(new DatabaseHandler(app), "Asha", "9000000001");
        // startCommand is called with flags 0 and start id 1.
        Robolectric.buildService(BackgroundService.class, new Intent(app, BackgroundService.class)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's main looper clock runs only when idled, so advancing five hours fifty-nine
        // minutes is expected to post nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(6).minusMinutes(1));
        assertEquals(0, shadowOf(manager).size());
        // One more minute reaches six hours, and the notification with id 1 is expected to appear.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        Notification notification = shadowOf(manager).getNotification(1);
        // The text counts the one pre-registration stored above and no activity reports.
        assertEquals("Your Pre-Reg Data :- 1 & Your Activity Data :- 0", shadowOf(notification).getContentText());
        notification.contentIntent.send();
        assertEquals(OfflineDataActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userManualIsDownloadedAndOpenedAsPdf() throws Exception {
        MainActivity home = open(MainActivity.class);
        // Clears intents queued while home opened, so the next one started is the PDF viewer.
        shadowOf(app).clearNextStartedActivities();
        click(home, R.id.user_manual);
        Intent[] view = new Intent[1];
        // The one-slot array lets the lambda keep the intent it takes, because nextStarted removes
        // it from the queue and a second call would return null.
        waitFor(() -> (view[0] = nextStarted(home)) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        // The file the app opens must match, byte for byte, the PDF read from the stubs folder
        // relative to the test working directory.
        byte[] expected = Files.readAllBytes(Paths.get("stubs", "usermanual_tele-lawapp.pdf"));
        assertTrue(Arrays.equals(expected, Files.readAllBytes(new File(view[0].getData().getPath()).toPath())));
    }
}
