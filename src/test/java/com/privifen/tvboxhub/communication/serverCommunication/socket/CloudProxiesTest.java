package com.privifen.tvboxhub.communication.serverCommunication.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteBrandsCallback;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteBrandsResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.WifiDeviceStandIn;

/**
 * The cloud's request-and-answer services: the hub registers its Tuya account with tuya_req; a newly paired
 * plug is looked up with check_update_for_device and gets the newest firmware; a phone's voice_cmd goes out
 * as voice_req and the answer switches the plug; the plug's closed power readings go out with sync_power on
 * the five-minute sync and the answer moves the device's synced id; get_notification_account fills the
 * credit manager; an IR blaster's brand list comes from the cloud's IR library through ir_req.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudProxiesTest {

    @Test
    public void cloudAnswersReachTheirHandlers() throws Exception {
        try (HubRun run = new HubRun().registered(CloudPhone.HUB_PHONE).behindTrialCheck()) {
            run.cloud.addFirmware("privifen", "p1", HomeDeviceType.PLUG.getValue(), 7, false, "http://127.0.0.1/p1.bin");
            run.startService();
            assertTrue(run.await(run.cloud::isGatewayAuthenticated, 10000));
            assertTrue(run.await(() -> run.cloud.tuyaUser() != null, 5000));

            WifiDeviceStandIn plug = pair(run, "plug", HomeDeviceType.PLUG, new JSONObject().put("p1", 0));
            HomeDevice device = run.service.get().getHardwareManager().getDevice(plug.getAuthToken());
            assertTrue(run.await(() -> device.getNewestVersion() == 7, 5000));

            run.cloud.addVoiceCommand("plug on", new JSONObject().put("function", "change_state")
                    .put("type", HomeDeviceType.PLUG.getValue()).put("mac", plug.getAuthToken()).put("state", true));
            new CloudPhone(run).send("voice_cmd", new JSONObject().put("sentences", new JSONArray().put("plug on")));
            assertTrue(run.await(() -> plug.getState().optInt("p1") == 1, 5000));

            plug.sendNotification("update_power", 120);
            plug.sendNotification("update_power", 80);
            run.pump(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            JSONObject sync = CloudServicesTest.sent(run, "sync_power");
            assertEquals(plug.getAuthToken(), sync.getString("mac"));
            JSONArray changes = sync.getJSONArray("changes");
            long synced = changes.getJSONObject(changes.length() - 1).getLong("id");
            assertTrue(run.await(() -> ((WifiDevice) device).getLastPowerLogSyncId() == synced, 5000));

            run.cloud.setCredit(5, 3);
            CreditManager credit = run.service.get().getmCreditManager();
            credit.updateCredit();
            assertTrue(run.await(() -> credit.getMaxSmsCount() == 5 && credit.getMaxCallMinutes() == 3, 5000));

            run.cloud.addIrKey(HomeDeviceType.TV_IR_REMOTE.getTuyaDeviceTypeValue(), 3, "Sony", 11, "power", "0101", 33, 38000);
            WifiDeviceStandIn blaster = pair(run, "everymote", HomeDeviceType.IR_REMOTE, null);
            PrivifenRemoteDevice remote = (PrivifenRemoteDevice) run.service.get().getHardwareManager().getDevice(blaster.getAuthToken());
            List<String> brands = new CopyOnWriteArrayList<>();
            remote.getBrandList(HomeDeviceType.TV_IR_REMOTE, new RemoteBrandsCallback() {
                @Override
                public void onRemoteBrandsReceived(List<RemoteBrandsResponse.BrandData> found) {
                    found.forEach(brand -> brands.add(brand.getName()));
                }

                @Override
                public void onRemoteRequestTimedOut() {
                }
            });
            assertTrue(run.await(() -> brands.contains("Sony"), 5000));
            plug.close();
            blaster.close();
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
