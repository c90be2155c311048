/*
 * Pairs one device of every Wi-Fi family in the database, starts the hub service and connects a
 * WifiDeviceStandIn peer per family on port 7575, each answering with its family's JSON state. For
 * each family the test waits until the hub has asked get_state and the device list entry shows the
 * expected value under its key. It then either calls a change on the device object or has the peer
 * push an update_state. A second pass checks that every key reached its after value. The two maps
 * keyed by Family are the state the passes share.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import standin.WifiDeviceStandIn;

/**
 * Per device family of the 7575 session: each paired family parses its get_state into the device, and either a
 * change_state the hub sends (and the reply and update_state after it) or an update_state the device pushes
 * reaches the device object.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceFamiliesTest {
    /**
     * Short alias for the poles or channels a command leaves as they are, so in each multi-pole
     * command only one position carries TURN_ON or TURN_OFF.
     */
    private static final SwitchCommand NOP = SwitchCommand.NOP;

    /** One family: what the stand-in announces and holds, a key of its device list entry, and the change. */
    private record Family(WifiDeviceType type, String searchType, String brand, String model, String state, String key,
                          Object before, Consumer<HomeDevice> command, String push, Object after) {
    }

    /**
     * Builds a family driven from the hub: push is left null, so the loop calls command on the
     * device instead of pushing an update.
     */
    private static Family command(WifiDeviceType type, String searchType, String brand, String model, String state,
                                  String key, Object before, Consumer<HomeDevice> command, Object after) {
        return new Family(type, searchType, brand, model, state, key, before, command, null, after);
    }

    /**
     * Builds a family driven by the peer: brand is fixed to privifen, the model repeats the search
     * type, and command is null, so the loop pushes the push JSON instead. Each Family built by
     * these two factories has exactly one of command and push set.
     */
    private static Family push(WifiDeviceType type, String searchType, String state, String key, Object before,
                               String push, Object after) {
        return new Family(type, searchType, "privifen", searchType, state, key, before, null, push, after);
    }

    /**
     * Every family runs in one hub run, and each assertion message starts with the search type so
     * that a failure names its family.
     */
    @Test
    public void everyFamilyReadsAndChangesItsState() throws Exception {
        // Order matters: families.get(6) further down must stay the PRIVIFEN_THERMOSTAT entry,
        // whose reported hysteresis of 0.5 is read back from the database at the end. Values are
        // compared through value(), so whole numbers are written as int literals (24, 26) and
        // fractions as doubles (22.5). Example: SCENARIO_SWITCH reads color1 = 1 from
        // buttons_color, and setting COLOR_5 with the mask true,false,false,false changes only the
        // first button, so color1 becomes 5.
        List<Family> families = List.of(
                command(WifiDeviceType.SINGLE_POLE_SWITCH, "lamp1", "privifen", "titan", "{\"p1\":0}", "state", false,
                        d -> ((SinglePoleSwitchDevice) d).changeToCustomState(SwitchCommand.TURN_ON, "t"), true),
                command(WifiDeviceType.DPST, "lamp2", "privifen", "titan", "{\"p1\":1,\"p2\":1}", "state2", true,
                        d -> ((DpstWifiDevice) d).changeToCustomState(NOP, SwitchCommand.TURN_OFF, "t"), false),
                command(WifiDeviceType.THREE_POLE_SWITCH, "lamp3", "privifen", "titan", "{\"p1\":0,\"p2\":0,\"p3\":1}",
                        "state3", true, d -> ((ThreePoleSwitchDevice) d).changeToCustomState(NOP, NOP, SwitchCommand.TURN_OFF, "t"), false),
                command(WifiDeviceType.PLUG, "plug", "privifen", "plug", "{\"p1\":1}", "state", true,
                        d -> ((PlugWifiDevice) d).turnOff(), false),
                command(WifiDeviceType.RELAY4, "relay4", "privifen", "relay", "{\"c1\":0,\"c2\":1,\"c3\":0,\"c4\":0}", "channel2", true,
                        d -> ((RelayWifiDevice) d).changeToCustomState(NOP, SwitchCommand.TURN_OFF, NOP, NOP, "t"), false),
                command(WifiDeviceType.CURTAIN2, "curtain2", "privifen", "titan", "{\"c1\":2,\"c2\":0,\"c1_time\":30,\"c2_time\":30}",
                        "channel1", 2, d -> ((CurtainDevice) d).changeCurtainState(CurtainState.OPEN, null, "t"), 1),
                command(WifiDeviceType.PRIVIFEN_THERMOSTAT, "thermostat", "privifen", "th", "{\"is_on\":true,\"mode\":1,\"env_temp\":21.5,\"setpoint\":24,\"hysteresis\":0.5}",
                        "set_point", 24, d -> ((PrivifenThermostatDevice) d).changeState(null, null, null, 26.0, null, "t"), 26),
                command(WifiDeviceType.SEDNA_THERMOSTAT, "thermostat", "sedna", "volkan", "{\"temperature\":21.5,\"set_point\":24,\"scenario\":0,\"mode_setting\":0,\"fan_setting\":1}",
                        "is_on", false, d -> ((VolkanThermostatDevice) d).turnOn(), true),
                command(WifiDeviceType.MARSUS_THERMOSTAT, "thermostat", "marsus", "TEC-350", "{\"power\":true,\"temperature\":21,\"set_point\":24,\"mode\":1,\"fan_speed\":1}",
                        "set_point", 24, d -> ((MarsusThermostatDevice) d).changeSetPoint(26), 26),
                command(WifiDeviceType.EVAPORATE_COOLER, "cooler", "privifen", "cooler", "{\"power\":1,\"pump\":1,\"slow_fan\":1,\"fast_fan\":0}",
                        "pump", true, d -> ((EvaporateCoolerDevice) d).changeToCustomState(null, false, null, null, "t"), false),
                command(WifiDeviceType.MOTION_SENSOR, "motion_sensor", "privifen", "motion", "{\"is_detecting\":false,\"sensitivity\":3}",
                        "motion_detection_duration", 3, d -> ((WifiMotionSensor) d).changeMotionDetectionDuration(5, "t"), 5),
                command(WifiDeviceType.SIREN, "siren", "privifen", "siren", "{\"alarming\":1,\"battery\":90,\"charging\":false,\"pluged_in\":true}", "state", true,
                        d -> ((WifiSirenDevice) d).turnOff("t"), false),
                command(WifiDeviceType.DOOR_BELL, "doorbell_switch", "privifen", "bell", "{\"state\":1,\"duration\":5}", "duration", 5,
                        d -> ((DoorBellDevice) d).changeDuration(9, "t"), 9),
                command(WifiDeviceType.SCENARIO_SWITCH, "scenario", "privifen", "scenario",
                        "{\"buttons_color\":[1,2,3,4],\"result_sound\":true,\"registered_actions\":[null,null,null,null]}", "color1", 1,
                        d -> ((ScenarioSwitchDevice) d).changeSetting(new ArrayList<>(List.of(TitanSwitchColor.COLOR_5)),
                                new ArrayList<>(List.of(true, false, false, false)), null, "t"), 5),
                push(WifiDeviceType.CURTAIN_LAMP, "curtain1_lamp2", "{\"c1\":0,\"c1_time\":30,\"p1\":1,\"p2\":0}", "lamp2", false, "{\"p2\":1}", true),
                push(WifiDeviceType.DOOR_SENSOR, "door_sensor", "{\"is_open\":true,\"battery\":80}", "state", true, "{\"is_open\":false}", false),
                push(WifiDeviceType.MULTI_PURPOSE_SENSOR, "multipurpose_sensor", "{\"temperature\":22.5,\"humidity\":40}", "temperature", 22.5,
                        "{\"temperature\":23.5}", 23.5),
                push(WifiDeviceType.TOILET_SWITCH, "wc", "{\"lamp\":1,\"fan\":0,\"spray\":0,\"music\":0}", "lamp", true, "{\"lamp\":0}", false),
                push(WifiDeviceType.ELEVATOR_SWITCH, "elevator_switch1", "{\"c1\":1,\"c2\":0}", "state2", false, "{\"c2\":1}", true),
                push(WifiDeviceType.AUDIO_CONTROLLER, "audio_controller", "{\"is_on\":true,\"mode\":1,\"zone2\":false}", "zone2", false,
                        "{\"zone2\":true}", true));

        // Insertion order is kept, so peers connect and close in list order. The record's
        // generated equals and hashCode key each entry by all its components, and these differ for
        // every family listed.
        Map<Family, WifiDeviceStandIn> peers = new LinkedHashMap<>();
        // UUID given to each paired device, used both to connect the peer as that device and to
        // look it up in the hardware controller.
        Map<Family, String> uuids = new LinkedHashMap<>();
        // The HubRun is closed by try-with-resources before the finally block runs, so the peers
        // are closed after the hub, even when an assertion fails.
        try (HubRun run = new HubRun().registered("09120000000")) {
            DatabaseHandler db = DatabaseHandler.getInstance(run.app, -1);
            for (Family f : families) {
                // The device's address is the local host, where the peer runs. The same 1 is given
                // to the peer below, so both sides agree on the firmware version.
                WifiDevice paired = new WifiDevice(f.type(), null, null, "127.0.0.1", f.searchType(), f.brand(), f.model(), 1, null);
                // Stored before startService is called, so the devices are already in the database
                // when the service starts.
                db.addWifiDevice(paired);
                uuids.put(f, paired.getUuid());
                // The peer carries the family's search type, brand, model and initial state. It
                // does not connect until after the service has started.
                peers.put(f, new WifiDeviceStandIn("127.0.0.1", 7575, f.searchType(), f.brand(), f.model(), 1, new JSONObject(f.state())));
            }
            HardwareController hardware = run.startService().getHardwareManager();
            // Every peer connects as the paired device whose UUID it passes, before any family is
            // checked, so all sessions run side by side.
            for (Family f : families) peers.get(f).connect(uuids.get(f));
            for (Family f : families) {
                // The device object is fetched once per family and read again by the polls below,
                // so it must be the object the session updates.
                HomeDevice device = hardware.getDevice(uuids.get(f));
                // Waits up to 10 s for the hub's get_state request. Matching on the text of all
                // received messages is enough, since only the method name is checked.
                assertTrue(f.searchType() + " is asked its state", run.await(() -> peers.get(f).getReceived().toString().contains("get_state"), 10000));
                // The initial value is checked only after get_state. value() turns 24.0 into 24,
                // so it equals the Integer stored in before.
                assertTrue(f.searchType() + " reads its state", run.await(() -> f.before().equals(value(device, f.key())), 5000));
                // Fires the change and moves on without waiting, so replies for earlier families
                // arrive while later families are still being set up.
                if (f.command() != null) f.command().accept(device);
                else peers.get(f).pushUpdate(new JSONObject(f.push()));
            }
            // Second pass: results are checked only after every family has been triggered.
            for (Family f : families) {
                HomeDevice device = hardware.getDevice(uuids.get(f));
                // The await result is ignored on purpose. If the value never arrives within 3 s,
                // the assertEquals below fails with the family name and both values instead of a
                // bare false. Example: PRIVIFEN_THERMOSTAT is sent set point 26.0, and value()
                // gives back 26 to match after.
                run.await(() -> f.after().equals(value(device, f.key())), 3000);
                assertEquals(f.searchType() + " changes its state", f.after(), value(device, f.key()));
            }
            // the hysteresis the thermostat reports goes into its stored config, which had none
            assertEquals(0.5, ((PrivifenThermostatDevice) db.getWifiDevices(run.app).get(uuids.get(families.get(6)))).getHysteresis(), 0.001);
        } finally {
            // Each peer is closed even when setup or an assertion threw. Peers that were never
            // created are not in the map.
            for (WifiDeviceStandIn peer : peers.values()) peer.close();
        }
    }

    /**
     * Reads one key of the device list JSON and normalizes numbers, so they compare equal to the
     * Integer or Double boxed in Family.
     */
    private static Object value(HomeDevice device, String key) {
        // opt returns null for a missing key, which then fails the equals against before or after
        // instead of throwing.
        Object value = device.toDeviceListJson().opt(key);
        // Booleans, strings and null are returned unchanged.
        if (!(value instanceof Number)) return value;
        // Any numeric type from the JSON, such as Integer 24 or Double 24.0, is widened to double
        // first.
        double number = ((Number) value).doubleValue();
        // Whole numbers become Integer and fractions stay Double: 24.0 gives 24, while 23.5 stays
        // 23.5. The (Object) casts keep each branch boxed on its own; without them the conditional
        // would promote the int to double and always return a Double.
        return number == Math.rint(number) ? (Object) (int) number : (Object) number;
    }
}
