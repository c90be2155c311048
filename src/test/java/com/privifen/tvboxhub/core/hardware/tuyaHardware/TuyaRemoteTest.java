package com.privifen.tvboxhub.core.hardware.tuyaHardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.AddVirtualDeviceCallBack;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.SuspendAcRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaTvRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.SplitKeysResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J30 Tuya devices: the hub logs in to the Tuya SDK and registers the account with the cloud (tuya_req
 * user_registered); a paired Tuya IR remote gets a TV remote from the cloud and its buttons go out as
 * command_remote. The remote here was paired before the run (EZ pairing is TuyaPairingTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaRemoteTest {

    @Test
    public void loginRegistersTheAccountAndRemoteCommandsReachTheCloud() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            DeviceBean bean = new DeviceBean();
            bean.devId = "ir-1";
            bean.uuid = "ir-uuid-1";
            bean.name = "IR";
            bean.category = "wnykq";
            TuyaIrRemoteDevice paired = new TuyaIrRemoteDevice(bean, TuyaDevice.TuyaDeviceState.ADDED_AND_SYNC, null, null);
            paired.setDeviceBean(bean);
            DatabaseHandler.getInstance(run.app, -1).addPhysicalTuyaDevice(paired);
            run.cloud.addTuyaRemote(2, "TV", 10, "Sony", "1234", "Power");

            HardwareController hardware = run.startService().getHardwareManager();
            ProfileManager profile = ProfileManager.getInstance(run.app);
            assertTrue(run.await(profile::isTuyaCredentialsSync, 10000));
            assertEquals(profile.getTuyaUID(), run.cloud.tuyaUser().getString("user_name"));

            TuyaIrRemoteDevice remote = (TuyaIrRemoteDevice) hardware.getDevice("ir-uuid-1");
            AtomicReference<TuyaVirtualRemote> added = new AtomicReference<>();
            remote.addVirtualDevice(2, 10, "1234", null, null, new AddVirtualDeviceCallBack() {
                @Override
                public void onVirtualDeviceAddedSuccessfully(TuyaVirtualRemote device) {
                    added.set(device);
                }

                @Override
                public void onVirtualDeviceAddedFailed(String reason) {
                }
            });
            assertTrue(run.await(() -> added.get() != null, 5000));
            ((TuyaTvRemote) added.get()).commandReceived(TvRemoteCommand.POWER);
            assertTrue(run.await(() -> command(run) != null, 5000));
            JSONObject command = command(run);
            assertEquals("ir-1", command.getString("device_id"));
            assertEquals(List.copyOf(run.cloud.virtualRemotes().keySet()).get(0), command.getString("remote_id"));
            assertEquals("Power", command.getString("command"));
        }
    }

    /**
     * An AC remote whose key range has a mode without fan entry (dry) is still listed; that mode has no fan values.
     * A test AC remote left idle for five minutes times out once.
     */
    @Test
    public void acRemoteWithAModeWithoutFanIsListed() throws Exception {
        TuyaACRemote ac = new TuyaACRemote("ac-uuid-1", "AC", 7, "1234", "1234", "5", "ir-1");
        ac.onSplitKeysReceived(new SplitKeysResponse("{\"success\":true,\"result\":{\"key_range\":["
                + "{\"m\":0,\"f\":{\"min\":1,\"max\":3},\"t\":{\"min\":16,\"max\":30}},{\"m\":4}]}}"));
        JSONObject modes = ac.toDeviceListJson().getJSONObject("config_per_mode");
        assertEquals(3, modes.getJSONObject("1").getJSONArray("fan_values").length());
        assertEquals(0, modes.getJSONObject("2").getJSONArray("fan_values").length());

        // a test AC remote left idle (here never pressed) tells its owner once, then stops checking
        List<SuspendAcRemote> timedOut = new ArrayList<>();
        new SuspendAcRemote("5", "user-1", timedOut::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(1, timedOut.size());
    }

    private static JSONObject command(HubRun run) {
        for (JSONObject request : run.cloud.received("tuya_req"))
            if (request.optString("sub_event").equals("command_remote")) return request;
        return null;
    }
}
