/*
 * Pairs one four-pole switch in the database, starts the service and connects a peer whose poles
 * p1..p4 hold 0,1,0,1. The checks run in order on one session: authentication and protocol, the
 * initial read, a change from the hub, a pushed update, then a firmware check and an OTA. Each
 * step waits on device state before the next one starts.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.communication.localSocket.ClientStartOtaRequest;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WifiDeviceStandIn;

/**
 * J29 Wi-Fi device session on 7575: a paired switch handshakes and authenticates, its get_state fills the device,
 * a change_state from the hub switches it, its update_state reaches the device and an OTA of the firmware the
 * cloud names runs to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceSessionTest {

    @Test
    public void pairedSwitchRunsItsSession() throws Exception {
        // The poles start OFF, ON, OFF, ON, so the second pole turning ON proves that the
        // get_state answer was applied.
        WifiDeviceStandIn lamp = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp4", "privifen", "titan", 1,
                new JSONObject("{\"p1\":0,\"p2\":1,\"p3\":0,\"p4\":1}"));
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            // The cloud offers version 2 for this brand, model and type, above the version 1 the
            // device is paired with.
            run.cloud.addFirmware("privifen", "titan", WifiDeviceType.FOUR_POLE_SWITCH.getValue(), 2, false,
                    run.update.publishFirmware("titan.bin", new byte[10000]));
            WifiDevice paired = new WifiDevice(WifiDeviceType.FOUR_POLE_SWITCH, null, null, "127.0.0.1", "Hall",
                    "privifen", "titan", 1, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(paired);
            HardwareController hardware = run.startService().getHardwareManager();
            FourPoleSwitchDevice device = (FourPoleSwitchDevice) hardware.getDevice(paired.getUuid());

            // connect passes the paired UUID, so the hub matches the peer to the stored device.
            lamp.connect(paired.getUuid());
            assertTrue(lamp.awaitAuthenticated(5000));
            // The handshake must settle on protocol 4 for this switch.
            assertEquals(4, lamp.getNegotiatedProtocol());
            assertTrue(run.await(() -> device.getSecondPole() == PoleSwitchState.ON, 3000));
            assertEquals(ConnectionState.CONNECTED, device.getConnectionState());
            // p1 was 0 in the peer's initial state.
            assertEquals(PoleSwitchState.OFF, device.getFirstPole());

            // Only the first pole is given; the null poles are left as they are.
            device.changeToCustomState(PoleSwitchState.ON, null, null, null, "tag-1");
            assertTrue(run.await(() -> device.getFirstPole() == PoleSwitchState.ON, 3000));
            // In this protocol the hub sends its change as change_state, after which the peer's
            // state holds p1 = 1.
            assertEquals("change_state", lamp.getLastRequest().getString("method"));
            assertEquals(1, lamp.getState().getInt("p1"));

            // A push from the device side, with no request from the hub.
            lamp.pushUpdate(new JSONObject("{\"p4\":0}"));
            assertTrue(run.await(() -> device.getForthPole() == PoleSwitchState.OFF, 3000));

            // Asks the cloud for newer firmware; newest version 2 must be known before startOta is
            // called.
            run.service.get().sendUpdateDeviceRequest(device);
            assertTrue(run.await(() -> device.getNewestVersion() == 2, 3000));
            // The OTA request names the device by its UUID in the mac field.
            hardware.startOta(new ClientStartOtaRequest("{\"mac\":\"" + paired.getUuid() + "\",\"ota_id\":\"ota-1\"}"));
            assertTrue(run.await(() -> device.getOtaState() == WifiDevice.OtaState.UPDATE_SUCCESSFULLY, 3000));
            // The peer reports version 2 once the OTA has completed.
            assertEquals(2, lamp.getFirmwareVersion());
        } finally {
            // Closed even when the hub run or an assertion fails.
            lamp.close();
        }
    }
}
