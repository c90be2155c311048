package com.privifen.tvboxhub.communication.serverCommunication.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.views.SplashActivity;

import org.java_websocket.WebSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The cloud session's reconnect rules: after the cloud drops the hub, the hub connects and authenticates
 * again on its next one-minute retry and hands on its own push token (gw_push_token); an auth token the
 * cloud no longer knows is refused (404), and the hub then drops its registration and restarts at the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudReconnectTest {

    @Test
    public void hubReconnectsAfterDropAndUnregistersWhenItsTokenIsRefused() throws Exception {
        try (HubRun run = new HubRun().registered(CloudPhone.HUB_PHONE).behindTrialCheck()) {
            ProfileManager profile = ProfileManager.getInstance(run.app);
            profile.setPushNotificationId("fcm-hub");
            run.startService();
            assertTrue(run.await(run.cloud::isGatewayAuthenticated, 10000));

            dropAndWaitForRetry(run);
            assertTrue(run.await(run.cloud::isGatewayAuthenticated, 10000));
            assertEquals("fcm-hub", CloudServicesTest.sent(run, "gw_push_token").getString("token"));
            assertTrue(run.await(profile::isSyncPushToken, 5000));

            run.tokens.revoke(profile.getAuthToken());
            dropAndWaitForRetry(run);
            assertTrue(run.await(() -> run.activities.stream().anyMatch(SplashActivity.class::isInstance), 10000));
            assertFalse(profile.isRegistered());
            assertFalse(run.cloud.isGatewayAuthenticated());
        }
    }

    private static void dropAndWaitForRetry(HubRun run) throws InterruptedException {
        for (WebSocket connection : run.cloud.getConnections()) connection.close();
        assertTrue(run.await(() -> !run.cloud.isGatewayAuthenticated(), 10000));
        run.pump(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }
}
