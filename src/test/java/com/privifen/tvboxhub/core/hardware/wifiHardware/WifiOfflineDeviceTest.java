/*
 * Stores a paired four-pole switch whose peer only answers discovery and never connects on 7575,
 * so every request to it must go over UDP. Once the cloud connection is up, the test fetches the
 * newest firmware and runs the OTA until it succeeds. It then sends indicate, checking each step
 * by the last request the peer saw.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.communication.localSocket.ClientIndicateDeviceRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientStartOtaRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WifiDeviceStandIn;

/**
 * A paired device that has no session on 7575 is reached over UDP: its OTA of the firmware the cloud names goes
 * out as a datagram and the ota_progress datagrams it sends back carry the OTA to its end; indicate goes out as a
 * notification datagram.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiOfflineDeviceTest {

    @Test
    public void otaAndIndicateOfAnOfflineDeviceGoOverUdp() throws Exception {
        // Null initial state and no connect() call: this peer holds no session.
        WifiDeviceStandIn lamp = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp4", "privifen", "titan", 1, null);
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            // Starts the UDP side of the peer, over which the OTA and indicate arrive.
            lamp.startDiscovery();
            run.cloud.addFirmware("privifen", "titan", WifiDeviceType.FOUR_POLE_SWITCH.getValue(), 2, false,
                    run.update.publishFirmware("titan.bin", new byte[10000]));
            WifiDevice paired = new WifiDevice(WifiDeviceType.FOUR_POLE_SWITCH, null, null, "127.0.0.1", "Hall",
                    "privifen", "titan", 1, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(paired);
            HardwareController hardware = run.startService().getHardwareManager();
            WifiDevice device = (WifiDevice) hardware.getDevice(paired.getUuid());

            // The firmware check goes through the cloud, so the server connection must be
            // established first.
            assertTrue(run.await(ServerCommunicationManager.getInstance(run.app, null, 0, false)::isServerConnectionEstablished, 10000));
            run.service.get().sendUpdateDeviceRequest(device);
            // Newest version 2 comes from the firmware added above.
            assertTrue(run.await(() -> device.getNewestVersion() == 2, 3000));
            hardware.startOta(new ClientStartOtaRequest("{\"mac\":\"" + paired.getUuid() + "\",\"ota_id\":\"ota-9\"}"));
            // Success here depends on the ota_progress datagrams the peer sends back; up to 4 s is
            // allowed.
            assertTrue(run.await(() -> device.getOtaState() == WifiDevice.OtaState.UPDATE_SUCCESSFULLY, 4000));
            // The OTA datagram carries the ota_id given in the request.
            assertEquals("ota-9", lamp.getLastRequest().getJSONObject("params").getString("ota_id"));

            hardware.indicateDevice(new ClientIndicateDeviceRequest("{\"mac\":\"" + paired.getUuid() + "\"}"));
            // Polls up to 2 s for indicate to be the peer's last request.
            assertTrue(run.await(() -> "indicate".equals(lamp.getLastRequest().optString("method")), 2000));
        } finally {
            // The peer is closed even on failure.
            lamp.close();
        }
    }
}
