package com.dorlalix.telelaw.Common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorlalix.telelaw.Activity.ManageData.OfflineDataActivity;
import com.dorlalix.telelaw.DB.DatabaseHandler;
import com.dorlalix.telelaw.R;

/**
 * A started service that periodically counts offline rows in the local database and posts a
 * reminder notification that opens OfflineDataActivity.
 */
public class BackgroundService extends Service {
    public Context context = this;
    public static Handler handler;
    public static Runnable runnable;
    GPSTracker tracker;
    DatabaseHandler databaseHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Testing", "Service got created");
        databaseHandler = new DatabaseHandler(context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        tracker = new GPSTracker(context);
        handler = new Handler();
        // Every six hours, remind the user if offline data is still waiting to be uploaded
        runnable = new Runnable() {
            @Override
            public void run() {

                try {
                    // Each non-empty table triggers a notification. Both use id 1, so when both
                    // tables have rows the second simply replaces the first.
                    if (databaseHandler.getAllPreRegistrations().size() >= 1) {
                        sendNotification();
                    }
                    if (databaseHandler.getActivityData().size() >= 1) {
                        sendNotification();
                    }
                } catch (NullPointerException e) {

                }

                // The runnable reposts itself to keep the cycle going; 21600000 ms is 6 hours.
                handler.postDelayed(runnable, 21600000);
            }
        };
        // The first check runs only after one full interval, not when the service starts.
        handler.postDelayed(runnable, 21600000);

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    public void sendNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        //Creating the intent
        Intent notifyIntent = new Intent(context, OfflineDataActivity.class);

        //Creating the pending intent, so that the chosen Activity opens
        //when we click on the notification
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);

        //Adding pending intent to the notification
        mBuilder.setContentIntent(pendingIntent);

        //Set small icon and other single string
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle("Please Upload Offline Data to Tele-Law Server");
        // The counts are queried again here, so the text reflects the tables at the moment of
        // sending.
        mBuilder.setContentText("Your Pre-Reg Data :- " + databaseHandler.getAllPreRegistrations().size() + " & Your Activity Data :- " + databaseHandler.getActivityData().size());

        //This will make the default notification sound play.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);

        //Taking a notification manager so that we can show our notification in the Notification Bar
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //The first parameter is the id that identifies the notification
        manager.notify(1, mBuilder.build());
    }

}
