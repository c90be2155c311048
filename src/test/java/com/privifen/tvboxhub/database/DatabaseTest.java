package com.privifen.tvboxhub.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.room.RoomAvatar;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.LogObjectType;
import com.privifen.tvboxhub.log.NewLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J34 Logs and power history: the hub's database is created on first use; a paired device, an automation, a
 * scenario and a room go in and come back out through DatabaseHandler; a log and a power reading go through
 * LogManager and come back in the log list and the device's power history.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void recordsGoInAndComeBackOut() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHandler db = DatabaseHandler.getInstance(app, -1);
        LogManager logs = LogManager.getInstance(app, db);

        WifiDevice lamp = new WifiDevice(WifiDeviceType.SINGLE_POLE_SWITCH, "lamp1", null, "127.0.0.1", "Hall lamp", "privifen", "titan", 2, null);
        db.addWifiDevice(lamp);
        HomeDevice pairedLamp = db.getWifiDevices(app).get(lamp.getUuid());
        assertEquals(SinglePoleSwitchDevice.class, pairedLamp.getClass());
        assertEquals("Hall lamp", pairedLamp.getAliasName());

        Automation automation = new Automation("{\"name\":\"wake\",\"delay\":5,\"conditions\":[{\"condition_type\":0,\"time\":\"7:30\"}],"
                + "\"actions\":[{\"action_type\":0,\"device_type\":5,\"device_mac\":\"" + lamp.getUuid() + "\",\"device_state\":{\"state\":1}}]}");
        long automationId = db.addNewAutomation(automation, null);
        assertTrue(db.getAllAutomations().get(automationId).equal(automation));

        ScenarioObject scenario = new ScenarioObject("{\"name\":\"evening\",\"pic_id\":3,\"device_actions\":[{\"mac\":\"" + lamp.getUuid()
                + "\",\"type\":5,\"state\":true}]}");
        scenario.setId(db.addScenario(scenario));
        assertTrue(db.getAllScenario().get(scenario.getId()).isEquals(scenario));

        long roomId = db.addRoom(new Room(0, "Kitchen", RoomAvatar.MY_HOME, TitanSwitchColor.COLOR_0, 0));
        assertEquals("Kitchen", db.getRooms().stream().filter(room -> room.getId() == roomId).findFirst().get().getName());

        logs.scenarioCreated(scenario, null);
        NewLog log = logs.requestLog(null).get(0);
        assertEquals(LogObjectType.SCENARIO, log.getLogObject().getType());
        assertEquals(String.valueOf(scenario.getId()), log.getLogObject().getId());

        logs.addWifiPowerChanged(lamp, 40);
        long now = System.currentTimeMillis();
        assertEquals(40, db.getMomentaryPowerLog(now - 60000, now + 60000, lamp.getUuid()).get(0).getPower());
    }
}
