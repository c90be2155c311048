/*
 * Builds FirebaseMessageReceiver as a Robolectric service and calls onMessageReceived directly
 * with a RemoteMessage made from a Bundle. It then reads the notification with id 0 from the
 * shadow NotificationManager. One message carries gcm.notification title and body keys, and the
 * other carries only a data key, which must leave id 0 empty.
 */
package com.privifen.tvboxhub.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.privifen.tvboxhub.views.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J38 Firebase push receivers: a push message is shown as the hub's notification, which opens the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageReceiverTest {

    @Test
    public void pushMessageBecomesANotification() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.notification.title", "Door");
        push.putString("gcm.notification.body", "The front door opened");

        // Called directly, so the test runs on the calling thread and needs no looper idling
        // before the check.
        Robolectric.buildService(FirebaseMessageReceiver.class).create().get().onMessageReceived(new RemoteMessage(push));

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Door", shadowOf(shown).getContentTitle());
        assertEquals("The front door opened", shadowOf(shown).getContentText());
        // Tapping the notification must open SplashActivity, read from the saved intent behind its
        // contentIntent.
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyPushShowsNoNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString("event", "sync");

        Robolectric.buildService(FirebaseMessageReceiver.class).create().get().onMessageReceived(new RemoteMessage(push));

        // Null means nothing was posted under id 0, the id the first test reads the notification
        // from.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
    }
}
