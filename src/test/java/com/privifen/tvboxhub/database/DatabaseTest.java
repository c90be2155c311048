/*
 * Uses the process's DatabaseHandler and LogManager directly, without starting the service. One
 * test writes a scenario-created log and a power reading through LogManager. It reads them back
 * through the log list and the momentary power query. The other saves a thermostat config and
 * reloads the device to check its hysteresis.
 */
package com.privifen.tvboxhub.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.ThermostatConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.LogObjectType;
import com.privifen.tvboxhub.log.NewLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J34 Logs and power history: the hub's database is created on first use; a log and a power reading of a paired
 * device go through LogManager and come back in the log list and the device's power history.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void logsAndPowerReadingsComeBackOut() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHandler db = DatabaseHandler.getInstance(app, -1);
        LogManager logs = LogManager.getInstance(app, db);

        ScenarioObject scenario = new ScenarioObject("{\"id\":7,\"name\":\"evening\"}");
        logs.scenarioCreated(scenario, null);
        // The scenario log is read back as the first entry of the unfiltered list.
        NewLog log = logs.requestLog(null).get(0);
        assertEquals(LogObjectType.SCENARIO, log.getLogObject().getType());
        // The numeric scenario id 7 comes back as the string "7".
        assertEquals("7", log.getLogObject().getId());

        WifiDevice lamp = new WifiDevice(WifiDeviceType.SINGLE_POLE_SWITCH, "lamp1", null, "127.0.0.1", "Hall lamp", "privifen", "titan", 2, null);
        db.addWifiDevice(lamp);
        // A reading of 40 is written, and the same value must come back.
        logs.addWifiPowerChanged(lamp, 40);
        // The power query takes a time window. One minute either side of now brackets the reading
        // just written.
        long now = System.currentTimeMillis();
        assertEquals(40, db.getMomentaryPowerLog(now - 60000, now + 60000, lamp.getUuid()).get(0).getPower());
    }

    @Test
    public void aThermostatsSavedConfigComesBackOut() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHandler db = DatabaseHandler.getInstance(app, -1);
        WifiDevice thermostat = new WifiDevice(WifiDeviceType.PRIVIFEN_THERMOSTAT, "thermostat", null, "127.0.0.1", "Hall", "privifen", "th", 2, null);
        db.addWifiDevice(thermostat);
        // The last argument, 0.5, is what must come back as the hysteresis; the others are not
        // checked.
        db.editWifiDeviceConfig(thermostat, new ThermostatConfig(false, null, true, 0.5));
        // Reloaded through getWifiDevices, which returns the thermostat as its own device class,
        // hence the cast.
        PrivifenThermostatDevice loaded = (PrivifenThermostatDevice) db.getWifiDevices(app).get(thermostat.getUuid());
        // The delta of 0.01 allows for the double's round trip through storage.
        assertEquals(0.5, loaded.getHysteresis(), 0.01);
    }
}
