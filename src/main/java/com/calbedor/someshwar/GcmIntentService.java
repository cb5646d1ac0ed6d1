/*
 * Handles GCM intents handed over by GcmBroadcastReceiver on the IntentService worker thread.
 * Message types it recognises become notifications, and then the receiver's wake lock is released.
 * A regular message's "message" extra is a code: "1", "2" and "3" select news, form and interview
 * texts, and anything else selects the e-paper text. Each notification gets a fresh id from a
 * static counter, so it does not replace earlier ones.
 */
package com.calbedor.someshwar;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.calbedor.someshwar.Activities.MainActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
        // The static context is this service instance; it supplies the GCM instance, the
        // notification manager and the builder.
        context = this;
    }

    private static final String TAG = "GcmIntentService";

    NotificationCompat.Builder builder;
    NotificationManager mNotificationManager;
    public static Context context;
    Intent intent;

    /**
     * Starts at 2 and grows by one per notification for the life of the process.
     */
    public static int NOTIFICATION_ID = 2;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        // Empty extras skip all handling and go straight to releasing the wake lock.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; unknown message types are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // This text matches no code, so the notification shows the e-paper message, as it
                // does for deleted messages.
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.
                sendNotification(extras.getString("message"));
                Log.i(TAG, "Received: " + extras.getString("message"));
            }
        }
        // Outside the checks so it runs on every path and releases the wake lock taken by the
        // receiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    // A method to notify user
    private void sendNotification(String msg) {

        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        String message;
        // For example, "2" gives new_form, and "Send error: Bundle[...]" gives new_epaper.
        if (msg.equals("1")) {
            message = getString(R.string.new_news);
        } else if (msg.equals("2")) {
            message = getString(R.string.new_form);
        } else if (msg.equals("3")) {
            message = getString(R.string.new_interview);
        } else {
            message = getString(R.string.new_epaper);
        }
        // opens MainActivity when the notification is tapped
        intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from a service. CLEAR_TOP with SINGLE_TOP reuses
        // an existing MainActivity at the top of its task instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with the same intent each time gives every notification an equal
        // PendingIntent that opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        /**
         * building notification and setting flag to AutoCancel
         */
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.som_title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setSound(soundUri)
                        .setLights(0xFF00FF00, 500, 500)
                        .setVibrate(new long[]{0, 1000, 1000});

        // Tapping removes the notification. The chain above blinks the light 500 ms on and 500 ms
        // off and vibrates for 1000 ms with no initial delay.
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        // Post-increment uses the current id and then advances it: the first notification gets 2,
        // the next 3.
        mNotificationManager.notify(NOTIFICATION_ID++, mBuilder.build());
    }
}
