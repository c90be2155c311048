/*
 * Covers EZ pairing of a Tuya IR remote through the hub service, the Tuya SDK and HubRun's cloud.
 * The SDK is told the remote is in pairing mode before the service starts. After the Tuya
 * credentials sync, a TUYA_REMOTE search with a network name and password broadcasts the found
 * UUID. Pairing makes the cloud record the device with its type and marks it ADDED_AND_SYNC.
 * Removal then empties both the Tuya home and the cloud's device list.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J30 EZ pairing of a Tuya IR remote: the SDK stand-in finds the remote put in pairing mode; the found remote is
 * joined, stored and reported to the cloud (device_added), whose answer marks it synced; removed, it leaves the
 * Tuya home and the cloud (device_removed).
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaPairingTest {

    @Test
    public void remoteInPairingModeIsFoundJoinedSyncedAndRemoved() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            // Pairing mode is set before the service starts so the device is present when the
            // search runs.
            TuyaHomeSdk.putInPairingMode("aa:bb:cc:00:00:02", "qt", "IR");
            HardwareController hardware = run.startService().getHardwareManager();
            // The search runs only after the Tuya account has synced, which can take up to 10 s.
            assertTrue(run.await(ProfileManager.getInstance(run.app)::isTuyaCredentialsSync, 10000));
            hardware.startSearchDevice(List.of(HomeDeviceType.TUYA_REMOTE), "Home", "secret", null,
                    (SmartHomeConfiguration) run.app, null);
            assertTrue(run.await(() -> found(run) != null, 5000));

            HomeDevice available = hardware.getFromAvailableDeviceWithUuid(found(run));
            available.pair();
            // The paired device is looked up by the same UUID the found broadcast carried.
            TuyaDevice paired = (TuyaDevice) hardware.getDevice(found(run));
            assertTrue(run.await(() -> paired.getPrivifenServerStatus() == TuyaDevice.TuyaDeviceState.ADDED_AND_SYNC, 5000));
            // The cloud keys devices by Tuya device id, and the stored type must equal the enum's
            // value.
            assertEquals(HomeDeviceType.TUYA_REMOTE.getValue(), run.cloud.tuyaDevices().get(paired.getTuyaDeviceId()).getInt("type"));

            TuyaUserManager tuya = TuyaUserManager.getInstance(null, null);
            // Exactly one device is expected in the Tuya home before removal, so the later empty
            // check proves this one left.
            assertEquals(1, tuya.getHomeBean().getDeviceList().size());
            hardware.removeDeviceFromBounded(paired, null);
            // Removal finishes asynchronously on both sides, so a single wait covers the local
            // home and the cloud.
            assertTrue(run.await(() -> tuya.getHomeBean().getDeviceList().isEmpty() && run.cloud.tuyaDevices().isEmpty(), 5000));
        }
    }

    /**
     * Same lookup as in BleSensorTest: the UUID extra of the first NewWifiDeviceIntent, or null
     * while none was sent.
     */
    private static String found(HubRun run) {
        for (Intent intent : shadowOf(run.app).getBroadcastIntents())
            if ("NewWifiDeviceIntent".equals(intent.getAction())) return intent.getStringExtra("WifiDeviceUuidKey");
        return null;
    }
}
