package com.privifen.tvboxhub.core.scenario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.LogObjectType;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Set;

import standin.WifiDeviceStandIn;

/**
 * J33 Scenarios: a stored scenario, run as the scenario screens run it, switches its paired lamp, ends confirmed by
 * the lamp's update, and its run shows in the log list; an off action turns a Volkan thermostat off.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenariosTest {

    @Test
    public void scenarioRunSwitchesItsLamps() throws Exception {
        // A registered hub behind the trial check. The try-with-resources closes the run when the
        // block exits, whether or not an assertion failed.
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            WifiDevice paired = new WifiDevice(WifiDeviceType.SEDNA_THERMOSTAT, null, null, "127.0.0.1", "thermostat", "sedna", "volkan", 1, null);
            DatabaseHandler.getInstance(run.app, -1).addWifiDevice(paired);
            run.startService();
            WifiDeviceStandIn lamp = pairLamp(run);
            ScenarioManager scenarios = run.service.get().getScenarioManager();
            ScenarioObject evening = new ScenarioObject("{\"name\":\"evening\",\"device_actions\":[{\"mac\":\"" + lamp.getAuthToken()
                    + "\",\"type\":5,\"state\":true}]}");
            // Stored against the current paired list, which already holds the lamp paired just
            // above.
            scenarios.addNewScenario(evening, SubjectType.GATEWAY, null, run.service.get().getHardwareManager().getPairedDeviceList());

            scenarios.activateScenario(evening.getId(), SubjectType.GATEWAY, null);
            // isRunning is true straight after activation, before the looper has run the delayed
            // action.
            assertTrue(evening.isRunning());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(run.await(() -> lamp.getState().optInt("p1") == 1, 5000));
            // The run ends only once the lamp's update confirms the action, so this waits on the
            // confirmation, not just on the command.
            assertTrue(run.await(() -> !evening.isRunning(), 5000));
            // The log list must hold a "Run." entry whose object has type SCENARIO and this
            // scenario's id as a string.
            assertTrue(run.service.get().getLogManager().requestLog(null).stream().anyMatch(log -> log.getEventEn().equals("Run.")
                    && log.getLogObject().getType() == LogObjectType.SCENARIO && log.getLogObject().getId().equals(String.valueOf(evening.getId()))));
            lamp.close();

            // An off action for a Volkan thermostat carries only is_on, and turns it off.
            WifiDeviceStandIn volkan = new WifiDeviceStandIn("127.0.0.1", 7575, "thermostat", "sedna", "volkan", 1,
                    new JSONObject("{\"temperature\":21.5,\"set_point\":24,\"scenario\":1,\"mode_setting\":0,\"fan_setting\":1}"));
            // Connects under the uuid of the stored thermostat entry, so the hub takes it as that
            // device.
            volkan.connect(paired.getUuid());
            HomeDevice thermostat = run.service.get().getHardwareManager().getDevice(paired.getUuid());
            // Waits for the device to be connected and reported on, so the later off shows up as a
            // change.
            assertTrue(run.await(() -> thermostat.getConnectionState() == ConnectionState.CONNECTED && ((VolkanThermostatDevice) thermostat).isOn(), 10000));
            ScenarioObject off = new ScenarioObject("{\"name\":\"off\",\"device_actions\":[{\"mac\":\"" + paired.getUuid()
                    + "\",\"type\":6,\"is_on\":false}]}");
            scenarios.addNewScenario(off, SubjectType.GATEWAY, null, run.service.get().getHardwareManager().getPairedDeviceList());
            scenarios.activateScenario(off.getId(), SubjectType.GATEWAY, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The default of -1 keeps a missing scenario key from passing as 0.
            assertTrue(run.await(() -> volkan.getState().optInt("scenario", -1) == 0, 5000));
            volkan.close();
        }
    }

    /** Pairs a one-pole lamp stand-in as the add-device wizard does: search, then join the found device. */
    private static WifiDeviceStandIn pairLamp(HubRun run) throws Exception {
        // Starts with p1 at 0, so the scenario's switch-on is visible as p1 becoming 1.
        WifiDeviceStandIn lamp = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp1", "privifen", "titan", 2, new JSONObject().put("p1", 0));
        lamp.startDiscovery();
        HardwareController hardware = run.service.get().getHardwareManager();
        // Searches only for single-pole switches. The found device is then looked up by its
        // address.
        hardware.clientWantSearchDevice(Set.of(HomeDeviceType.SINGLE_POLE_SWITCH), null, null, null);
        assertTrue(run.await(() -> hardware.getFromAvailableDeviceWithId("127.0.0.1") != null, 5000));
        hardware.clientWantJoinDevice("127.0.0.1", null, null);
        // The caller uses the lamp only after it has authenticated.
        assertTrue(run.await(lamp::isAuthenticated, 10000));
        return lamp;
    }
}
