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
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * EZ pairing of a Tuya IR remote after the SDK's activator reports it: the SDK stand-in has no device to
 * activate, so its activation callback is given here; the found remote is joined, stored and reported to the
 * cloud (device_added), whose answer marks it synced.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaPairingTest {

    @Test
    public void activatedRemoteIsFoundJoinedAndSynced() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            HardwareController hardware = run.startService().getHardwareManager();
            assertTrue(run.await(ProfileManager.getInstance(run.app)::isTuyaCredentialsSync, 10000));
            hardware.startSearchDevice(List.of(HomeDeviceType.TUYA_REMOTE), "Home", "secret", null,
                    (SmartHomeConfiguration) run.app, null);

            DeviceBean bean = new DeviceBean();
            bean.devId = "ir-2";
            bean.uuid = "ir-uuid-2";
            bean.name = "IR";
            bean.mac = "aa:bb:cc:00:00:02";
            bean.category = "qt";
            bean.isOnline = true;
            TuyaDeviceManager.getInstance(null, null, null).onActiveSuccess(bean);
            assertTrue(run.await(() -> found(run) != null, 1000));

            HomeDevice available = hardware.getFromAvailableDeviceWithUuid(found(run));
            available.pair();
            assertTrue(run.await(() -> run.cloud.tuyaDevices().containsKey("ir-2"), 5000));
            TuyaDevice paired = (TuyaDevice) hardware.getDevice("ir-uuid-2");
            assertTrue(run.await(() -> paired.getPrivifenServerStatus() == TuyaDevice.TuyaDeviceState.ADDED_AND_SYNC, 5000));
            assertEquals(HomeDeviceType.TUYA_REMOTE.getValue(), run.cloud.tuyaDevices().get("ir-2").getInt("type"));
        }
    }

    private static String found(HubRun run) {
        for (Intent intent : shadowOf(run.app).getBroadcastIntents())
            if ("NewWifiDeviceIntent".equals(intent.getAction())) return intent.getStringExtra("WifiDeviceUuidKey");
        return null;
    }
}
