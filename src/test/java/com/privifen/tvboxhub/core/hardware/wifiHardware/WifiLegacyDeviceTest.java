/*
 * Runs two firmware-0 peers against one hub. The first is a DPST switch, found by a search and
 * paired through the plain join. The second is a four-pole switch already stored in the database,
 * which connects later. The DPST part checks pairing, the initial read, a change from the hub and
 * a pushed update, in that order. The four-pole part checks that one command for all four poles
 * reaches the device.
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.WifiDeviceStandIn;

/**
 * The old protocol of firmware-0 switches: pairing uses the plain join answered with "OK", and the session
 * reads, changes and hears the poles as arrays (255 on, 0 off) through update_state.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLegacyDeviceTest {

    @Test
    public void firmwareZeroSwitchPairsAndSwitchesByArrays() throws Exception {
        // Version 0 in the constructor puts this peer on the old protocol; its poles start OFF,
        // ON.
        WifiDeviceStandIn lamp = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp2", "privifen", "classic", 0,
                new JSONObject("{\"p1\":0,\"p2\":1}"));
        // a paired firmware-0 four-pole switch, which connects later
        WifiDeviceStandIn lamp4 = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp4", "privifen", "classic", 0,
                new JSONObject("{\"p1\":0,\"p2\":0,\"p3\":0,\"p4\":0}"));
        try (HubRun run = new HubRun().registered("09120000000")) {
            // Stored before the service starts; its peer only connects after the DPST checks.
            WifiDevice paired4 = new WifiDevice(WifiDeviceType.FOUR_POLE_SWITCH, null, null, "127.0.0.1", "lamp4", "privifen", "classic", 0, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(paired4);
            // The DPST peer must be answering discovery before the search starts.
            lamp.startDiscovery();
            HardwareController hardware = run.startService().getHardwareManager();
            // Searches for DPST devices, with no SSID given.
            hardware.startSearchDevice(List.of(HomeDeviceType.DPST), null, null, null, (SmartHomeConfiguration) run.app, null);
            // Allows up to 8 s for the hub to broadcast the found device.
            assertTrue(run.await(() -> found(run) != null, 8000));
            HomeDevice available = hardware.getFromAvailableDeviceWithUuid(found(run));
            // Pairing sends the plain join, after which the peer reports itself authenticated.
            available.pair();
            assertTrue(run.await(() -> lamp.isAuthenticated(), 10000));
            // The gateway id the peer received is the number the hub was registered with.
            assertEquals("09120000000", lamp.getGatewayId());
            assertTrue(lamp.getReceived().stream().anyMatch(message -> "join".equals(message.optString("type"))));

            // The same UUID now names the paired device object.
            DpstWifiDevice device = (DpstWifiDevice) hardware.getFromPairedDeviceWithUuid(available.getUuid());
            assertTrue(run.await(() -> device.getFirstPole() == PoleSwitchState.OFF && device.getSecondPole() == PoleSwitchState.ON, 3000));
            // TURN_ON for the first pole and NOP for the second. The old protocol sends this
            // change as update_state rather than change_state.
            device.changeToCustomState(SwitchCommand.TURN_ON, SwitchCommand.NOP, null);
            assertTrue(run.await(() -> device.getFirstPole() == PoleSwitchState.ON, 3000));
            assertEquals("update_state", lamp.getLastRequest().getString("method"));
            // The peer's state shows p1 = 1 after the change.
            assertEquals(1, lamp.getState().getInt("p1"));

            // Device-side push that turns the second pole off.
            lamp.pushUpdate(new JSONObject("{\"p2\":0}"));
            assertTrue(run.await(() -> device.getSecondPole() == PoleSwitchState.OFF, 3000));

            // Connects the stored four-pole peer by its paired UUID.
            lamp4.connect(paired4.getUuid());
            // Waits for the hub's get_state before sending the command, so the session is up.
            assertTrue(run.await(() -> lamp4.getReceived().toString().contains("get_state"), 10000));
            ((FourPoleSwitchDevice) hardware.getFromPairedDeviceWithUuid(paired4.getUuid())).changeToCustomState(
                    SwitchCommand.TURN_ON, SwitchCommand.TURN_ON, SwitchCommand.TURN_ON, SwitchCommand.TURN_ON, null);
            // p4 is awaited and p3 checked afterwards; the same command sets both.
            assertTrue(run.await(() -> lamp4.getState().optInt("p4") == 1, 3000));
            assertEquals(1, lamp4.getState().getInt("p3"));
        } finally {
            // Both peers are closed even on failure.
            lamp.close();
            lamp4.close();
        }
    }

    /**
     * Returns the UUID extra of the first NewWifiDeviceIntent broadcast so far, or null while none
     * has been sent.
     */
    private static String found(HubRun run) {
        for (Intent intent : shadowOf(run.app).getBroadcastIntents())
            if ("NewWifiDeviceIntent".equals(intent.getAction())) return intent.getStringExtra("WifiDeviceUuidKey");
        return null;
    }
}
