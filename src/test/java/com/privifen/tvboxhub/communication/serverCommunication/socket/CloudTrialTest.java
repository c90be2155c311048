package com.privifen.tvboxhub.communication.serverCommunication.socket;

import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trial check: the core service of a registered trial hub opens no connection to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class CloudTrialTest {

    @Test
    public void trialHubDoesNotConnectToTheCloud() throws Exception {
        try (HubRun run = new HubRun().registered(CloudPhone.HUB_PHONE)) {
            run.startService();
            run.pump(2000);
            assertTrue(run.cloud.getConnections().isEmpty());
        }
    }
}
