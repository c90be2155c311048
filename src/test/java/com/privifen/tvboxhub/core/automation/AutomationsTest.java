/*
 * Drives two automations end to end against a running hub service. Two lamps are paired through
 * the hardware controller's search-then-join path, then a timed automation and a device-triggered
 * automation are added. Firing the scheduled alarm from Robolectric's AlarmManager shadow should
 * turn lamp A on, and A's state change should then turn lamp B on. Both lamps must be
 * authenticated before the automations name them by auth token. The device automation must exist
 * before the alarm fires, or A's update has nothing to trigger.
 */
package com.privifen.tvboxhub.core.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Set;

import standin.WifiDeviceStandIn;

/**
 * J32 Automations: a time automation fires through AlarmManager, AlarmReceiver and ScheduleHolder and
 * switches lamp A on; a device automation on lamp A then fires on A's update and switches lamp B on.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationsTest {

    @Test
    public void timeAndDeviceAutomationsSwitchPairedLamps() throws Exception {
        // try-with-resources closes the HubRun even when an assertion throws.
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            run.startService();
            WifiDeviceStandIn lampA = pairLamp(run);
            WifiDeviceStandIn lampB = pairLamp(run);
            AutomationManager automations = run.service.get().getAutomationManager();

            // The first automation carries a time condition. Both automations address lamps by
            // auth token in device_mac, so condition and actions match the devices the hub stored
            // at join time.
            assertTrue(automations.addAutomation(new Automation("{\"name\":\"wake\",\"conditions\":[{\"condition_type\":0,\"time\":\"7:30\"}],"
                    + "\"actions\":[" + switchOn(lampA) + "]}"), null));
            assertTrue(automations.addAutomation(new Automation("{\"name\":\"follow\",\"conditions\":[{\"condition_type\":1,\"device_type\":5,"
                    + "\"device_mac\":\"" + lampA.getAuthToken() + "\",\"device_events\":{\"state\":1}}],\"actions\":[" + switchOn(lampB) + "]}"), null));

            ShadowAlarmManager alarms = shadowOf((AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE));
            // The time automation is expected to have scheduled an alarm. peekNextScheduledAlarm
            // returns the earliest pending one without removing it, and fireAlarm delivers its
            // intent at once instead of waiting for 7:30.
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertNotNull(alarm);
            alarms.fireAlarm(alarm);

            // The first wait covers the alarm path and the second covers the chained device
            // automation.
            assertTrue(run.await(() -> lampA.getState().optInt("p1") == 1, 5000));
            assertTrue(run.await(() -> lampB.getState().optInt("p1") == 1, 5000));
            lampA.close();
            lampB.close();
        }
    }

    /**
     * Builds one action JSON that sets the given lamp's state to 1, keyed by its auth token.
     */
    private static String switchOn(WifiDeviceStandIn lamp) {
        return "{\"action_type\":0,\"device_type\":5,\"device_mac\":\"" + lamp.getAuthToken() + "\",\"device_state\":{\"state\":1}}";
    }

    /** Pairs a one-pole lamp stand-in as the add-device wizard does: search, then join the found device. */
    private static WifiDeviceStandIn pairLamp(HubRun run) throws Exception {
        // The lamp starts with p1 = 0, so the later p1 == 1 checks pass only after the hub
        // switches it.
        WifiDeviceStandIn lamp = new WifiDeviceStandIn("127.0.0.1", 7575, "lamp1", "privifen", "titan", 2, new JSONObject().put("p1", 0));
        lamp.startDiscovery();
        HardwareController hardware = run.service.get().getHardwareManager();
        // The search is limited to single-pole switches, and the found device is then polled for
        // by host until discovery lists it.
        hardware.clientWantSearchDevice(Set.of(HomeDeviceType.SINGLE_POLE_SWITCH), null, null, null);
        assertTrue(run.await(() -> hardware.getFromAvailableDeviceWithId("127.0.0.1") != null, 5000));
        hardware.clientWantJoinDevice("127.0.0.1", null, null);
        // Joining completes asynchronously, so the test allows up to 10 s for the lamp to report
        // itself authenticated.
        assertTrue(run.await(lamp::isAuthenticated, 10000));
        assertEquals(HomeDeviceType.SINGLE_POLE_SWITCH, hardware.getDevice(lamp.getAuthToken()).getDeviceType());
        return lamp;
    }
}
