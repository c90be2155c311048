/*
 * Pairs one Wi-Fi device per family in the database, connects a WifiDeviceStandIn for each, and
 * drives them all from one phone. Each Family record carries what its peer holds at start, the
 * change_state body the phone sends, and the device list values expected afterwards. The families,
 * macs and peers lists share one index, and the cooler and motion-sensor checks rely on it
 * (positions 6 and 8). Once every peer has been asked for its state, the test reads the online
 * state of those two devices, then sends all changes and compares each device's listed values
 * through listed().
 */
package com.privifen.tvboxhub.communication.localSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.PhoneClient;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import standin.WifiDeviceStandIn;

/**
 * A phone's change_state for each Wi-Fi device family (the service reads it by the device's type): the values it
 * names reach the device and come back in its device list entry; a key it leaves out keeps its value. The state a
 * family sends the phone when it comes online holds its values (the LED colour of a cooler and a motion sensor).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeStateRequestsTest {

    /** One family: what the stand-in announces and holds, what the phone sends, and the device list values after. */
    private record Family(WifiDeviceType type, String searchType, String brand, String model, String state, String change,
                          String after) {
    }

    /**
     * Shorthand for privifen families whose model equals the search type: family(RELAY4, "relay4",
     * ...) gives brand privifen and model relay4.
     */
    private static Family family(WifiDeviceType type, String searchType, String state, String change, String after) {
        return new Family(type, searchType, "privifen", searchType, state, change, after);
    }

    @Test
    public void phoneChangesEveryFamily() throws Exception {
        // Order matters, because the predicates below read index 6 as the cooler and index 8 as
        // the motion sensor. States use the device's keys while change and after use the phone's.
        // For example, the three-pole switch starts at p1=1, p2=1, p3=0; sending state false and
        // state3 true must list state1 false, state2 still true and state3 true.
        List<Family> families = List.of(
                new Family(WifiDeviceType.THREE_POLE_SWITCH, "lamp3", "privifen", "titan", "{\"p1\":1,\"p2\":1,\"p3\":0}",
                        "{\"state\":false,\"state3\":true}", "{\"state1\":false,\"state2\":true,\"state3\":true}"),
                family(WifiDeviceType.RELAY4, "relay4", "{\"c1\":0,\"c2\":1,\"c3\":0,\"c4\":0}", "{\"channel2\":false}", "{\"channel2\":false}"),
                family(WifiDeviceType.CURTAIN2, "curtain2", "{\"c1\":2,\"c2\":0,\"c1_time\":30,\"c2_time\":30}", "{\"channel1\":1}", "{\"channel1\":1}"),
                family(WifiDeviceType.CURTAIN_LAMP, "curtain1_lamp2", "{\"c1\":0,\"c1_time\":30,\"p1\":1,\"p2\":0}", "{\"lamp2\":true}",
                        "{\"lamp1\":true,\"lamp2\":true}"),
                family(WifiDeviceType.PRIVIFEN_THERMOSTAT, "thermostat", "{\"is_on\":true,\"mode\":1,\"env_temp\":21.5,\"setpoint\":24}",
                        "{\"is_on\":true,\"set_point\":21.5}", "{\"set_point\":21.5}"),
                new Family(WifiDeviceType.SEDNA_THERMOSTAT, "thermostat", "sedna", "volkan",
                        "{\"temperature\":21.5,\"set_point\":24,\"scenario\":0,\"mode_setting\":0,\"fan_setting\":1}",
                        "{\"is_on\":true,\"set_point\":26}", "{\"is_on\":true,\"set_point\":26}"),
                family(WifiDeviceType.EVAPORATE_COOLER, "cooler", "{\"power\":1,\"pump\":1,\"slow_fan\":1,\"fast_fan\":0,\"color\":3}",
                        "{\"pump\":false}", "{\"pump\":false}"),
                family(WifiDeviceType.DOOR_SENSOR, "door_sensor", "{\"is_open\":true,\"battery\":80}", "{\"critical_battery_level\":20}",
                        "{\"critical_battery_level\":20}"),
                family(WifiDeviceType.MOTION_SENSOR, "motion_sensor", "{\"is_detecting\":false,\"sensitivity\":3,\"color\":4}",
                        "{\"motion_detection_duration\":60}", "{\"motion_detection_duration\":60}"),
                family(WifiDeviceType.MULTI_PURPOSE_SENSOR, "multipurpose_sensor", "{\"temperature\":22.5,\"humidity\":40}",
                        "{\"temperature_calibration_offset\":1.5}", "{\"temperature_calibration_offset\":1.5}"),
                family(WifiDeviceType.SIREN, "siren", "{\"alarming\":1,\"battery\":90,\"charging\":false,\"pluged_in\":true}",
                        "{\"state\":false}", "{\"state\":false}"),
                family(WifiDeviceType.TOILET_SWITCH, "wc", "{\"lamp\":1,\"fan\":0,\"spray\":0,\"music\":0}", "{\"fan\":true}",
                        "{\"lamp\":true,\"fan\":true}"),
                family(WifiDeviceType.DOOR_BELL, "doorbell_switch", "{\"state\":1,\"duration\":5}", "{\"duration\":9}", "{\"duration\":9}"),
                family(WifiDeviceType.ELEVATOR_SWITCH, "elevator_switch1", "{\"c1\":1,\"c2\":0}", "{\"state2\":true}",
                        "{\"state1\":true,\"state2\":true}"),
                family(WifiDeviceType.AUDIO_CONTROLLER, "audio_controller", "{\"is_on\":true,\"mode\":1,\"zone2\":false}", "{\"zone2\":true}",
                        "{\"is_on\":true,\"zone2\":true}"));

        List<WifiDeviceStandIn> peers = new ArrayList<>();
        List<String> macs = new ArrayList<>();
        try (HubRun run = new HubRun().registered(PhoneClient.HUB_PHONE).behindTrialCheck()) {
            for (Family f : families) {
                // Each device is stored as paired before the service starts, and its generated
                // uuid is the mac used from here on.
                WifiDevice paired = new WifiDevice(f.type(), null, null, "127.0.0.1", f.searchType(), f.brand(), f.model(), 1, null);
                DatabaseHandler.getInstance(run.app, -1).addWifiDevice(paired);
                macs.add(paired.getUuid());
                // Every peer is built with the same address and port; each is tied to its own
                // paired device by the mac it connects with below.
                peers.add(new WifiDeviceStandIn("127.0.0.1", 7575, f.searchType(), f.brand(), f.model(), 1, new JSONObject(f.state())));
            }
            HardwareController hardware = run.startService().getHardwareManager();
            PhoneClient phone = PhoneClient.join(run, "phone-token-1");
            // Peers connect only after the service is up, peer i with mac i, so each one answers
            // for its own family.
            for (int i = 0; i < peers.size(); i++) peers.get(i).connect(macs.get(i));
            // Waiting until every peer has received a get_state means the hub has asked each
            // device for its initial state before any change is sent.
            for (WifiDeviceStandIn peer : peers) assertTrue(run.await(() -> peer.getReceived().toString().contains("get_state"), 5000));
            // the state a cooler and a motion sensor send when they come online carries their LED colour
            Predicate<JSONObject> cooler = m -> macs.get(6).equals(m.optString("mac")) && m.has("power");
            Predicate<JSONObject> motion = m -> macs.get(8).equals(m.optString("mac")) && m.has("state");
            JSONObject first = phone.await("change_state", cooler.or(motion));
            // The second await looks for whichever of the two did not match first: if the cooler
            // came first, it waits for the motion sensor.
            JSONObject second = phone.await("change_state", cooler.test(first) ? motion : cooler);
            // 3 and 4 are the color values the cooler and the motion sensor were started with; -1
            // would mean the key is missing.
            assertEquals(3, (cooler.test(first) ? first : second).optInt("color", -1));
            assertEquals(4, (motion.test(first) ? first : second).optInt("color", -1));

            for (int i = 0; i < families.size(); i++) {
                // All changes are sent before any is checked, each being its family's change body
                // with the same index's mac added.
                phone.send("change_state", new JSONObject(families.get(i).change()).put("mac", macs.get(i)));
            }
            for (int i = 0; i < families.size(); i++) {
                Family f = families.get(i);
                HomeDevice device = hardware.getDevice(macs.get(i));
                // The wait's result is ignored; on failure, the assertEquals below reports the
                // family's search type together with the listed values.
                run.await(() -> f.after().equals(listed(device, f.after())), 5000);
                assertEquals(f.searchType(), f.after(), listed(device, f.after()));
            }
        } finally {
            // The peers live outside the HubRun resource, so they are closed here even when an
            // assertion fails.
            for (WifiDeviceStandIn peer : peers) peer.close();
        }
    }

    /** The device list values of the keys the expectation names, whole numbers written as integers. */
    private static String listed(HomeDevice device, String after) {
        // Only the keys named in the expectation are copied from the device list entry, so any
        // other entries don't affect the comparison.
        try {
            JSONObject entry = device.toDeviceListJson(), values = new JSONObject();
            for (Iterator<String> keys = new JSONObject(after).keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = entry.opt(key);
                // Only whole values pass this test: 1.5 rounds to 2.0 and fails, while 20 and 26.0
                // pass and are written as integers, so 26.0 compares equal to the expected 26.
                boolean whole = value instanceof Number n && n.doubleValue() == Math.rint(n.doubleValue());
                // A missing key gives null from opt, and putting null drops the key, so the string
                // lacks it and the comparison fails.
                values.put(key, whole ? (Object) ((Number) value).intValue() : value);
            }
            return values.toString();
        } catch (JSONException e) {
            // Wrapping the checked JSONException means listed needs no throws clause and can be
            // called inside the lambda passed to run.await.
            throw new IllegalStateException(e);
        }
    }
}
