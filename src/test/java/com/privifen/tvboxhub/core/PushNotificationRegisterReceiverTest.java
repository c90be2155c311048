package com.privifen.tvboxhub.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.privifen.tvboxhub.sharedMem.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J38 Firebase push receivers: a new push token is read from Firebase, stored in the hub's profile and announced. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationRegisterReceiverTest {

    @Test
    public void newTokenIsStoredAndAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
        ProfileManager.getInstance(app).setPushNotificationId("old-token");

        Robolectric.buildService(PushNotificationRegisterReceiver.class).create().get().onNewToken("fresh-token");

        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, ProfileManager.getInstance(app).getPushNotificationId());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("pushNotifRegisterIdIntent", sent.get(sent.size() - 1).getAction());
        assertEquals(token, sent.get(sent.size() - 1).getStringExtra("pushNotifRegisterId"));
    }
}
