package com.privifen.tvboxhub.communication.serverCommunication.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Set;

import standin.WifiDeviceStandIn;

/**
 * The cloud's request-and-answer services: a newly paired plug is looked up with check_update_for_device and
 * gets the newest firmware; the plug's closed power readings go out with sync_power on the five-minute sync,
 * also when a plug before it has none, and the answer moves the device's synced id.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudProxiesTest {

    @Test
    public void cloudAnswersReachTheirHandlers() throws Exception {
        try (HubRun run = new HubRun().registered(CloudPhone.HUB_PHONE).behindTrialCheck()) {
            run.cloud.addFirmware("privifen", "p1", HomeDeviceType.PLUG.getValue(), 7, false,
                    run.update.publishFirmware("p1.bin", new byte[1000]));
            // A plug with no closed readings sorts first; the sync goes on to the next plug.
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(new WifiDevice(WifiDeviceType.PLUG, null, null, "127.0.0.9", "A", "privifen", "p1", 1, null));
            run.startService();
            assertTrue(run.await(run.cloud::isGatewayAuthenticated, 10000));

            WifiDeviceStandIn plug = pair(run, "plug", HomeDeviceType.PLUG, new JSONObject().put("p1", 0));
            HomeDevice device = run.service.get().getHardwareManager().getDevice(plug.getAuthToken());
            assertTrue(run.await(() -> device.getNewestVersion() == 7, 5000));

            plug.sendNotification("update_power", 120);
            plug.sendNotification("update_power", 80);
            run.pump(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            JSONObject sync = CloudServicesTest.sent(run, "sync_power");
            assertEquals(plug.getAuthToken(), sync.getString("mac"));
            JSONArray changes = sync.getJSONArray("changes");
            long synced = changes.getJSONObject(changes.length() - 1).getLong("id");
            assertTrue(run.await(() -> ((WifiDevice) device).getLastPowerLogSyncId() == synced, 5000));
            plug.close();
        }
    }

    /** Pairs a device stand-in as the add-device wizard does: search, then join the found device. */
    private static WifiDeviceStandIn pair(HubRun run, String type, HomeDeviceType homeType, JSONObject state) throws Exception {
        WifiDeviceStandIn device = new WifiDeviceStandIn("127.0.0.1", 7575, type, "privifen", "p1", 2, state);
        device.startDiscovery();
        HardwareController hardware = run.service.get().getHardwareManager();
        hardware.clientWantSearchDevice(Set.of(homeType), null, null, null);
        assertTrue(run.await(() -> hardware.getFromAvailableDeviceWithId("127.0.0.1") != null, 5000));
        hardware.clientWantJoinDevice("127.0.0.1", null, null);
        assertTrue(run.await(device::isAuthenticated, 10000));
        return device;
    }
}
