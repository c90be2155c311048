/*
 * Runs two searches against one peer. The first passes SSID Home and password secret, waits for
 * the found broadcast and pairs the device. It then checks that the device authenticates, appears
 * among the paired devices and is stored. The second search passes no SSID, after the connected
 * Wi-Fi and saved credentials have changed, and checks that the peer receives those instead.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.sharedMem.ProfileManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.WifiDeviceStandIn;

/**
 * J28 Wi-Fi discovery and pairing: a search with the home Wi-Fi hands the device the network (EspTouch) and
 * finds it over UDP (search_device); joining it pairs and stores it, and it then connects to the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiPairingTest {

    @Test
    public void searchFindsTheDeviceAndJoinPairsIt() throws Exception {
        // Poles start 1,0,0,0; this test checks only pairing and credentials.
        WifiDeviceStandIn lamp = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp4", "privifen", "titan", 1,
                new JSONObject("{\"p1\":1,\"p2\":0,\"p3\":0,\"p4\":0}"));
        try (HubRun run = new HubRun().registered("09120000000")) {
            // Discovery must be running before the search starts.
            lamp.startDiscovery();
            // Sets the connected Wi-Fi the hub sees to Home.
            run.wifi("Home");
            HardwareController hardware = run.startService().getHardwareManager();
            // Explicit SSID and password, handed to the device over EspTouch.
            hardware.startSearchDevice(List.of(HomeDeviceType.FOUR_POLE_SWITCH), "Home", "secret", null,
                    (SmartHomeConfiguration) run.app, null);
            assertTrue(run.await(() -> found(run) != null, 8000));
            // The peer got the SSID and password passed to this search.
            assertEquals("Home", lamp.getWifiSsid());
            assertEquals("secret", lamp.getWifiPassword());

            HomeDevice device = hardware.getFromAvailableDeviceWithUuid(found(run));
            // The found device reports the type that was searched for.
            assertEquals(HomeDeviceType.FOUR_POLE_SWITCH, device.getDeviceType());
            device.pair();
            // Pairing is complete when the peer authenticates, within 10 s.
            assertTrue(run.await(() -> lamp.isAuthenticated(), 10000));
            assertEquals("09120000000", lamp.getGatewayId());
            // Waits up to 1 s for the device to appear in the paired list.
            assertTrue(run.await(() -> hardware.getFromPairedDeviceWithUuid(device.getUuid()) != null, 1000));
            // Stored in the database under the same UUID.
            assertTrue(DatabaseHandler.getInstance(run.app, -1).getWifiDevices(run.app).containsKey(device.getUuid()));

            // a search without an SSID (the hub's own add-device screen) hands over the connected Wi-Fi and its saved password
            run.wifi("Office");
            ProfileManager.getInstance(run.app).setSsid("Office");
            // Saved password for Office; the second search picks it up because it passes no
            // password.
            ProfileManager.getInstance(run.app).setSsidPassword("other");
            hardware.startSearchDevice(List.of(HomeDeviceType.FOUR_POLE_SWITCH), null, null, null, (SmartHomeConfiguration) run.app, null);
            // Waits until the peer's SSID changes from Home to Office.
            assertTrue(run.await(() -> "Office".equals(lamp.getWifiSsid()), 5000));
            assertEquals("other", lamp.getWifiPassword());
        } finally {
            lamp.close();
        }
    }

    /**
     * Returns the UUID of the first NewWifiDeviceIntent broadcast, or null if none has been sent.
     */
    private static String found(HubRun run) {
        for (Intent intent : shadowOf(run.app).getBroadcastIntents())
            if ("NewWifiDeviceIntent".equals(intent.getAction())) return intent.getStringExtra("WifiDeviceUuidKey");
        return null;
    }
}
