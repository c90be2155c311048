package com.privifen.tvboxhub.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceIdReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J38 Firebase push receivers: a new push token, sent as firebase-iid 20.1.5 sends a refresh (a MESSAGING_EVENT
 * broadcast to its receiver wrapping NEW_TOKEN), reaches onNewToken through the manifest and is announced.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationRegisterReceiverTest {

    @Test
    public void newTokenIsAnnounced() throws Exception {
        // Bind the service the manifest resolves for MESSAGING_EVENT, as Android does for the library.
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);

        Intent newToken = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fresh-token");
        app.sendBroadcast(new Intent(app, FirebaseInstanceIdReceiver.class).setAction("com.google.firebase.MESSAGING_EVENT")
                .putExtra("wrapped_intent", newToken));

        boolean announced = false;
        for (int i = 0; i < 100 && !announced; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            announced = shadowOf(app).getBroadcastIntents().stream().anyMatch(b -> "pushNotifRegisterIdIntent".equals(b.getAction()));
        }
        assertTrue(announced);
    }
}
