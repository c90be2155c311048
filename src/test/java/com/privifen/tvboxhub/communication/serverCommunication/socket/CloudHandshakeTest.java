package com.privifen.tvboxhub.communication.serverCommunication.socket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud handshake's version check: a hub the cloud answers with 461 (gateway update) does not go on to auth_gw. */
@RunWith(RobolectricTestRunner.class)
public class CloudHandshakeTest {

    @Test
    public void hubAskedToUpdateDoesNotAuthenticate() throws Exception {
        try (HubRun run = new HubRun()) {
            run.cloud.setMinGatewayVersion(1);
            run.registered(CloudPhone.HUB_PHONE).behindTrialCheck();
            assertTrue(run.await(() -> !run.cloud.getConnections().isEmpty(), 5000));
            run.startService(); // the cloud answers the hub's handshake once the service runs
            run.pump(2000);
            assertFalse(run.cloud.isGatewayAuthenticated());
        }
    }
}
