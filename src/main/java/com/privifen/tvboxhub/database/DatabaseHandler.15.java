package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.DoorSensorConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.WifiDoorSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SwitchConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.TwoWaySingleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.MotionSensorConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.ThermostatConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLite access for the hub's device tables. Every write method catches and logs its own
 * exceptions, so callers learn of a failure only through the return value, or not at all where the
 * method returns void.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Overwrites the physical-device columns of an existing row matched by Uuid. This method never
     * inserts. It returns true only if at least one row changed, so a UUID that is not stored
     * yields false. The virtual-remote columns (virtualBrand, virtualIndex, ParentDevice) are not
     * in the values and keep their stored contents.
     */
    public boolean updatePhysicalTuyaDevice(TuyaDevice tuyaDevice) {
        boolean updateResult = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Uuid", tuyaDevice.getUuid());
            values.put("Name", tuyaDevice.getAliasName());
            values.put("Type", tuyaDevice.getDeviceType().getValue());
            values.put("privifenServerState", tuyaDevice.getPrivifenServerStatus().getValue());
            values.put("DeviceId", tuyaDevice.getTuyaDeviceId());
            values.put("Category", tuyaDevice.getCategory());
            // Forces the row back to physical even if it was stored as virtual.
            values.put("isVirtual", false);
            updateResult = db.update("TuyaDeviceTable", values, "Uuid = ?",
                    new String[]{tuyaDevice.getUuid()}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateResult;
    }

    /**
     * Virtual remotes share TuyaDeviceTable with physical devices and are told apart by isVirtual.
     * ParentDevice links the remote to the physical device it runs through. SQLiteDatabase.insert
     * returns -1 on a failed insert rather than throwing, and that result is discarded here, so
     * the caller cannot tell whether the row was written.
     */
    public void addVirtualTuyaDevice(TuyaVirtualRemote tuyaVirtualRemote) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Uuid", tuyaVirtualRemote.getUuid());
            values.put("Name", tuyaVirtualRemote.getAliasName());
            // For virtual remotes the Type column holds the remote subtype, not the device type.
            values.put("Type", tuyaVirtualRemote.getRemoteSubType().getValue());
            values.put("DeviceId", tuyaVirtualRemote.getRemoteId());
            values.put("Category", tuyaVirtualRemote.getCategory());
            values.put("isVirtual", true);
            values.put("virtualBrand", tuyaVirtualRemote.getBrand());
            values.put("virtualIndex", tuyaVirtualRemote.getRemoteIndex());
            values.put("ParentDevice", tuyaVirtualRemote.getParentUUID());
            values.put("privifenServerState", tuyaVirtualRemote.getPrivifenServerStatus().getValue());
            db.insert("TuyaDeviceTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the update does not throw, including when no row has this Uuid.
     */
    public boolean editTUYADeviceName(TuyaDevice tuyaDevice, String newName) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Name", newName);
            db.update("TuyaDeviceTable", values, "Uuid = ?",
                    new String[]{tuyaDevice.getUuid()});
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Soft delete: the row stays in the table and is only flagged, so getWifiDevices stops
     * returning it. Returns true whenever the update does not throw, even if no row matched the
     * UUID.
     */
    public boolean removeWifiDevice(String deviceUUID) {
        boolean updateResult = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("isRemoved", true);  // Set isRemoved to true
            db.update("WifiDeviceTable", values, "Uuid = ?",
                    new String[]{deviceUUID});
            updateResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateResult;
    }

    /**
     * Rebuilds the in-memory device map from WifiDeviceTable, keyed by device UUID. Rows flagged
     * isRemoved are skipped, so a removeWifiDevice call takes effect the next time this runs. Rows
     * whose type has no case below are left out of the map without any log entry.
     */
    public ConcurrentHashMap<String, HomeDevice> getWifiDevices(Context context) {
        ConcurrentHashMap<String, HomeDevice> wifiDevices = new ConcurrentHashMap<>();
        String selectQuery = "SELECT * from WifiDeviceTable where not isRemoved";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Both early returns hand back an empty map, never null, so callers can iterate the result
        // without a check.
        if (cursor == null) {
            return wifiDevices;
        }

        if (cursor.getCount() == 0) {
            return wifiDevices;
        }
        // Rows are read in the order the query returns them, which matters only when UUIDs repeat,
        // as noted where the map is filled.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int nameIndex = cursor.getColumnIndex("Name");
            int uuidIndex = cursor.getColumnIndex("Uuid");
            int buildNumberIndex = cursor.getColumnIndex("BuildNumber");
            int lastIpIndex = cursor.getColumnIndex("LastIp");
            int typeIndex = cursor.getColumnIndex("Type");
            int aliasNameIndex = cursor.getColumnIndex("AliasName");
            int brandIndex = cursor.getColumnIndex("brand");
            int modelIndex = cursor.getColumnIndex("model");
            // -1 stands for "no room" when the roomID column is NULL.
            int roomID = -1;
            int roomIdIndex = cursor.getColumnIndex("roomID");
            if(!cursor.isNull(roomIdIndex)){
                roomID = cursor.getInt(roomIdIndex);
            }
            int configColumnIndex = cursor.getColumnIndex("config");
            JSONObject configObject = null;
            // A NULL config column leaves configObject null, and each case then builds its device
            // with default values. Malformed JSON also leaves it null, because only the stack
            // trace is printed. A NullPointerException instead yields an empty JSONObject, which
            // is non-null, so that row still goes through the config constructors.
            if (!cursor.isNull(configColumnIndex)) {
                try {
                    configObject = new JSONObject(cursor.getString(configColumnIndex));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch(NullPointerException npe){
                    Log.w(".DatabaseHandler", "getWifiDevices: ", npe);
                    configObject = new JSONObject();
                }
            }
            int firmwareVersionIndex = cursor.getColumnIndex("firmwareVersion");

            String name = cursor.getString(nameIndex);
            String uuid = cursor.getString(uuidIndex);
            String buildNumber = cursor.getString(buildNumberIndex);
            String lastIp = cursor.getString(lastIpIndex);
            int type = cursor.getInt(typeIndex);
            // The switch below dereferences this enum. A null returned for an unknown stored type
            // would throw a NullPointerException there and abort the whole load.
            WifiDeviceType wifiDeviceType = WifiDeviceType.fromInt(type);
            String aliasName = cursor.getString(aliasNameIndex);
            String brand = cursor.getString(brandIndex);
            String model = cursor.getString(modelIndex);
            long firmwareVersion = cursor.getLong(firmwareVersionIndex);

            // homeDevice stays null unless a case below assigns it, and a null device is never put
            // in the map.
            WifiDevice homeDevice = null;
            WifiDevice wifiDevice = new WifiDevice(
                    wifiDeviceType, name,
                    buildNumber,
                    lastIp,
                    aliasName,
                    brand,
                    model,
                    firmwareVersion,
                    roomID);

            // Power-log positions are set on the base device before the switch, so every wrapper
            // is built from an object that already carries them.
            wifiDevice.setLastPowerLogId(cursor.getLong(cursor.getColumnIndex("lastPowerLogId")));
            wifiDevice.setLastPowerLogSyncId(cursor.getLong(cursor.getColumnIndex("lastSyncPowerLogId")));

            switch (wifiDeviceType) {
                case DPST:
                    if (configObject == null) {
                        homeDevice = new DpstWifiDevice(wifiDevice, false, null, null, false, null);
                    } else {
                        SwitchConfig dpstSwitchConfig = new SwitchConfig(configObject);
                        homeDevice = new DpstWifiDevice(
                                wifiDevice,
                                dpstSwitchConfig.getSwitchPoleNamingEnable(),
                                dpstSwitchConfig.getSwitchPoleName1(),
                                dpstSwitchConfig.getSwitchPoleName2(),
                                dpstSwitchConfig.getUseRoomColor(),
                                dpstSwitchConfig.getLedColor()
                        );
                    }
                    break;
                case SINGLE_POLE_SWITCH:
                    if (configObject == null) {
                        homeDevice = new SinglePoleSwitchDevice(wifiDevice, false, null, false, null);
                    } else {
                        SwitchConfig singlePoleSwitchConfig = new SwitchConfig(configObject);
                        homeDevice = new SinglePoleSwitchDevice(
                                wifiDevice,
                                singlePoleSwitchConfig.getSwitchPoleNamingEnable(),
                                singlePoleSwitchConfig.getSwitchPoleName1(),
                                singlePoleSwitchConfig.getUseRoomColor(),
                                singlePoleSwitchConfig.getLedColor()
                        );
                    }
                    break;
                case LAMP_X1_2WAY:
                    if(configObject == null) {
                        homeDevice = new TwoWaySingleSwitchDevice(wifiDevice, false, null, false, null);
                    } else {
                        SwitchConfig singlePoleSwitchConfig = new SwitchConfig(configObject);
                        homeDevice = new TwoWaySingleSwitchDevice(
                                wifiDevice,
                                singlePoleSwitchConfig.getSwitchPoleNamingEnable(),
                                singlePoleSwitchConfig.getSwitchPoleName1(),
                                singlePoleSwitchConfig.getUseRoomColor(),
                                singlePoleSwitchConfig.getLedColor()
                        );
                    }
                    break;
                case PLUG:
                    homeDevice = new PlugWifiDevice(wifiDevice);
                    break;
                case IR_REMOTE:
                    // IR remotes need the context to reach RemoteDatabaseHandler's instance. The
                    // audio controller also receives the context directly.
                    homeDevice = new PrivifenRemoteDevice(wifiDevice, RemoteDatabaseHandler.getInstance(context));
                    break;
                case THREE_POLE_SWITCH:
                    if (configObject == null) {
                        homeDevice = new ThreePoleSwitchDevice(wifiDevice, false, null, null, null, false, null);
                    } else {
                        SwitchConfig threePoleSwitchConfig = new SwitchConfig(configObject);
                        homeDevice = new ThreePoleSwitchDevice(
                                wifiDevice,
                                threePoleSwitchConfig.getSwitchPoleNamingEnable(),
                                threePoleSwitchConfig.getSwitchPoleName1(),
                                threePoleSwitchConfig.getSwitchPoleName2(),
                                threePoleSwitchConfig.getSwitchPoleName3(),
                                threePoleSwitchConfig.getUseRoomColor(),
                                threePoleSwitchConfig.getLedColor()
                        );
                    }
                    break;
                case FOUR_POLE_SWITCH:
                    if (configObject == null) {
                        homeDevice = new FourPoleSwitchDevice(wifiDevice, false, null, null, null, null, false, null);
                    } else {
                        SwitchConfig fourPoleSwitchConfig = new SwitchConfig(configObject);
                        homeDevice = new FourPoleSwitchDevice(
                                wifiDevice,
                                fourPoleSwitchConfig.getSwitchPoleNamingEnable(),
                                fourPoleSwitchConfig.getSwitchPoleName1(),
                                fourPoleSwitchConfig.getSwitchPoleName2(),
                                fourPoleSwitchConfig.getSwitchPoleName3(),
                                fourPoleSwitchConfig.getSwitchPoleName4(),
                                fourPoleSwitchConfig.getUseRoomColor(),
                                fourPoleSwitchConfig.getLedColor()
                        );
                    }
                    break;
                case SIREN:
                    homeDevice = new WifiSirenDevice(wifiDevice);
                    break;
                case MARSUS_THERMOSTAT:
                    // The Marsus subtype comes from the stored model string, not from the Type
                    // column. A model whose type matches none of the three cases leaves homeDevice
                    // null, and the row is dropped.
                    MarsusThermostatDevice.Model marsusModel = MarsusThermostatDevice.Model.fromValue(wifiDevice.getModel());
                    switch(marsusModel.getMarsusType()) {
                        case EVAPORATIVE_COOLER:
                            homeDevice = new EvaporativeCoolerMarsusDevice(wifiDevice);
                            break;
                        case THREE_SPEED_FAN_COIL:
                            homeDevice = new FanCoilMarsusDevice(wifiDevice);
                            break;
                        case WARM_WATER_PACKAGE:
                            homeDevice = new WarmWaterPackageDevice(wifiDevice);
                            break;
                        default:
                            break;
                    }
                    break;
                case SEDNA_THERMOSTAT:
                    homeDevice = new VolkanThermostatDevice(wifiDevice);
                    break;
                case CURTAIN2:
                    homeDevice = new CurtainDevice(wifiDevice);
                    // Curtain and scenario-switch devices take their config through a setter
                    // instead of the constructor. With no stored config they keep whatever their
                    // constructor sets up.
                    if(configObject != null) {
                        homeDevice.setDeviceConfig(new CurtainDeviceConfig(configObject));
                    }
                    break;
                case SCENARIO_SWITCH:
                    homeDevice = new ScenarioSwitchDevice(wifiDevice);
                    if(configObject != null) {
                        homeDevice.setDeviceConfig(new ScenarioSwitchConfig(configObject));
                    }
                    break;
                // The relay reuses SwitchConfig but takes only pole naming. Room-colour and LED
                // settings are not read for this type.
                case RELAY4:
                    if(configObject == null) {
                        homeDevice = new RelayWifiDevice(wifiDevice, false, null, null, null, null);
                    } else {
                        SwitchConfig fourPoleSwitchConfig = new SwitchConfig(configObject);
                        homeDevice = new RelayWifiDevice(
                                wifiDevice,
                                fourPoleSwitchConfig.getSwitchPoleNamingEnable(),
                                fourPoleSwitchConfig.getSwitchPoleName1(),
                                fourPoleSwitchConfig.getSwitchPoleName2(),
                                fourPoleSwitchConfig.getSwitchPoleName3(),
                                fourPoleSwitchConfig.getSwitchPoleName4()
                        );
                    }
                    break;
                case AUDIO_CONTROLLER:
                    if(configObject == null) {
                        homeDevice = new AudioControllerDevice(wifiDevice, null, context);
                    } else {
                        AudioControllerConfig config = new AudioControllerConfig(configObject);
                        homeDevice = new AudioControllerDevice(
                                wifiDevice,
                                config,
                                context
                        );
                    }
                    break;
                case EVAPORATE_COOLER:
                    if(configObject == null) {
                        // COLOR_0 is the LED colour used when the cooler has no stored config.
                        homeDevice = new EvaporateCoolerDevice(wifiDevice, false, TitanSwitchColor.COLOR_0);
                    } else {
                        EvaporateCoolerConfig evaporateCoolerConfig = new EvaporateCoolerConfig(configObject);
                        homeDevice = new EvaporateCoolerDevice(
                                wifiDevice,
                                evaporateCoolerConfig.getUseRoomColor(),
                                evaporateCoolerConfig.getLedColor()
                        );
                    }
                    break;
                // The DOOR_SENSOR branch builds its device from DoorSensorConfig.
                case DOOR_SENSOR:
                    if(configObject == null) {
                        homeDevice = new WifiDoorSensor(wifiDevice, null);
                    } else {
                        new AudioControllerConfig(configObject);
                        homeDevice = new WifiDoorSensor(
                                wifiDevice,
                                new DoorSensorConfig(configObject)
                        );
                    }
                    break;
                case PRIVIFEN_THERMOSTAT:
                    if(configObject == null) {
                        homeDevice = new PrivifenThermostatDevice(wifiDevice, null);
                    } else {
                        ThermostatConfig config = new ThermostatConfig(configObject);
                        homeDevice = new PrivifenThermostatDevice(
                                wifiDevice,
                                config
                        );
                    }
                    break;
                case MOTION_SENSOR:
                    if(configObject == null) {
                        homeDevice = new WifiMotionSensor(wifiDevice, null);
                    } else {
                        MotionSensorConfig config = new MotionSensorConfig(configObject);
                        homeDevice = new WifiMotionSensor(
                                wifiDevice,
                                config
                        );
                    }
                    break;
                case MULTI_PURPOSE_SENSOR:
                    if(configObject == null) {
                        homeDevice = new MultiPurposeSensorDevice(wifiDevice, null);
                    } else {
                        MultiPurposeSensorConfig config = new MultiPurposeSensorConfig(configObject);
                        homeDevice = new MultiPurposeSensorDevice(
                                wifiDevice,
                                config
                        );
                    }
                    break;
                case TOILET_SWITCH:
                    if(configObject == null) {
                        homeDevice = new ToiletSwitchDevice(wifiDevice, null);
                    } else {
                        ToiletSwitchDeviceConfig config = new ToiletSwitchDeviceConfig(configObject);
                        homeDevice = new ToiletSwitchDevice(
                                wifiDevice,
                                config
                        );
                    }
                    break;
                case DOOR_BELL:
                    if(configObject == null) {
                        homeDevice = new DoorBellDevice(wifiDevice, null);
                    } else {
                        DoorBellDeviceConfig config = new DoorBellDeviceConfig(configObject);
                        homeDevice = new DoorBellDevice(
                                wifiDevice,
                                config
                        );
                    }
                    break;
                case ELEVATOR_SWITCH:
                    if(configObject == null) {
                        homeDevice = new ElevatorSwitchDevice(wifiDevice, null);
                    } else {
                        ElevatorDeviceConfig config = new ElevatorDeviceConfig(configObject);
                        homeDevice = new ElevatorSwitchDevice(
                                wifiDevice,
                                config
                        );
                    }
                    break;
                case CURTAIN_LAMP:
                    if(configObject == null) {
                        homeDevice = new CurtainLampDevice(wifiDevice, null);
                    } else {
                        CurtainLampDeviceConfig config = new CurtainLampDeviceConfig(configObject);
                        homeDevice = new CurtainLampDevice(
                                wifiDevice,
                                config
                        );
                    }
                    break;
            }

            if (homeDevice != null) {
                // The UUID is applied to the wrapper after construction because the WifiDevice
                // constructor does not take it. It must be set before the put, since the map key
                // is read back from the device. If two rows share a UUID, the row read later
                // replaces the earlier one.
                homeDevice.setUuid(uuid);
                wifiDevices.put(homeDevice.getUuid(), homeDevice);
            }
            cursor.moveToNext();
        }

        return wifiDevices;
    }

}
