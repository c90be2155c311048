package com.privifen.tvboxhub.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.views.homePage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2 Core service: a registered hub's home page starts the service, which builds its managers and servers. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @Test
    public void homePageStartsAndBindsTheCoreService() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            assertEquals(HomePageActivity.class, run.launch(3000).getClass());
            assertTrue(run.isServiceStarted());
            SmartHomeCoreService service = run.service.get();
            assertNotNull(service.getHardwareManager());
            assertTrue(run.await(run.cloud::isGatewayAuthenticated, 10000));
        }
    }
}
