package com.calbedor.someshwar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calbedor.someshwar.Activities.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A push message becomes a notification that opens the main screen. */
public class PushTest extends AppTestBase {

    @Test
    public void pushMessagePostsNotificationOpeningMain() {
        assertEquals(app.getString(R.string.new_news), push("1"));
        assertEquals(app.getString(R.string.new_interview), push("3"));
    }

    /** Delivers a push message and runs the service it starts; returns the notification's text. */
    private String push(String message) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName()).putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf((Application) app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
