package com.privifen.tvboxhub.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.wifi.WifiManager;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.views.homePage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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

            // a screen starts the running service again (a device's details): it still listens to Wi-Fi once, until it is destroyed
            run.service.startCommand(0, 2);
            assertEquals(1, wifiReceivers(run));
            run.service.destroy();
            assertEquals(0, wifiReceivers(run));
        }
    }

    private static long wifiReceivers(HubRun run) {
        return Shadows.shadowOf(run.app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)).count();
    }
}
