package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogObject;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SyncPowerLog;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationAction;
import com.privifen.tvboxhub.core.automation.AutomationActionType;
import com.privifen.tvboxhub.core.automation.AutomationCondition;
import com.privifen.tvboxhub.core.automation.AutomationConditionType;
import com.privifen.tvboxhub.core.automation.AutomationPeriodType;
import com.privifen.tvboxhub.core.automation.CallSMSAutomationAction;
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction;
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition;
import com.privifen.tvboxhub.core.automation.EmailAutomationAction;
import com.privifen.tvboxhub.core.automation.ScenarioAutomationAction;
import com.privifen.tvboxhub.core.automation.TimeAutomationCondition;
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationAction;
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationCondition;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationAction;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationCondition;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationEventType;
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationAction;
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationCondition;
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationAction;
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationCondition;
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationEventType;
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationAction;
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationCondition;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationAction;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationCondition;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType;
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationEventType;
import com.privifen.tvboxhub.core.automation.multiSensor.MultiSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationAction;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationCondition;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationEventType;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationAction;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationCondition;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationEventType;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationAction;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationCondition;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationEventType;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationPowerEvent;
import com.privifen.tvboxhub.core.automation.split.TuyaSplitAutomationAction;
import com.privifen.tvboxhub.core.automation.thermostat.PrivifenThermostatAutomationAction;
import com.privifen.tvboxhub.core.automation.thermostat.ThermostatAutomationCondition;
import com.privifen.tvboxhub.core.automation.thermostat.volkan.VolkanAutomationAction;
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationAction;
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationCondition;
import com.privifen.tvboxhub.core.automation.tv.TvAutomationAction;
import com.privifen.tvboxhub.core.bind.BindObj;
import com.privifen.tvboxhub.core.bind.enums.BindActionType;
import com.privifen.tvboxhub.core.bind.enums.BindConditionType;
import com.privifen.tvboxhub.core.bind.enums.RepeatType;
import com.privifen.tvboxhub.core.bind.enums.TvBindAction;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaTvRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.enums.TuyaDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig;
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenPowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.ThermostatConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.room.RoomAvatar;
import com.privifen.tvboxhub.core.scenario.models.BasicDeviceActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.BindStateInScenario;
import com.privifen.tvboxhub.core.scenario.models.DeviceActionFactory;
import com.privifen.tvboxhub.core.scenario.models.LampActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.OldDeviceActionInScenario;
import com.privifen.tvboxhub.core.scenario.models.PlugActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.scenario.models.SirenActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.VolkanActionOfScenario;
import com.privifen.tvboxhub.core.user.UserBindNotificationStatus;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.user.UserPermissions;
import com.privifen.tvboxhub.core.user.UserRequestState;
import com.privifen.tvboxhub.database.dto.PairedBleDevice;
import com.privifen.tvboxhub.log.PowerLog;
import com.privifen.tvboxhub.log.modernLog.ModernBindLog;
import com.privifen.tvboxhub.log.modernLog.ModernDeviceLog;
import com.privifen.tvboxhub.log.modernLog.ModernGatewayLog;
import com.privifen.tvboxhub.log.modernLog.ModernLog;
import com.privifen.tvboxhub.log.modernLog.ModernScenarioLog;
import com.privifen.tvboxhub.log.modernLog.ModernUserLog;
import com.privifen.tvboxhub.log.modernLog.enums.BindLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernDeviceLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernGatewayLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernScenarioLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernUserLogType;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.utility.TimeManager;
import com.privifen.tvboxhub.utility.Utilities;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single shared open helper for the "bleshDb" SQLite file. It owns table creation and the
 * step-by-step schema upgrades for every version up to DATABASE_VERSION.
 *
 * <p>
 * Holds schema creation, one-way migration steps and the VirtualRemoteTable accessors. The public
 * accessors catch every exception, print it and return false, so callers only learn success or
 * failure.
 *
 * <p>
 * Stores virtual remotes and scenarios in SQLite. Most methods print and swallow exceptions, then
 * return an empty collection, false, 0 or -1 instead of throwing.
 *
 * <p>
 * Reads the summary log table and its detail tables into SyncLogObject lists.
 *
 * <p>
 * SQLite access for the user, bind, gateway, device and power history logs. Each add method
 * returns the new row id, or -1 when the insert fails or throws.
 *
 * <p>
 * SQLite helper that reads and writes device logs, general logs and users in DeviceLogTable,
 * LogTable and UserTable.
 *
 * <p>
 * Reads and writes users, paired BLE devices and automations in the local SQLite database.
 *
 * <p>
 * Reads and writes automations and binds. An automation is a row in automationTable plus child
 * rows in automationConditionTable and automationActionTable linked by automationId. Each child
 * row holds a type number and a JSON parameters string. Binds live in BindTable.
 *
 * <p>
 * SQLite access for the hub's device tables. Every write method catches and logs its own
 * exceptions, so callers learn of a failure only through the return value, or not at all where the
 * method returns void.
 *
 * <p>
 * Wifi devices are keyed by Uuid in WifiDeviceTable. Rooms are keyed by their integer id in
 * RoomTable, and a device points to its room through roomID.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String TAG = ".DatabaseHandler";
    public static final String DATABASE_NAME = "bleshDb";
    /**
     * This must equal the highest step handled in onUpgrade (currently "< 20"). Raising it without
     * adding a matching step leaves existing installs on the old schema.
     */
    private static final int DATABASE_VERSION = 20;
    /**
     * Schema version this instance was built for. onCreate and resetDatabase pass it to
     * createTables, so a fresh database gets exactly the tables of that version.
     */
    private int version;
    private static DatabaseHandler instance;

    private DatabaseHandler(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
        this.version = version;
    }

    /**
     * Only the first call creates the instance. Later calls return it and ignore both arguments,
     * including a different version. Passing -1 selects DATABASE_VERSION.
     */
    public static DatabaseHandler getInstance(Context context, int version) {
        if (instance == null) {
            if (version == -1)
                instance = new DatabaseHandler(context, DATABASE_VERSION);
            else
                instance = new DatabaseHandler(context, version);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this once, inside its own transaction, when the file does not
        // exist yet. Existing files go through onUpgrade instead.
        createTables(db, version);
    }

    /**
     * Builds the full current schema in one pass, so a new install never runs the onUpgrade steps.
     * Any column added in an upgrade step must also be added here, or new installs will lack it.
     */
    private void createTables(SQLiteDatabase db, int version) {

        db.execSQL("CREATE TABLE powerHistoryTable ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "deviceId TEXT," +
                "power INTEGER," +
                "sync INTEGER DEFAULT 0," +
                "toDate TEXT," +
                "createdAt TEXT" +
                ")");

        db.execSQL("CREATE TABLE ScenarioTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Name TEXT," +
                "AvatarId INTEGER" +
                ")");
        db.execSQL("CREATE TABLE ScenarioActionTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "DeviceUuid TEXT," +
                "ScenarioId INTEGER," +
                "DeviceType INTEGER," +
                "WhatToDoJson TEXT," +
                "WhatToDo INTEGER" +
                ")");

        db.execSQL("CREATE TABLE ScenarioLogTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ScenarioLogType INTEGER," +
                "ScenarioId INTEGER " +
                ")");

        db.execSQL("CREATE TABLE GatewayLogTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "GatewayLogType INTEGER," +
                "LastName TEXT," +
                "NewName TEXT," +
                "ServerConnection INTEGER " +
                ")");
        db.execSQL("CREATE TABLE UserLogTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "UserLogType INTEGER," +
                "Avatar INTEGER," +
                "UserUuid INTEGER," +
                "ConnectionType INTEGER," +
                "ConnectionState INTEGER," +
                "LastName TEXT," +
                "NewName TEXT," +
                "Language TEXT " +
                ")");
        db.execSQL("CREATE TABLE BindLogTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "BindId INTEGER," +
                "BindLogType INTEGER " +
                ")");
        db.execSQL("CREATE TABLE LogTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Type INTEGER, " +
                "Date TEXT, " +
                "EnText TEXT, " +
                "FaText TEXT, " +
                "DeviceLogId INTEGER, " +
                "HasDeviceLogId INTEGER, " +
                "UserLogId INTEGER, " +
                "HasUserLogId INTEGER, " +
                "BindLogId INTEGER, " +
                "HasBindLogId INTEGER, " +
                "FunctorType INTEGER, " +
                "HasGwLogId INTEGER, " +
                "GwLogId INTEGER, " +
                "HasScenarioLogId INTEGER, " +
                "ScenarioLogId INTEGER, " +
                "FunctorUserId INTEGER " +
                ")");
        db.execSQL("CREATE TABLE DeviceLogTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "DeviceName TEXT, " +
                "DeviceUuid TEXT, " +
                "DeviceType INTEGER, " +
                "DeviceLogType INTEGER, " +
                "ConnectionState INTEGER, " +
                "PlugState INTEGER, " +
                "FirstPoleState INTEGER, " +
                "SecondPoleState INTEGER, " +
                "DoorState INTEGER, " +
                "MotionState INTEGER, " +
                "SirenState INTEGER, " +
                "SirenPlugState INTEGER, " +
                "IsRequest INTEGER, " +
                "BatteryLevel INTEGER, " +
                "LastName TEXT, " +
                "NewName TEXT, " +
                "DeviceSubType INTEGER, " +
                "GeneralEvent INTEGER, " +
                "temperature REAL, " +
                "GeneralEventDetail INTEGER" +
                ") ");
        db.execSQL("CREATE TABLE UserTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Name TEXT," +
                "AvatarId INTEGER," +
                "IsGateway INTEGER," +
                "PushNotificationId INTEGER," +
                "ConnectionType INTEGER," +
                "Token TEXT," +
                "ServerToken TEXT," +
                "Mac TEXT," +
                "RequestState INTEGER," +
                "LastAccess TEXT," +
                "OsVersion TEXT," +
                "MobileModel TEXT," +
                "PushToken TEXT," +
                "DeviceOs TEXT," +
                "Language TEXT," +
                "Uuid TEXT," +
                "IsSync INTEGER," +
                "MobileBrand TEXT " +
                ",registerDateTime TEXT " +
                ",acceptedDateTime TEXT " +
                ",rejectedDateTime TEXT " +
                ",removedDateTime TEXT " +
                ",bindNotification INTEGER DEFAULT 1" +
                ",changeSettingPermission INTEGER DEFAULT 1" +
                ",changeDevicePermission INTEGER DEFAULT 1" +
                ",createBindPermission INTEGER DEFAULT 1" +
                ",enableBindPermission INTEGER DEFAULT 1" +
                ",createScenarioPermission INTEGER DEFAULT 1" +
                ",runScenarioPermission INTEGER DEFAULT 1" +
                ")");

        db.execSQL("CREATE TABLE WifiDeviceTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Uuid TEXT, " +
                "Type INTEGER, " +
                "isRemoved INTEGER, " +
                "Name TEXT, " +
                "BuildNumber TEXT, " +
                "AliasName TEXT, " +
                "LastIp TEXT," +
                "PlugState INTEGER, " +
                "DpstFirstState INTEGER, " +
                "lastPowerLogId INTEGER DEFAULT -1, " +
                "lastSyncPowerLogId INTEGER DEFAULT -1, " +
                "DpstSecondState INTEGER," +
                "brand TEXT," +
                "model TEXT," +
                "config TEXT," +
                "firmwareVersion INTEGER," +
                "roomID INTEGER " +
                ")"
        );

        db.execSQL("CREATE TABLE BleTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Uuid TEXT, " +
                "Type INTEGER, " +
                "Name TEXT, " +
                "AliasName TEXT, " +
                "Address TEXT," +
                "DoorState INTEGER," +
                "MotionState INTEGER," +
                "roomId INTEGER " +
                ")");
        db.execSQL("CREATE TABLE BindTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Name INTEGER, " +
                "SourceType INTEGER, " +
                "SourceTime TEXT, " +
                "SourceEvent INTEGER, " +
                "SourceDevice TEXT, " +
                "SourceDeviceType INTEGER, " +
                "DestDevice TEXT, " +
                "DestDeviceType INTEGER, " +
                "DestEvent INTEGER, " +
                "DestType INTEGER, " +
                "FromTime TEXT, " +
                "EndTime TEXT, " +
                "RepeatType INTEGER, " +
                "Delay INTEGER, " +
                "Enable INTEGER," +
                "DelayEnable INTEGER," +
                "PeriodEnable INTEGER, " +
                "EnglishText TEXT, " +
                "PersianText TEXT " +
                ", Uuid TEXT " +
                ", IsRemoved INTEGER" +
                ",PhoneNumber TEXT" +
                ",email TEXT" +
                ", source_temperature REAL" +
                ", temperature_comparison INTEGER" +
                ", destination_event_detail INTEGER" +
                ", destination_set_point REAL" +
                ", sourceSubDeviceType INTEGER" +
                ", destinationSubDeviceType INTEGER" +
                ", destinationState TEXT" +
                ") ");

        db.execSQL("CREATE TABLE SmsPhoneTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "PhoneNumber TEXT" +
                ") ");

        db.execSQL("CREATE TABLE EmailTable ( " +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Email TEXT" +
                ") ");
        // Created unconditionally here, while onUpgrade creates it only when coming from below 11.
        createTuyaTable(db);

        // Below version 2 and 3 these two tables are skipped, so a helper built with an older
        // version gets that version's schema. onUpgrade adds them later.
        if (version >= 2) {
            createBindInScenarioTable(db);
        }
        if (version >= 3) {
            createSednaTable(db);
        }
        createRoomsTable(db);
        db.execSQL("CREATE TABLE VirtualRemoteTable ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uuid TEXT, " +
                "aliasName TEXT, " +
                "parentUuid TEXT, " +
                "type INTEGER, " +
                "brandName TEXT, " +
                "brandId TEXT, " +
                "model TEXT, " +
                "config TEXT, " +
                "isRemoved INTEGER" +
                ") ");
        createAutomationTable(db);
    }

    /**
     * Drops every table and rebuilds it at this instance's version, so all stored rows are lost.
     * The connection is closed afterwards, and the next getWritableDatabase call reopens the file.
     */
    public void resetDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        dropAllTables(db);
        createTables(db, version);
        db.close();
    }

    /**
     * Opening for write is what triggers onCreate or onUpgrade. Calling this forces any pending
     * create or upgrade to run now.
     */
    void getWritableDB() {
        getWritableDatabase();
    }

    /**
     * The checks are independent "if"s rather than else-ifs. A database several versions behind
     * therefore runs every missing step, oldest first, all in the helper's single upgrade
     * transaction. No step is keyed to 4 or 12, so those versions need nothing beyond the earlier
     * steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            createBindInScenarioTable(db);
        }
        if (oldVersion < 3) {
            createSednaTable(db);
        }
        if (oldVersion < 5) {
            upgradeSirenLogColumn(db);
        }
        if (oldVersion < 6) {
            upgradeWifiTable(db);
        }
        if (oldVersion < 7) {
            upgradeThermostatBindTable(db);
        }
        if (oldVersion < 8) {
            upgradeDeviceLogTableForThermostat(db);
        }
        if (oldVersion < 9) {
            upgradeScenarioDeviceActionTable(db);
        }
        if (oldVersion < 10) {
            upgradeBindTable(db);
        }
        if (oldVersion < 11) {
            // The Tuya table must exist before the scenario action table is upgraded for Tuya.
            createTuyaTable(db);
            upgradeScenarioDeviceActionTableForTuya(db);
        }
        if (oldVersion < 13) {
            addMoreInfoV2ToWifiTable(db);
        }
        if (oldVersion < 14) {
            addPermissionToUserTable(db);
        }
        if (oldVersion < 15) {
            // The rooms table is created before devices get their roomId column.
            createRoomsTable(db);
            addRoomIdToDevice(db);
        }
        if (oldVersion < 16) {
            // The old remote data is dropped before the virtual remote table is created.
            dropOldRemote(db);
            createVirtualRemote(db);
        }
        if (oldVersion < 17) {
            addConfigToVirtualRemote(db);
        }
        if (oldVersion < 18) {
            // The automation table must exist before bind rows are converted into it.
            createAutomationTable(db);
            convertBindToAutomation(db);
        }
        if (oldVersion < 19) {
            convertTvDeviceActionOfScenario(db);
        }
        if (oldVersion < 20) {
            // Runs after the step for 19, so it sees scenario actions as that step left them.
            convertDeviceActionOfScenario(db);
        }
    }

    // Rewrites the legacy integer WhatToDo codes of scenario actions into their WhatToDoJson form.
    private void convertDeviceActionOfScenario(SQLiteDatabase db) {
        // Reading and writing are split into two phases. If reading throws partway, the actions
        // collected so far are still written.
        List<BasicDeviceActionOfScenario> actionList = new ArrayList<>();
        try {
            // The six device types whose WhatToDo codes are translated below. Rows of any other
            // type keep their WhatToDoJson untouched.
            String whereClause = "DeviceType IN (?,?,?,?,?,?)";
            String[] whereArgs = new String[]{
                    String.valueOf(HomeDeviceType.PLUG.getValue()),
                    String.valueOf(HomeDeviceType.SINGLE_POLE_SWITCH.getValue()),
                    String.valueOf(HomeDeviceType.DPST.getValue()),
                    String.valueOf(HomeDeviceType.FOUR_POLE_SWITCH.getValue()),
                    String.valueOf(HomeDeviceType.SIREN.getValue()),
                    String.valueOf(HomeDeviceType.SEDNA_THERMOSTAT.getValue())
            };
            // The arguments are bound as text. SQLite applies the INTEGER affinity of DeviceType
            // to them, so they still match the stored numbers.
            Cursor cursor = db.rawQuery("SELECT * FROM ScenarioActionTable WHERE " + whereClause, whereArgs);
            if (cursor == null) return;
            // An empty result means nothing to convert, and the update phase is skipped as well.
            if (cursor.getCount() == 0) return;

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(cursor.getColumnIndex("Id"));
                String deviceUuid = cursor.getString(cursor.getColumnIndex("DeviceUuid"));
                cursor.getLong(cursor.getColumnIndex("ScenarioId"));
                int whatToDo = cursor.getInt(cursor.getColumnIndex("WhatToDo"));
                HomeDeviceType deviceType = HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("DeviceType")));

                PlugActionOfScenario plugActionOfScenario = null;
                LampActionOfScenario lampActionOfScenario = null;
                SirenActionOfScenario sirenActionOfScenario = null;
                VolkanActionOfScenario volkanActionOfScenario = null;

                if (deviceType == HomeDeviceType.PLUG) {
                    // Each device type has its own code range. A code outside that range leaves
                    // the action null, so the row is not added and its JSON is not rewritten.
                    if (whatToDo == 1) {
                        plugActionOfScenario = new PlugActionOfScenario(PlugState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 2) {
                        plugActionOfScenario = new PlugActionOfScenario(PlugState.ON, id, deviceUuid, deviceType);
                    }
                    if (plugActionOfScenario != null) {
                        actionList.add(plugActionOfScenario);
                    }
                } else if (deviceType == HomeDeviceType.SINGLE_POLE_SWITCH) {
                    // The single pole switch uses 25 and 26, not the 1/2 pair the plug uses.
                    if (whatToDo == 25) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 26) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (lampActionOfScenario != null) {
                        actionList.add(lampActionOfScenario);
                    }
                } else if (deviceType == HomeDeviceType.DPST) {
                    // Codes 3 to 6 encode two poles as (code - 3) in binary, with the first pole
                    // as the high bit and a set bit meaning OFF. For example, 5 gives 2 = binary
                    // 10, so the first pole is OFF and the second is ON.
                    if (whatToDo == 3) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 4) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 5) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 6) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (lampActionOfScenario != null) {
                        actionList.add(lampActionOfScenario);
                    }
                } else if (deviceType == HomeDeviceType.FOUR_POLE_SWITCH) {
                    // Codes 9 to 24 encode four poles as (code - 9) in binary, with the first pole
                    // as the high bit and a set bit meaning ON. For example, 14 gives 5 = binary
                    // 0101, so the poles are OFF, ON, OFF, ON.
                    if (whatToDo == 9) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, PoleSwitchState.OFF, PoleSwitchState.OFF, PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 10) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, PoleSwitchState.OFF, PoleSwitchState.OFF, PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 11) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, PoleSwitchState.OFF, PoleSwitchState.ON, PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 12) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, PoleSwitchState.OFF, PoleSwitchState.ON, PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 13) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, PoleSwitchState.ON, PoleSwitchState.OFF, PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 14) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, PoleSwitchState.ON, PoleSwitchState.OFF, PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 15) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, PoleSwitchState.ON, PoleSwitchState.ON, PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 16) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.OFF, PoleSwitchState.ON, PoleSwitchState.ON, PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 17) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, PoleSwitchState.OFF, PoleSwitchState.OFF, PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 18) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, PoleSwitchState.OFF, PoleSwitchState.OFF, PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 19) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, PoleSwitchState.OFF, PoleSwitchState.ON, PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 20) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, PoleSwitchState.OFF, PoleSwitchState.ON, PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 21) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, PoleSwitchState.ON, PoleSwitchState.OFF, PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 22) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, PoleSwitchState.ON, PoleSwitchState.OFF, PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 23) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, PoleSwitchState.ON, PoleSwitchState.ON, PoleSwitchState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 24) {
                        lampActionOfScenario = new LampActionOfScenario(PoleSwitchState.ON, PoleSwitchState.ON, PoleSwitchState.ON, PoleSwitchState.ON, id, deviceUuid, deviceType);
                    }
                    if (lampActionOfScenario != null) {
                        actionList.add(lampActionOfScenario);
                    }
                } else if (deviceType == HomeDeviceType.SIREN) {
                    // The siren uses 7 for OFF and 8 for ON.
                    if (whatToDo == 7) {
                        sirenActionOfScenario = new SirenActionOfScenario(SirenAlarmingState.OFF, id, deviceUuid, deviceType);
                    }
                    if (whatToDo == 8) {
                        sirenActionOfScenario = new SirenActionOfScenario(SirenAlarmingState.ON, id, deviceUuid, deviceType);
                    }
                    if (sirenActionOfScenario != null) {
                        actionList.add(sirenActionOfScenario);
                    }
                } else if (deviceType == HomeDeviceType.SEDNA_THERMOSTAT) {
                    // For the thermostat, WhatToDo is a packed state and every value produces an
                    // action. The on flag is decoded first, because mode, fan, set point and
                    // scenario are read only when it is set.
                    boolean isOn = VolkanThermostatDevice.getIsOnFromEncodeState(whatToDo);
                    VolkanThermostatDevice.VolkanScenario scenario = null;
                    if (isOn) {
                        VolkanThermostatDevice.VolkanModeSetting mode = VolkanThermostatDevice.getModeFromEncodeState(whatToDo);
                        VolkanThermostatDevice.VolkanFanSetting fan = VolkanThermostatDevice.getFanFromEncodeState(whatToDo);
                        float setPoint = VolkanThermostatDevice.getSetPointFromEncodeState(whatToDo);
                        scenario = VolkanThermostatDevice.getScenarioFromEncodeState(whatToDo);
                        volkanActionOfScenario = new VolkanActionOfScenario(true, mode, fan, Float.valueOf(setPoint), scenario, id, deviceUuid, deviceType);
                    } else {
                        // An off thermostat stores only the off flag. Mode, fan, set point and
                        // scenario stay null.
                        volkanActionOfScenario = new VolkanActionOfScenario(false, null, null, null, null, id, deviceUuid, deviceType);
                    }
                    actionList.add(volkanActionOfScenario);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each row is updated on its own by Id. One failed update is printed and skipped, and it
        // does not stop the others. Because the errors are caught here, the surrounding upgrade
        // transaction still commits.
        for (BasicDeviceActionOfScenario action : actionList) {
            try {
                ContentValues values = new ContentValues();
                values.put("WhatToDoJson", action.toDatabaseJson().toString());
                db.update("ScenarioActionTable", values, "Id = ?", new String[]{String.valueOf(action.getId())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void convertTvDeviceActionOfScenario(SQLiteDatabase db){
        List<OldDeviceActionInScenario> virtualDeviceActionInScenarioList = new ArrayList<>();
        try {
            // Only TV_IR_REMOTE rows are selected, so the type check below holds for every row
            // returned.
            Cursor cur = db.rawQuery("SELECT * FROM ScenarioActionTable WHERE DeviceType = ?", new String[]{String.valueOf(HomeDeviceType.TV_IR_REMOTE.getValue())});
            if (cur == null)
                return;
            // An empty table leaves nothing to convert, and no rows are edited.
            if (cur.getCount() == 0)
                return;
            cur.moveToFirst();
            while (!cur.isAfterLast()) {

                OldDeviceActionInScenario obj = new OldDeviceActionInScenario();
                obj.setId(cur.getLong(cur.getColumnIndex("Id")));
                obj.setSelect(true);
                obj.setUuid(cur.getString(cur.getColumnIndex("DeviceUuid")));
                obj.setScenarioId(cur.getLong(cur.getColumnIndex("ScenarioId")));
                obj.setType(HomeDeviceType.fromInt(cur.getInt(cur.getColumnIndex("DeviceType"))));

                if( obj.getType() == HomeDeviceType.TV_IR_REMOTE){
                    JSONObject jsonObject = new JSONObject(cur.getString(cur.getColumnIndex("WhatToDoJson")));

                    // A row whose JSON has no "action" key is never added to the list, so it keeps
                    // its old form.
                    if( jsonObject.has("action")){
                        TvBindAction.TVBindActionType actionType = TvBindAction.TVBindActionType.Companion.fromValue(jsonObject.getInt("action"));
                        if (actionType == TvBindAction.TVBindActionType.POWER)
                            obj.setTvPower(2);
                        else if (actionType == TvBindAction.TVBindActionType.MUTE)
                            obj.setTvMute(2);
                        else if (actionType == TvBindAction.TVBindActionType.GO_CHANNEL){
                            obj.setTvChannel(jsonObject.getInt("channel"));
                        }
                        else{
                            // The cursor must be advanced before continue, or the loop would read
                            // the same row forever. Only POWER, MUTE and GO_CHANNEL actions are
                            // collected; other action types are left unchanged.
                            cur.moveToNext();
                            continue;
                        }
                        virtualDeviceActionInScenarioList.add(obj);

                    }



                }


                cur.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows are rewritten only after the scan is finished, so the writes never run while the
        // cursor is open. If any row throws (for example, invalid JSON or GO_CHANNEL without
        // "channel"), the scan stops, but the rows collected before it are still rewritten.
        for( OldDeviceActionInScenario itemObj : virtualDeviceActionInScenarioList){
            editDeviceAction(db, itemObj, itemObj.getScenarioId());
        }


    }

    /**
     * SQLite rejects ADD COLUMN for a column that already exists, so this and each ALTER step
     * below may run only once on a given database.
     */
    private void addConfigToVirtualRemote( SQLiteDatabase db){
        //language=SQL
        db.execSQL("ALTER TABLE VirtualRemoteTable ADD COLUMN config TEXT;");

    }
   /**
    * IF EXISTS lets this run whether or not the old remote tables were ever created.
    */
   private void dropOldRemote(SQLiteDatabase db) {
       db.execSQL("DROP TABLE IF EXISTS VirtualIRRemoteTable");
       db.execSQL("DROP TABLE IF EXISTS RemoteRawDataTable");
       db.execSQL("DROP TABLE IF EXISTS RemoteProntoTable");
       db.execSQL("DROP TABLE IF EXISTS OBCRemoteTable");
   }


    /**
     * The config column is not part of this definition. It is added by addConfigToVirtualRemote,
     * and editPrivifenVirtualDeviceConfig needs it. There is no IF NOT EXISTS, so this throws if the
     * table is already present.
     */
    private void createVirtualRemote(SQLiteDatabase db) {
        String CREATE_VIRTUAL_DEVICE = "CREATE TABLE " + "VirtualRemoteTable"
                + " ( "
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uuid" + " TEXT, "
                + "aliasName" + " TEXT, "
                + "parentUuid" + " TEXT, "
                + "type" + " INTEGER, "
                + "brandName" + " TEXT, "
                + "brandId" + " TEXT, "
                + "model" + " TEXT, "
                + "isRemoved" + " INTEGER) ";
        db.execSQL(CREATE_VIRTUAL_DEVICE);
    }


    /**
     * Columns added with DEFAULT 1 read as 1 in rows that already exist, so existing users get
     * every permission and bind notifications enabled. The date columns read as null.
     */
    private void addPermissionToUserTable(SQLiteDatabase db){
        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN registerDateTime TEXT;");

        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN acceptedDateTime TEXT;");

        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN rejectedDateTime TEXT;");

        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN removedDateTime TEXT;");

        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN bindNotification INTEGER DEFAULT 1;");

        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN changeSettingPermission INTEGER DEFAULT 1;");

        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN changeDevicePermission INTEGER DEFAULT 1;");

        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN createBindPermission INTEGER DEFAULT 1;");

        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN enableBindPermission INTEGER DEFAULT 1;");

        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN createScenarioPermission INTEGER DEFAULT 1;");

        //language=SQL
        db.execSQL("ALTER TABLE UserTable ADD COLUMN runScenarioPermission INTEGER DEFAULT 1;");


    }
    /**
     * adds the config column to WifiDeviceTable; with no space after COLUMN
     * the column is named COLUMNconfig.
     */
    private void addMoreInfoToWifiTable(SQLiteDatabase db) {
        //language=SQL
        db.execSQL("ALTER TABLE WifiDeviceTable ADD COLUMN" + "config" + " TEXT;");
    }

    /**
     * Adds the correctly named config column that updateNewMoreInfoColumn fills. This is separate
     * from the COLUMNconfig column created by addMoreInfoToWifiTable.
     */
    private void addMoreInfoV2ToWifiTable(SQLiteDatabase db) {
        //language=SQL
        db.execSQL("ALTER TABLE WifiDeviceTable ADD COLUMN config TEXT;");
    }

    private void updateNewMoreInfoColumn(SQLiteDatabase db) {
        // The first statement reads from a column literally named COLUMNmoreInformation, the name
        // produced when an ADD COLUMN string was concatenated without a space. If that column does
        // not exist, SQLite raises an exception and the plain moreInformation column is copied
        // instead. An exception from the fallback is not caught and reaches the caller.
        try {
            //language=SQL
            db.execSQL("UPDATE WifiDeviceTable SET config = COLUMN"+"moreInformation ;");
        }catch (SQLiteException exception){
            //language=SQL
            db.execSQL("UPDATE WifiDeviceTable SET config = moreInformation ;");
        }
    }



    private void upgradeScenarioDeviceActionTableForTuya(SQLiteDatabase db){
        //language=SQL
        db.execSQL("ALTER TABLE ScenarioActionTable ADD COLUMN WhatToDoJson TEXT;");
    }


    private void upgradeBindTable(SQLiteDatabase db){
        //language=SQL
        db.execSQL("ALTER TABLE BindTable ADD COLUMN sourceSubDeviceType INTEGER;");
        //language=SQL
        db.execSQL("ALTER TABLE BindTable ADD COLUMN destinationSubDeviceType INTEGER;");
        //language=SQL
        db.execSQL("ALTER TABLE BindTable ADD COLUMN destinationState TEXT;");
    }

    /**
     * add DeviceType field to ScenarioActionTable.
     * It store action type in it.
     * And edit each row of WhatToDo column based on it's new type.
     *
     * @param db => database
     */
    private void upgradeScenarioDeviceActionTable(SQLiteDatabase db) {
        //language=SQL
        db.execSQL("ALTER TABLE ScenarioActionTable ADD COLUMN DeviceType INTEGER;");

        try {
            Cursor cur = db.rawQuery("SELECT * FROM ScenarioActionTable;", null);

            if (cur == null) {
                return;
            }
            if (cur.getCount() == 0) {
                return;
            }
            cur.moveToFirst();

            while (!cur.isAfterLast()) {
                OldDeviceActionInScenario obj = new OldDeviceActionInScenario();
                obj.setId(cur.getLong(cur.getColumnIndex("Id")));
                // WhatToDo is the old integer encoding. It is decoded field by field for
                // thermostat rows and mapped to a single action type for every other device.
                int WhatToDo = cur.getInt(cur.getColumnIndex("WhatToDo"));
                obj.setSelect(true);
                obj.setUuid(cur.getString(cur.getColumnIndex("DeviceUuid")));

                int deviceType = cur.getInt(cur.getColumnIndex("DeviceType"));
                HomeDeviceType type = HomeDeviceType.fromInt(deviceType);
                // UNKNOWN is never stored, so the object keeps its default type in that case.
                if (type != HomeDeviceType.UNKNOWN)
                    obj.setType(type);
                if (obj.getType() == HomeDeviceType.MARSUS_THERMOSTAT) {
                    // The thermostat subtype comes from the same encoded integer, and it decides
                    // which decoder class reads the remaining fields.
                    MarsusThermostatDevice.MarsusThermostatType marsusThermostatType = MarsusThermostatDevice.getTypeFromEncodeState(WhatToDo);
                    obj.setMarsusThermostatType(marsusThermostatType);

                    if (marsusThermostatType == MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL) {
                        obj.setFanCoilFanSpeed(FanCoilMarsusDevice.getFanFromEncodeState(WhatToDo));
                        obj.setFanCoilMode(FanCoilMarsusDevice.getModeFromEncodeState(WhatToDo));
                        obj.setSetPoint(FanCoilMarsusDevice.getSetPointFromEncodeState(WhatToDo));
                        obj.setOn(FanCoilMarsusDevice.getIsOnFromEncodeState(WhatToDo));

                    } else if (marsusThermostatType == MarsusThermostatDevice.MarsusThermostatType.EVAPORATIVE_COOLER) {
                        obj.setFanSpeedEvaporativeMarsus(EvaporativeCoolerMarsusDevice.getFanFromEncodeState(WhatToDo));
                        obj.setModeEvaporativeMarsus(EvaporativeCoolerMarsusDevice.getModeFromEncodeState(WhatToDo));
                        obj.setSetPoint(EvaporativeCoolerMarsusDevice.getSetPointFromEncodeState(WhatToDo));
                        obj.setPumpEvaporativeMarsus(EvaporativeCoolerMarsusDevice.getPumpFromEncodeState(WhatToDo));
                        obj.setOn(EvaporativeCoolerMarsusDevice.getIsOnFromEncodeState(WhatToDo));


                    }
                    else if (marsusThermostatType == MarsusThermostatDevice.MarsusThermostatType.WARM_WATER_PACKAGE) {
                        obj.setModePackage(WarmWaterPackageDevice.getModeFromEncodeState(WhatToDo));
                        obj.setSetPoint(WarmWaterPackageDevice.getSetPointFromEncodeState(WhatToDo));
                        obj.setOn(WarmWaterPackageDevice.getIsOnFromEncodeState(WhatToDo));


                    }


                } else {
                    obj.setActionType(OldDeviceActionInScenario.ScenarioDeviceActionType.fromValue(WhatToDo));

                }
                editDeviceAction(db, obj, cur.getInt(cur.getColumnIndex("ScenarioId")));


                cur.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * add DeviceSubType , GeneralEvent , GeneralEventDetail and temperature to DeviceLogTable.
     *
     * @param db => Database
     */
    private void upgradeDeviceLogTableForThermostat(SQLiteDatabase db) {
        //language=SQL
        db.execSQL("ALTER TABLE DeviceLogTable ADD COLUMN DeviceSubType INTEGER;");
        //language=SQL
        db.execSQL("ALTER TABLE DeviceLogTable ADD COLUMN GeneralEvent INTEGER;");
        //language=SQL
        db.execSQL("ALTER TABLE DeviceLogTable ADD COLUMN GeneralEventDetail INTEGER;");

        //language=SQL
        db.execSQL("ALTER TABLE DeviceLogTable ADD COLUMN temperature REAL;");


    }

    /**
     * add the fields needed for thermostat binding to BindTable:
     * source temperature, temperature comparison,
     * destination event detail and destination set point.
     *
     * @param db database
     */
    private void upgradeThermostatBindTable(SQLiteDatabase db) {
        //language=SQL
        db.execSQL("ALTER TABLE BindTable ADD COLUMN source_temperature REAL;");
        //language=SQL
        db.execSQL("ALTER TABLE BindTable ADD COLUMN temperature_comparison INTEGER;");

        //language=SQL
        db.execSQL("ALTER TABLE BindTable ADD COLUMN destination_event_detail INTEGER;");
        //language=SQL
        db.execSQL("ALTER TABLE BindTable ADD COLUMN destination_set_point REAL;");


    }

    private void upgradeWifiTable(SQLiteDatabase db) {
        //language=SQL
        db.execSQL("ALTER TABLE WifiDeviceTable ADD COLUMN brand TEXT;");
        //language=SQL
        db.execSQL("ALTER TABLE WifiDeviceTable ADD COLUMN model TEXT;");
        //language=SQL
        db.execSQL("ALTER TABLE WifiDeviceTable ADD COLUMN firmwareVersion INTEGER;");

    }

    private void addRoomIdToDevice(SQLiteDatabase db) {
        //language=SQL
        db.execSQL("ALTER TABLE WifiDeviceTable ADD COLUMN roomID INTEGER;");

        //language=SQL
        db.execSQL("ALTER TABLE BleTable ADD COLUMN roomId INTEGER; ");
        // The Tuya table already has roomId when it was created earlier in this same upgrade.
        Cursor tuyaCursor = db.rawQuery("SELECT * FROM TuyaDeviceTable LIMIT 0", null);
        boolean tuyaHasRoomId = tuyaCursor.getColumnIndex("roomId") >= 0;
        tuyaCursor.close();
        if (!tuyaHasRoomId)
            //language=SQL
            db.execSQL("ALTER TABLE TuyaDeviceTable ADD COLUMN roomId INTEGER;");


    }


    private void upgradeSirenLogColumn(SQLiteDatabase db) {
        //language=SQL
        db.execSQL("ALTER TABLE DeviceLogTable ADD COLUMN SirenState INTEGER;");
        //language=SQL
        db.execSQL("ALTER TABLE DeviceLogTable ADD COLUMN SirenPlugState INTEGER;");
        //language=SQL
        db.execSQL("ALTER TABLE DeviceLogTable ADD COLUMN SirenChargeState INTEGER;");

    }

    /**
     * Every drop uses IF EXISTS, so tables from any earlier schema can be missing without error.
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + "powerHistoryTable");
        db.execSQL("DROP TABLE IF EXISTS " + "ScenarioLogTable");
        db.execSQL("DROP TABLE IF EXISTS " + "ScenarioActionTable");
        db.execSQL("DROP TABLE IF EXISTS " + "ScenarioTable");
        db.execSQL("DROP TABLE IF EXISTS " + "UserTable");
        db.execSQL("DROP TABLE IF EXISTS " + "WifiDeviceTable");
        db.execSQL("DROP TABLE IF EXISTS " + "TuyaDeviceTable");
        db.execSQL("DROP TABLE IF EXISTS " + "GatewayLogTable");
        db.execSQL("DROP TABLE IF EXISTS " + "BleTable");
        db.execSQL("DROP TABLE IF EXISTS " + "BindTable");
        db.execSQL("DROP TABLE IF EXISTS " + "SmsPhoneTable");
        db.execSQL("DROP TABLE IF EXISTS " + "EmailTable");
        db.execSQL("DROP TABLE IF EXISTS " + "LogTable");

        db.execSQL("DROP TABLE IF EXISTS " + "DeviceLogTable");
        db.execSQL("DROP TABLE IF EXISTS " + "BindLogTable");
        db.execSQL("DROP TABLE IF EXISTS " + "UserLogTable");
        db.execSQL("DROP TABLE IF EXISTS " + "SednaDeviceTable");
        db.execSQL("DROP TABLE IF EXISTS " + "VirtualIRRemoteTable");
        db.execSQL("DROP TABLE IF EXISTS " + "RemoteRawDataTable");
        db.execSQL("DROP TABLE IF EXISTS " + "RemoteProntoTable");
        db.execSQL("DROP TABLE IF EXISTS " + "OBCRemoteTable");
        db.execSQL("DROP TABLE IF EXISTS " + "RoomTable");
        db.execSQL("DROP TABLE IF EXISTS " + "ScenarioBindTable");
        db.execSQL("DROP TABLE IF EXISTS " + "VirtualRemoteTable");
        db.execSQL("DROP TABLE IF EXISTS " + "automationTable");
        db.execSQL("DROP TABLE IF EXISTS " + "automationConditionTable");
        db.execSQL("DROP TABLE IF EXISTS " + "automationActionTable");

    }

    /**
     * bindId and ScenarioId are plain integers with no foreign key, so rows are not removed when a
     * bind or scenario is deleted.
     */
    private void createBindInScenarioTable(SQLiteDatabase db) {
        String CREATE_SISTER_TABLE = "CREATE TABLE " + "ScenarioBindTable"
                + " ( "
                + "Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bindId" + " INTEGER,"
                + "isEnable" + " INTEGER,"
                + "ScenarioId" + " INTEGER" + " )";
        db.execSQL(CREATE_SISTER_TABLE);
    }

    private void createSednaTable(SQLiteDatabase db) {
        String CREATE_SISTER_TABLE = "CREATE TABLE " + "SednaDeviceTable"
                + " ( "
                + "Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "Uuid" + " TEXT, "
                + "Type" + " INTEGER, "
                + "Sub_Type" + " INTEGER, "
                + "isRemoved" + " INTEGER, "
                + "Name" + " TEXT, "
                + "BuildNumber" + " TEXT, "
                + "AliasName" + " TEXT, "
                + "LastIp" + " TEXT" + " )";
        db.execSQL(CREATE_SISTER_TABLE);
    }

    private void createTuyaTable(SQLiteDatabase db) {
        String CREATE_SISTER_TABLE = "CREATE TABLE " + "TuyaDeviceTable"
                + " ("
                + "Id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Uuid" + " TEXT, "
                + "Type" + " INTEGER, "
                + "DeviceId" + " TEXT, "
                + "Name" + " TEXT, "
                + "Category" + " TEXT, "
                + "isVirtual" + " INTEGER, "
                + "privifenServerState" + " INTEGER, "
                + "ParentDevice" + " TEXT, "
                + "virtualBrand" + " TEXT, "
                + "virtualIndex" + " INTEGER, "
                + "roomId" + " INTEGER"
                + " ) ";
        db.execSQL(CREATE_SISTER_TABLE);
    }

    /**
     * Condition and action rows point to automationTable.id through automationId. No constraint
     * enforces the link, so deleting an automation must remove its conditions and actions
     * separately.
     */
    void createAutomationTable(SQLiteDatabase db) {
        String CREATE_COLOR_TABLE = "CREATE TABLE " + "automationTable" + " ( "
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name" + " TEXT DEFAULT \"Automation\" NOT NULL , "
                + "enable" + " INTEGER DEFAULT 1 NOT NULL, "
                + "delay" + " INTEGER DEFAULT 0 NOT NULL, "
                + "periodType" + " INTEGER DEFAULT 0 NOT NULL, "
                + "fromTime" + " TEXT, "
                + "endTime" + " TEXT, "
                + "repeat" + " INTEGER DEFAULT 11111111 NOT NULL) ";
        db.execSQL(CREATE_COLOR_TABLE);


        String CREATE_COLOR_TABLE_condition = "CREATE TABLE " + "automationConditionTable" + " ( "
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "automationId" + " INTEGER NOT NULL, "
                + "type" + " INTEGER NOT NULL, "
                + "parameters" + " TEXT "
                + ") ";
        db.execSQL(CREATE_COLOR_TABLE_condition);


        String CREATE_COLOR_TABLE_action = "CREATE TABLE " + "automationActionTable" + " ( "
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "automationId" + " INTEGER NOT NULL, "
                + "type" + " INTEGER NOT NULL, "
                + "parameters" + " TEXT "
                + ") ";
        db.execSQL(CREATE_COLOR_TABLE_action);


    }

    /**
     * Rooms without an explicit ordering get 0 and tie with each other.
     */
    private void createRoomsTable(SQLiteDatabase db) {
        //language=SQL
        db.execSQL("CREATE TABLE " + "RoomTable" + " ( "
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name" + " TEXT, "
                + "avatarId" + " INTEGER, "
                + "color" + " INTEGER,"
                + "ordering" + " INTEGER DEFAULT 0" + ");");
    }

    ///////////////////////////////////////////////

    ///////////// Remote ///////////////

    ///////////////////////////////////////////////
    ///////////////////////////////////////////////
    ///////////////////////////////////////////////

    public boolean addPrivifenVirtualRemote(VirtualPrivifenRemote remote) {
        // Stays false unless the insert completes, including when the remote has no parent and
        // getParentRemote() throws.
        boolean result = false;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("uuid", remote.getUuid());
            values.put("type", remote.getDeviceType().getValue());
            values.put("brandName", remote.getBrand());
            values.put("brandId", remote.getBrandId());
            values.put("model", remote.getModel());
            values.put("parentUuid", remote.getParentRemote().getUuid());
            values.put("aliasName", remote.getAliasName());
            // SQLite stores a boolean ContentValues entry as the integer 0 or 1.
            values.put("isRemoved", false);


            // insert returns -1 on a constraint or SQL error, so id >= 0 means a row was written.
            // The config column is left null here.
            long id = database.insert("VirtualRemoteTable", null, values);
            result = id >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public boolean editPrivifenVirtualDeviceName(VirtualPrivifenRemote device, String alias) {
        boolean result = false;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("aliasName", alias);

            // update returns the number of changed rows. This is 0 when no row has the uuid, so
            // the result is true whenever the statement runs, even if no row matched.
            int id = database.update("VirtualRemoteTable", values, "uuid" + " = ?", new String[]{device.getUuid()});
            result = id >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    public boolean editPrivifenVirtualDeviceConfig(VirtualPrivifenRemote device, BaseDeviceConfig config) {
        boolean result = false;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The config is stored as JSON text. A null config throws here and the method returns
            // false.
            values.put("config", config.toJson().toString());

            // As with the alias, a count of 0 still gives true.
            int id = database.update("VirtualRemoteTable", values, "uuid" + " = ?", new String[]{device.getUuid()});
            result = id >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the parent's non-removed TV and split IR remotes, keyed by uuid. Rows of any other
     * type are skipped. If two rows share a uuid, the later row replaces the earlier one in the
     * map.
     */
    public HashMap<String, VirtualPrivifenRemote> getPrivifenVirtualRemotes(PrivifenRemoteDevice privifenParent, RemoteDatabaseHandler lis) {
        HashMap<String, VirtualPrivifenRemote> result = new HashMap<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Remotes flagged as removed are skipped
            Cursor c = db.rawQuery("SELECT * FROM VirtualRemoteTable WHERE parentUuid = ? AND not isRemoved", new String[]{privifenParent.getUuid()});
            if (c == null) return result;

            if (c.getCount() == 0) return result;

            // Each row has its own try, so one bad row is skipped and the rest still load.
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                try {
                    String uuid = c.getString(c.getColumnIndex("uuid"));
                    String aliasName = c.getString(c.getColumnIndex("aliasName"));
                    String brandName = c.getString(c.getColumnIndex("brandName"));
                    String brandIdStr = c.getString(c.getColumnIndex("brandId"));
                    String model = c.getString(c.getColumnIndex("model"));
                    SplitConfig config = null;
                    // A missing or malformed config leaves config null. The row is still built,
                    // and the split remote receives a null config.
                    if (!c.isNull(c.getColumnIndex("config"))) {
                        try {
                            String json = c.getString(c.getColumnIndex("config"));
                            JSONObject object = new JSONObject(json);
                            config = new SplitConfig(object);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    int t = c.getInt(c.getColumnIndex("type"));
                    HomeDeviceType type = HomeDeviceType.fromInt(t);
                    VirtualPrivifenRemote res = null;
                    switch (type) {
                        case TV_IR_REMOTE:
                            // A null or non-numeric brandId throws NumberFormatException. The
                            // per-row catch then drops this remote.
                            int brandId = Integer.parseInt(brandIdStr);
                            res = new TvRemote(privifenParent, lis, aliasName, uuid, brandName, brandId, model, 0L, null);
                            break;
                        case SPLIT_IR_REMOTE:
                            int splitBrandId = Integer.parseInt(brandIdStr);
                            res = new SplitRemote(config, null, false, privifenParent, lis, aliasName, uuid, brandName, splitBrandId, model, 0L, null);
                            break;
                        default:
                            break;
                    }

                    if (res != null)
                        result.put(uuid,res);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public boolean removePrivifenVirtualRemote(String uuid) {
        try {
            SQLiteDatabase s = this.getWritableDatabase();
            long id = s.delete("VirtualRemoteTable", "uuid = ?", new String[]{String.valueOf(uuid)});
            // delete returns a row count, which is never negative. This therefore returns true
            // whenever the delete call completes, even if no row matched.
            if (id >= 0) return true;
            else return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the other readers, this method has no try, so database errors reach the caller. Each
     * scenario runs two extra queries, one for its actions and one for its binds.
     */
    public HashMap<Long, ScenarioObject> getAllScenario() {
        HashMap<Long, ScenarioObject> result = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM ScenarioTable", null);
        if (c == null) return result;

        if (c.getCount() == 0) {
            c.close();
            return result;
        }

        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            long scenarioId = c.getLong(c.getColumnIndex("Id"));
            ScenarioObject scenarioObject = new ScenarioObject();
            // The stored Id is a long but the object keeps an int, so ids beyond int range would
            // be truncated.
            scenarioObject.setId((int) scenarioId);
            scenarioObject.setName(c.getString(c.getColumnIndex("Name")));
            scenarioObject.setPictureId(c.getInt(c.getColumnIndex("AvatarId")));

            List<BasicDeviceActionOfScenario> deviceAction = getAllDeviceActionOfScenario(scenarioId);
            scenarioObject.setDeviceActions(deviceAction);

            List<BindStateInScenario> binds = getBindsOfScenario(scenarioId);

            scenarioObject.setBindsStateHashMap(binds);

            result.put(scenarioId, scenarioObject);
        }
        c.close();
        return result;
    }

    /**
     * The scenario row is inserted first so its Id can be used as ScenarioId for the child rows.
     * The inserts are not wrapped in a transaction. If the first insert fails, id is -1 and the
     * children are still written with ScenarioId -1.
     */
    public long addScenario(ScenarioObject object)  {
        try {
            SQLiteDatabase s = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Name", object.getName());
            cv.put("AvatarId", object.getPictureId());


            long id = s.insert("ScenarioTable", null, cv);

            for (BasicDeviceActionOfScenario action : object.getDeviceActions().values()) {
                long addedId = addDeviceAction(action, id, s);
                // Ids are written back only for rows that were inserted. An object whose insert
                // failed keeps its previous id.
                if (addedId >= 0)
                    action.setId(addedId);
            }
            for (BindStateInScenario item : object.getBindsStateHashMap().values()) {
                long res = addScenarioBind(item, id, s);
                if (res >= 0)
                    item.setId(res);
            }

            return id;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Child rows are replaced, not diffed. All actions and binds are deleted and reinserted, so
     * their Ids change on every edit. The new Ids are copied back into the in-memory objects.
     */
    public void editScenario(ScenarioObject object)  {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Name", object.getName());
            cv.put("AvatarId", object.getPictureId());

            db.update("ScenarioTable", cv, "Id = ? ", new String[]{String.valueOf(object.getId())});

            removeAllDeviceActionOfScenario(object.getId(), db);
            removeAllBindActionOfScenario(object.getId(), db);

            for (BasicDeviceActionOfScenario action : object.getDeviceActions().values()) {
                long addedId = addDeviceAction(action, object.getId(), db);
                if (addedId >= 0)
                    action.setId(addedId);
            }

            for (BindStateInScenario item : object.getBindsStateHashMap().values()) {
                long res = addScenarioBind(item, object.getId(), db);
                if (res >= 0)
                    item.setId(res);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * A null db opens a writable handle. Callers inside a scenario write pass their own handle.
     */
    private long addScenarioBind(BindStateInScenario s, long scenarioId, SQLiteDatabase db) {
        try {
            if (db == null)
                db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("bindId", s.getBindId());
            cv.put("ScenarioId", scenarioId);
            // The boolean is written as an integer, and getBindsOfScenario treats any value above
            // 0 as enabled.
            cv.put("isEnable", s.isEnable());

            return db.insert("ScenarioBindTable", null, cv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public void removeScenarioBind(long bindId, long scenarioId) {
        try {
            SQLiteDatabase s = this.getWritableDatabase();
            s.delete("ScenarioBindTable", "bindId = ? AND ScenarioId = ? ", new String[]{String.valueOf(bindId), String.valueOf(scenarioId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every bind loaded from the table is marked selected. isEnable defaults to false unless the
     * stored value is positive.
     */
    private List<BindStateInScenario> getBindsOfScenario(long id) {
        List<BindStateInScenario> result = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery("SELECT * FROM ScenarioBindTable WHERE ScenarioId = ?", new String[]{String.valueOf(id)});
            if (c == null) return result;

            if (c.getCount() == 0) return result;

            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                BindStateInScenario sc = new BindStateInScenario();
                sc.setId(c.getLong(c.getColumnIndex("Id")));
                sc.setScenarioId(c.getLong(c.getColumnIndex("ScenarioId")));
                sc.setBindId(c.getLong(c.getColumnIndex("bindId")));
                sc.setSelect(true);
                sc.setEnable(false);
                if (c.getInt(c.getColumnIndex("isEnable")) > 0) {
                    sc.setEnable(true);
                }
                result.add(sc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return result;
    }

    private long addDeviceAction(BasicDeviceActionOfScenario action, long scenarioId, SQLiteDatabase db) {
        long id = -1;
        try {
            if (db == null)
                db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put("DeviceUuid", action.getUuid());
            cv.put("ScenarioId", scenarioId);
            cv.put("DeviceType", action.getType().getValue());
            cv.put("WhatToDoJson", action.toDatabaseJson().toString());

            id = db.insert("ScenarioActionTable", null, cv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return id;
    }

    /**
     * Builds actions for one scenario from their stored JSON. The try wraps the whole loop, so a
     * row with malformed WhatToDoJson stops the load and returns only the rows read before it.
     */
    public List<BasicDeviceActionOfScenario> getAllDeviceActionOfScenario(long scenarioId) {
        List<BasicDeviceActionOfScenario> result = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery("SELECT * FROM ScenarioActionTable WHERE ScenarioId = ?", new String[]{String.valueOf(scenarioId)});
            if (c == null) return result;

            if (c.getCount() == 0) return result;

            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex("Id"));
                String deviceUuid = c.getString(c.getColumnIndex("DeviceUuid"));
                HomeDeviceType type = HomeDeviceType.fromInt(c.getInt(c.getColumnIndex("DeviceType")));
                JSONObject json = new JSONObject(c.getString(c.getColumnIndex("WhatToDoJson")));


                // Rows with an unknown type or no device uuid are skipped silently.
                if (type == HomeDeviceType.UNKNOWN || deviceUuid == null) continue;

                // The table columns overwrite any id, mac or type stored in the JSON, so the row's
                // own columns always win.
                json.put("id", id);
                json.put("mac", deviceUuid);
                json.put("type", type.getValue());

                // The factory can return null, and such actions are dropped from the result.
                BasicDeviceActionOfScenario basicDeviceActionOfScenario = DeviceActionFactory.Companion.createDeviceAction(json);
                if (basicDeviceActionOfScenario != null)
                    result.add(basicDeviceActionOfScenario);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return result;
    }

    public void removeDeviceAction(BasicDeviceActionOfScenario action) {
        try {
            SQLiteDatabase s = this.getWritableDatabase();
            s.delete("ScenarioActionTable", "Id = ?", new String[]{String.valueOf(action.getId())});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null db opens a writable handle, which lets callers outside a scenario write use this
     * method.
     */
    public void removeAllDeviceActionOfScenario(long scenarioId, SQLiteDatabase db) {
        try {
            if (db == null)
                db = this.getWritableDatabase();
            db.delete("ScenarioActionTable", "ScenarioId = ?", new String[]{String.valueOf(scenarioId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Child actions and binds are deleted before the scenario row. The return value counts only
     * deleted scenario rows, and is 0 if the scenario was not found or an error occurred.
     */
    public int removeScenario(ScenarioObject object)  {
        try {
            SQLiteDatabase s = this.getWritableDatabase();

            removeAllDeviceActionOfScenario(object.getId(), s);
            removeAllBindActionOfScenario(object.getId(), s);

            int rowsDeleted = s.delete("ScenarioTable", "Id = ?", new String[]{String.valueOf(object.getId())});

            return rowsDeleted;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    private void removeAllBindActionOfScenario(long scenarioId, SQLiteDatabase db) {
        try {
            if (db == null)
                db = this.getWritableDatabase();
            db.delete("ScenarioBindTable", "ScenarioId = ?", new String[]{String.valueOf(scenarioId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void deleteDeviceAction(BasicDeviceActionOfScenario action) {
        try {
            SQLiteDatabase s = this.getWritableDatabase();
            s.delete("ScenarioActionTable", "Id = ?", new String[]{String.valueOf(action.getId())});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Updates one action row in place by its Id. Thermostats and the default branch write the
     * encoded WhatToDo column, and the other types write WhatToDoJson. Only one of the two columns
     * is set, so the other keeps whatever value it had.
     */
    private void editDeviceAction(SQLiteDatabase db, OldDeviceActionInScenario action, long scenarioId) {
        try {
            if (db == null)
                db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("ScenarioId", scenarioId);
            if (action.getType() == HomeDeviceType.MARSUS_THERMOSTAT) {
                if (action.getMarsusThermostatType() == MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL)
                    cv.put("WhatToDo", FanCoilMarsusDevice.encodeState(action));
                else if (action.getMarsusThermostatType() == MarsusThermostatDevice.MarsusThermostatType.EVAPORATIVE_COOLER)
                    cv.put("WhatToDo", EvaporativeCoolerMarsusDevice.encodeState(action));
                else if (action.getMarsusThermostatType() == MarsusThermostatDevice.MarsusThermostatType.WARM_WATER_PACKAGE)
                    cv.put("WhatToDo", EvaporativeCoolerMarsusDevice.encodeState(action));
            } else if (action.getType() == HomeDeviceType.SEDNA_THERMOSTAT) {
                // A Sedna thermostat of any other subtype sets no WhatToDo, so that column is left
                // unchanged.
                if (action.getSednaThermostatType() == SednaThermostatDevice.SednaThermostatType.VOLKAN) {
                    cv.put("WhatToDo", VolkanThermostatDevice.encodeState(action));
                }
            } else if (action.getType() == HomeDeviceType.TV_IR_REMOTE) {
                JSONObject json = new JSONObject();
                if (action.getTvActionType() == TvBindAction.TVBindActionType.POWER)
                    json.put("power", 2);
                else if (action.getTvActionType() == TvBindAction.TVBindActionType.MUTE)
                    json.put("mute", 2);
                else if (action.getTvActionType() == TvBindAction.TVBindActionType.GO_CHANNEL)
                    json.put("channel", action.getTvChannel());

                cv.put("WhatToDoJson", json.toString());
            } else if (action.getType() == HomeDeviceType.SPLIT_IR_REMOTE){
                JSONObject json = new JSONObject();
                json.put("is_on",action.isOn());
                // Mode, fan and set point are written only when the unit is on. An off action
                // stores just is_on.
                if (action.isOn()) {
                    json.put("mode", action.getTuyaAcMode().getClientValue());
                    json.put("fan", action.getTuyaAcFan().getValue());
                    json.put("set_point", action.getSetPoint());
                }
                cv.put("WhatToDoJson", json.toString());
            }
            // Other IoT Devices
            else if (action.getType() == HomeDeviceType.CURTAIN){
                JSONObject json = new JSONObject();
                // DONTCARE channels are left out of the JSON. Curtain channels are put as the
                // CurtainState value itself, while relay channels below use getValue().
                if(action.getFirstChannelCurtain() != CurtainState.DONTCARE)
                    json.put("channel1",action.getFirstChannelCurtain());
                if(action.getSecondChannelCurtain() != CurtainState.DONTCARE)
                    json.put("channel2",action.getSecondChannelCurtain());
                cv.put("WhatToDoJson", json.toString());
            }
            else if (action.getType() == HomeDeviceType.RELAY4){
                JSONObject json = new JSONObject();
                if(action.getRelayChannel1() != PoleSwitchState.DONTCARE)
                    json.put("channel1",action.getRelayChannel1().getValue());
                if(action.getRelayChannel2() != PoleSwitchState.DONTCARE)
                    json.put("channel2",action.getRelayChannel2().getValue());
                if(action.getRelayChannel3() != PoleSwitchState.DONTCARE)
                    json.put("channel3",action.getRelayChannel3().getValue());
                if(action.getRelayChannel4() != PoleSwitchState.DONTCARE)
                    json.put("channel4",action.getRelayChannel4().getValue());
                cv.put("WhatToDoJson", json.toString());
            }
            // Evaporative Cooler
            else if (action.getType() == HomeDeviceType.EVAPORATE_COOLER){
                JSONObject json = new JSONObject();
                // A power flag takes precedence. Pump and fan states are written only when no
                // power flag is present, and if neither is present the JSON is empty.
                if (action.hasCoolerPower())
                    json.put("power",action.isCoolerPower());
                else if(action.hasCoolerState()) {
                    json.put("pump", action.isCoolerPump());
                    json.put("slow_fan", action.isCoolerSlowFan());
                    json.put("fast_fan", action.isCoolerFastFan());
                }
                cv.put("WhatToDoJson", json.toString());
            }
            else {
                cv.put("WhatToDo", action.getActionType().getValue());
            }
            // Every branch also rewrites the device uuid and type, so a changed type is persisted
            // together with its new payload.
            cv.put("DeviceUuid", action.getUuid());
            cv.put("DeviceType", action.getType().getValue());

            db.update("ScenarioActionTable", cv, "Id = ? ", new String[]{String.valueOf(action.getId())});

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reads the log rows starting at the given id and attaches the detail
     * records of each log type to them.
     */
    public List<SyncLogObject> getUnSyncModernLog( long logStartId, int count) {
        List<SyncLogObject> result = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        // This returns at most count rows whose Id is at least logStartId, in ascending Id order.
        // Gaps in Id are allowed. For example, logStartId 100 with count 50 gives the first 50
        // rows from 100 upward. A caller can page by passing the last returned id plus one. In
        // SQLite, a count of 0 yields no rows and a negative count removes the limit.
        Cursor cursor = db.rawQuery(
                "SELECT * from " +
                        "LogTable" +
                        " WHERE Id >= " + logStartId +
                        " order by Id asc limit " + count, null);
        // A null cursor yields null instead of an empty list. Callers must handle both results.
        if (cursor == null) return null;
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop below does not
        // run and an empty list is returned.
        cursor.moveToFirst();
        List<Long> userIds = new ArrayList<>();
        List<Long> deviceLogsId = new ArrayList<>();
        List<Long> userLogsId = new ArrayList<>();
        List<Long> bindLogsId = new ArrayList<>();
        List<Long> gatewayLogsId = new ArrayList<>();
        List<Long> scenarioLogId = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            SyncLogObject object = new SyncLogObject();
            object.setLogId(cursor.getLong(cursor.getColumnIndex("Id")));
            object.setFaText(cursor.getString(cursor.getColumnIndex("FaText")));
            object.setEnText(cursor.getString(cursor.getColumnIndex("EnText")));
            object.setDate(cursor.getString(cursor.getColumnIndex("Date")));

            object.setLogType(ModernLogType.fromInt(cursor.getInt(cursor.getColumnIndex("Type"))));
            object.setFunctorType(SubjectType.fromInt(cursor.getInt(cursor.getColumnIndex("FunctorType"))));

            // The functor user id is read only when the functor is a user. For other functors,
            // that field keeps its default.
            if (object.getFunctorType().getValue() == SubjectType.USER.getValue()) {
                object.setFunctorUserId(cursor.getLong(cursor.getColumnIndex("FunctorUserId")));
                userIds.add(object.getFunctorUserId());
            }
            // Each log type reads only its own detail-id column, so a row carries at most one
            // detail id. A type not listed here gets no detail and is still returned.
            if (object.getLogType().getValue() == ModernLogType.DEVICE.getValue()) {
                object.setDeviceLogId(cursor.getLong(cursor.getColumnIndex("DeviceLogId")));
                deviceLogsId.add(object.getDeviceLogId());
            } else if (object.getLogType().getValue() == ModernLogType.USER.getValue()) {
                object.setUserLogId(cursor.getLong(cursor.getColumnIndex("UserLogId")));
                userLogsId.add(object.getUserLogId());
            } else if (object.getLogType().getValue() == ModernLogType.GATEWAY.getValue()) {
                object.setGatewayLogId(cursor.getLong(cursor.getColumnIndex("GwLogId")));
                gatewayLogsId.add(object.getGatewayLogId());
            } else if (object.getLogType().getValue() == ModernLogType.AUTOMATION.getValue()) {
                object.setBindLogId(cursor.getLong(cursor.getColumnIndex("BindLogId")));
                bindLogsId.add(object.getBindLogId());
            } else if (object.getLogType().getValue() == ModernLogType.SCENARIO.getValue()) {
                object.setScenarioLogId(cursor.getLong(cursor.getColumnIndex("ScenarioLogId")));
                scenarioLogId.add(object.getScenarioLogId());
            }
            result.add(object);
            cursor.moveToNext();
        }

        // Each detail table is read with a single IN query covering all ids of its type, rather
        // than one query per parent row.
        List<ModernDeviceLog> deviceLogList = new ArrayList<>();
        if (deviceLogsId.size() > 0) {
            String[] args = new String[deviceLogsId.size()];
            // This builds the IN list from the collected ids. For example, ids 12, 15 and 20 give
            // "(12,15,20)". The values are longs read from the table, so the list holds only
            // numbers. The whole block is skipped when no row of this type was seen, so no query
            // runs with an empty list.
            String deviceIdInStatement = "(";
            for (int j = 0; j < deviceLogsId.size(); j++) {
                args[j] = String.valueOf(deviceLogsId.get(j));
                if (j == deviceLogsId.size() - 1) {
                    deviceIdInStatement = deviceIdInStatement + deviceLogsId.get(j);
                } else {
                    deviceIdInStatement = deviceIdInStatement + deviceLogsId.get(j) + ",";
                }
            }
            deviceIdInStatement = deviceIdInStatement + ")";
            if (cursor != null) cursor.close();
            cursor = db.rawQuery(
                    "SELECT * from " +
                            "DeviceLogTable" +
                            " WHERE Id IN " + deviceIdInStatement, null);
            // This branch also skips an empty cursor. The other detail branches rely on
            // isAfterLast being true right after moveToFirst on an empty result.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ModernDeviceLog modernDeviceLog = new ModernDeviceLog();
                    // Id is read with getInt and later compared with the long id stored in the
                    // parent row. The two match while ids stay within int range.
                    modernDeviceLog.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    modernDeviceLog.setUuid(cursor.getString(cursor.getColumnIndex("DeviceUuid")));
                    modernDeviceLog.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
                    modernDeviceLog.setDeviceType(HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("DeviceType"))));
                    modernDeviceLog.setDeviceLogType(ModernDeviceLogType.fromInt(cursor.getInt(cursor.getColumnIndex("DeviceLogType"))));
                    // The subtype is read before the state switch below, because the
                    // SEDNA_THERMOSTAT case tests it to decide which columns to read. Other device
                    // types never read DeviceSubType.
                    if(modernDeviceLog.getDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT) {
                        modernDeviceLog.setDeviceSubType(cursor.getInt(cursor.getColumnIndex("DeviceSubType")));
                    }
                    // Which detail columns are meaningful depends on the device log type. Columns
                    // for other types are left unread, so their fields keep their defaults.
                    if (modernDeviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.CONNECTION_CHANGE.getValue()) {
                        modernDeviceLog.setConnectionState(ConnectionState.fromValue(cursor.getInt(cursor.getColumnIndex("ConnectionState"))));
                    } else if (modernDeviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.BATTERY_LEVEL.getValue()) {
                        modernDeviceLog.setBatteryLevel(cursor.getInt(cursor.getColumnIndex("BatteryLevel")));
                    } else if (modernDeviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.CHANGE_STATE.getValue()) {
                        // The flag is stored as an integer, and any positive value counts as a
                        // request.
                        modernDeviceLog.setRequest(cursor.getInt(cursor.getColumnIndex("IsRequest")) > 0);
                        // Device types not listed here get only the request flag from a
                        // state-change row.
                        switch (modernDeviceLog.getDeviceType()) {
                            case DOOR:
                                modernDeviceLog.setDoorState(DoorState.fromValue(cursor.getInt(cursor.getColumnIndex("DoorState"))));
                                break;
                            case PLUG:
                                modernDeviceLog.setPlugState(PlugState.fromValue(cursor.getInt(cursor.getColumnIndex("PlugState"))));
                                break;
                            case MOTION:
                                modernDeviceLog.setMotionState(MotionState.fromValue(cursor.getInt(cursor.getColumnIndex("MotionState"))));
                                break;
                            case SINGLE_POLE_SWITCH:
                                modernDeviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
                                break;
                            case FOUR_POLE_SWITCH:
                                modernDeviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
                                modernDeviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
                                // For four-pole switches the third and fourth pole states are read
                                // from the MotionState and DoorState columns, so a row must hold
                                // them there. Three-pole switches read the third pole from
                                // MotionState the same way.
                                modernDeviceLog.setThirdPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("MotionState"))));
                                modernDeviceLog.setFourthPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("DoorState"))));
                                break;
                            case DPST:
                                modernDeviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
                                modernDeviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
                                break;
                            case THREE_POLE_SWITCH:
                                modernDeviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
                                modernDeviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
                                modernDeviceLog.setThirdPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("MotionState"))));
                                break;
                            case SIREN:
                                modernDeviceLog.setSirenState(SirenAlarmingState.fromValue(cursor.getInt(cursor.getColumnIndex("SirenState"))));
                                break;
                            case SEDNA_THERMOSTAT:
                                modernDeviceLog.setEvent(cursor.getInt(cursor.getColumnIndex("GeneralEvent")));
                                // Only the VOLKAN subtype reads more than the event. Set-point and
                                // temperature events carry a float from the temperature column,
                                // and every other event carries an integer detail. Other
                                // thermostat subtypes keep only the event.
                                if(modernDeviceLog.getDeviceSubType() == SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue()){
                                    VolkanThermostatDevice.ChangeStateLogEvent event = VolkanThermostatDevice.ChangeStateLogEvent.fromValue(modernDeviceLog.getEvent());
                                    if(event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_SET_POINT ||
                                            event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_TEMPERATURE){
                                        modernDeviceLog.setTemperature(cursor.getFloat(cursor.getColumnIndex("temperature")));
                                    } else {
                                        modernDeviceLog.setEventDetail(cursor.getInt(cursor.getColumnIndex("GeneralEventDetail")));
                                    }
                                }
                                break;
                        }
                    } else if (modernDeviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.REMOVE.getValue()) {
                        //the device has deleted so we has not data device type
                    } else if (modernDeviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.RENAME.getValue()) {
                        modernDeviceLog.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                        modernDeviceLog.setNewName(cursor.getString(cursor.getColumnIndex("NewName")));
                    } else if (modernDeviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.ADD.getValue()) {
                        //we has not any detail about add log
                    }

                    deviceLogList.add(modernDeviceLog);
                    cursor.moveToNext();
                }
            }
        }

        List<ModernUserLog> userLogList = new ArrayList<>();
        if (userLogsId.size() > 0) {
            String[] args = new String[userLogsId.size()];
            String userIdInStatement = "(";
            for (int j = 0; j < userLogsId.size(); j++) {
                args[j] = String.valueOf(userLogsId.get(j));
                if (userLogsId.size() - 1 == j)
                    userIdInStatement = userIdInStatement + userLogsId.get(j);
                else userIdInStatement = userIdInStatement + userLogsId.get(j) + ",";
            }
            userIdInStatement = userIdInStatement + ")";
            if (cursor != null) cursor.close();
            cursor = db.rawQuery(
                    "SELECT * from " +
                            "UserLogTable" +
                            " WHERE Id IN " + userIdInStatement, null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ModernUserLog modernUserLog = new ModernUserLog();
                    modernUserLog.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    modernUserLog.setUserLogType(ModernUserLogType.fromInt(cursor.getInt(cursor.getColumnIndex("UserLogType"))));
                    // The user id is taken from the UserUuid column as an integer.
                    modernUserLog.setUserId(cursor.getInt(cursor.getColumnIndex("UserUuid")));

                    if (modernUserLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_NAME.getValue()) {
                        modernUserLog.setNewName(cursor.getString(cursor.getColumnIndex("NewName")));
                        modernUserLog.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                    } else if (modernUserLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_LANGUAGE.getValue()) {
                        String language = cursor.getString(cursor.getColumnIndex("Language"));
                        // The language is stored as a locale string and mapped back to the enum
                        // here.
                        modernUserLog.setLanguage(LanguageManager.LANGUAGE.fromLocaleString(language));
                    } else if (modernUserLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_PICTURE.getValue()) {
                        modernUserLog.setAvatar(cursor.getInt(cursor.getColumnIndex("Avatar")));
                    } else if (modernUserLog.getUserLogType().getValue() == ModernUserLogType.CONNECTION.getValue()) {
                        modernUserLog.setUserConnectionType(UserConnectionType.fromInt(cursor.getInt(cursor.getColumnIndex("ConnectionType"))));
                        // A positive ConnectionState means the user was online.
                        modernUserLog.setOnline(cursor.getInt(cursor.getColumnIndex("ConnectionState")) > 0);
                    }
                    userLogList.add(modernUserLog);
                    cursor.moveToNext();
                }
            }
        }

        List<ModernGatewayLog> gatewayLogList = new ArrayList<>();
        if (gatewayLogsId.size() > 0) {
            String[] args = new String[gatewayLogsId.size()];
            String gwIdInStatement = "(";
            for (int j = 0; j < gatewayLogsId.size(); j++) {
                args[j] = String.valueOf(gatewayLogsId.get(j));
                if (j == gatewayLogsId.size() - 1)
                    gwIdInStatement = gwIdInStatement + gatewayLogsId.get(j);
                else gwIdInStatement = gwIdInStatement + gatewayLogsId.get(j) + ",";
            }
            gwIdInStatement = gwIdInStatement + ")";
            if (cursor != null) cursor.close();
            cursor = db.rawQuery(
                    "SELECT * from " +
                            "GatewayLogTable" +
                            " WHERE Id IN " + gwIdInStatement, null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ModernGatewayLog modernGatewayLog = new ModernGatewayLog();

                    modernGatewayLog.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    modernGatewayLog.setGatewayLogType(ModernGatewayLogType.fromInt(cursor.getInt(cursor.getColumnIndex("GatewayLogType"))));
                    if (modernGatewayLog.getGatewayLogType() == ModernGatewayLogType.SERVER_CONNECTION) {
                        // A positive value means the gateway was connected to the server.
                        modernGatewayLog.setServerConnection(cursor.getInt(cursor.getColumnIndex("ServerConnection")) > 0);
                    } else if (modernGatewayLog.getGatewayLogType() == ModernGatewayLogType.CHANGE_NAME) {
                        modernGatewayLog.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                        modernGatewayLog.setNewName(cursor.getString(cursor.getColumnIndex("NewName")));
                    } else if (modernGatewayLog.getGatewayLogType() == ModernGatewayLogType.CHANGE_VERSION) {
                        // A version change reuses the LastName and NewName columns for the old and
                        // new version values.
                        modernGatewayLog.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                        modernGatewayLog.setNewName(cursor.getString(cursor.getColumnIndex("NewName")));
                    }

                    gatewayLogList.add(modernGatewayLog);
                    cursor.moveToNext();
                }
            }
        }

        List<ModernScenarioLog> scenarioLogList = new ArrayList<>();
        if (scenarioLogId.size() > 0) {
            String[] args = new String[scenarioLogId.size()];
            String scenarioIdInStatement = "(";
            for (int j = 0; j < scenarioLogId.size(); j++) {
                args[j] = String.valueOf(scenarioLogId.get(j));
                if (j == scenarioLogId.size() - 1)
                    scenarioIdInStatement = scenarioIdInStatement + scenarioLogId.get(j);
                else scenarioIdInStatement = scenarioIdInStatement + scenarioLogId.get(j) + ",";
            }
            scenarioIdInStatement = scenarioIdInStatement + ")";
            if (cursor != null) cursor.close();
            cursor = db.rawQuery(
                    "SELECT * from " +
                            "ScenarioLogTable" +
                            " WHERE Id IN " + scenarioIdInStatement, null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ModernScenarioLog modernScenarioLog = new ModernScenarioLog();

                    modernScenarioLog.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    modernScenarioLog.setScenarioLogType(ModernScenarioLogType.fromInt(cursor.getInt(cursor.getColumnIndex("ScenarioLogType"))));
                    // ScenarioId is read as a long and narrowed to int by the cast, which keeps
                    // its low 32 bits.
                    modernScenarioLog.setScenarioId((int) cursor.getLong(cursor.getColumnIndex("ScenarioId")));

                    scenarioLogList.add(modernScenarioLog);
                    cursor.moveToNext();
                }
            }
        }


        List<ModernBindLog> bindLogList = new ArrayList<>();
        if (bindLogsId.size() > 0) {
            String[] args = new String[bindLogsId.size()];
            String bindIdInStatement = "(";
            for (int j = 0; j < bindLogsId.size(); j++) {
                args[j] = String.valueOf(bindLogsId.get(j));
                if (j == bindLogsId.size() - 1)
                    bindIdInStatement = bindIdInStatement + bindLogsId.get(j);
                else bindIdInStatement = bindIdInStatement + bindLogsId.get(j) + ",";
            }
            bindIdInStatement = bindIdInStatement + ")";
            if (cursor != null) cursor.close();
            cursor = db.rawQuery(
                    "SELECT * from " +
                            "BindLogTable" +
                            " WHERE Id IN " + bindIdInStatement, null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ModernBindLog modernBindLog = new ModernBindLog();

                    modernBindLog.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    modernBindLog.setBindId(cursor.getInt(cursor.getColumnIndex("BindId")));
                    modernBindLog.setBindLogType(BindLogType.fromInt(cursor.getInt(cursor.getColumnIndex("BindLogType"))));

                    bindLogList.add(modernBindLog);
                    cursor.moveToNext();
                }
            }
        }

        //put all log in their parent
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getLogType().getValue() == ModernLogType.DEVICE.getValue()) {
                for (int j = 0; j < deviceLogList.size(); j++) {
                    if (result.get(i).getDeviceLogId() == deviceLogList.get(j).getId()) {
                        result.get(i).setDeviceLog(deviceLogList.get(j));
                    }
                }
            } else if (result.get(i).getLogType().getValue() == ModernLogType.USER.getValue()) {
                for (int j = 0; j < userLogList.size(); j++) {
                    if (result.get(i).getUserLogId() == userLogList.get(j).getId()) {
                        result.get(i).setUserLog(userLogList.get(j));
                    }
                }
            } else if (result.get(i).getLogType().getValue() == ModernLogType.AUTOMATION.getValue()) {
                for (int j = 0; j < bindLogList.size(); j++) {
                    if (result.get(i).getBindLogId() == bindLogList.get(j).getId()) {
                        result.get(i).setBindLog(bindLogList.get(j));
                    }
                }
            } else if (result.get(i).getLogType().getValue() == ModernLogType.GATEWAY.getValue()) {
                for (int j = 0; j < gatewayLogList.size(); j++) {
                    if (result.get(i).getGatewayLogId() == gatewayLogList.get(j).getId()) {
                        result.get(i).setGatewayLog(gatewayLogList.get(j));
                    }
                }
            } else if (result.get(i).getLogType().getValue() == ModernLogType.SCENARIO.getValue()) {
                for (int j = 0; j < scenarioLogList.size(); j++) {
                    if (result.get(i).getScenarioLogId() == scenarioLogList.get(j).getId()) {
                        result.get(i).setScenarioLog(scenarioLogList.get(j));
                    }
                }
            }
        }
        if (cursor != null) cursor.close();
        // The list keeps the ascending Id order of LogTable and holds one entry per row read,
        // whether or not its detail was found.
        return result;
    }

	/**
	 * Builds the 40 newest entries from LogTable, newest first, and attaches each entry's detail
	 * row from the child table chosen by its Type. It returns null if the main cursor is null and
	 * an empty list if LogTable has no rows, so callers must handle both.
	 */
	public List<SyncLogObject> getLastModernLog()
	{
		List<SyncLogObject> logs = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		// Last 40 log entries, newest first
		String selectQuery = "SELECT * from LogTable order by Id desc limit 40";

		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor == null)
			return null;
		// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop does not run.
		cursor.moveToFirst();
		List<Long> functorUserIds = new ArrayList<>();
		List<Long> deviceLogIds = new ArrayList<>();
		List<Long> userLogIds = new ArrayList<>();
		List<Long> bindLogIds = new ArrayList<>();
		List<Long> gatewayLogIds = new ArrayList<>();
		while (!cursor.isAfterLast())
		{
			SyncLogObject log = new SyncLogObject();
			log.setLogId(cursor.getLong(cursor.getColumnIndex("Id")));
            log.setDate(cursor.getString(cursor.getColumnIndex("Date")));
			log.setFaText(cursor.getString(cursor.getColumnIndex("FaText")));
			log.setEnText(cursor.getString(cursor.getColumnIndex("EnText")));
			log.setLogType(ModernLogType.fromInt(cursor.getInt(cursor.getColumnIndex("Type"))));
			log.setFunctorType(SubjectType.fromInt(cursor.getInt(cursor.getColumnIndex("FunctorType"))));
			// FunctorUserId is read only when the functor is a user. For other functor types it
			// keeps the default of SyncLogObject.
			if (log.getFunctorType().getValue() == SubjectType.USER.getValue())
			{
				log.setFunctorUserId(cursor.getLong(cursor.getColumnIndex("FunctorUserId")));
				functorUserIds.add(log.getFunctorUserId());
			}
			// Each row reads exactly one child id, chosen by its log type. A row of any other type
			// gets no child id, so it is never joined and is returned with only the common fields.
			if (log.getLogType().getValue() == ModernLogType.DEVICE.getValue())
			{
				log.setDeviceLogId(cursor.getLong(cursor.getColumnIndex("DeviceLogId")));
				deviceLogIds.add(log.getDeviceLogId());

			} else if (log.getLogType().getValue() == ModernLogType.USER.getValue())
			{
				log.setUserLogId(cursor.getLong(cursor.getColumnIndex("UserLogId")));
				userLogIds.add(log.getUserLogId());
			} else if (log.getLogType().getValue() == ModernLogType.GATEWAY.getValue())
			{
				log.setGatewayLogId(cursor.getLong(cursor.getColumnIndex("GwLogId")));
				gatewayLogIds.add(log.getGatewayLogId());
			} else if (log.getLogType().getValue() == ModernLogType.AUTOMATION.getValue())
			{
				log.setBindLogId(cursor.getLong(cursor.getColumnIndex("BindLogId")));
				bindLogIds.add(log.getBindLogId());
			}
			logs.add(log);
			cursor.moveToNext();
		}
		List<ModernDeviceLog> logDevices = new ArrayList<>();
		// Add Devices Logs
		if (deviceLogIds.size() > 0)
		{
			String[] deviceLogIdStr = new String[deviceLogIds.size()];
			String Ids = "(";
			for (int i = 0; i < deviceLogIds.size(); i++)
			{
				deviceLogIdStr[i] = String.valueOf(deviceLogIds.get(i));
				// This builds a comma-separated list with no trailing comma. For ids 12, 15 and 20
				// it gives "(12,15,20)". The size check above skips the query entirely when there
				// are no ids.
				if (i == deviceLogIds.size() - 1)
					Ids += deviceLogIds.get(i);
				else
					Ids = Ids + deviceLogIds.get(i) + ",";

			}
			Ids += ")";
			Cursor deviceLogCursor = db.rawQuery("SELECT * from DeviceLogTable WHERE Id IN " + Ids, null);
			if (deviceLogCursor != null)
			{
				deviceLogCursor.moveToFirst();
				while (!deviceLogCursor.isAfterLast())
				{
					ModernDeviceLog log = new ModernDeviceLog();
					log.setId(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("Id")));
					log.setUuid(deviceLogCursor.getString(deviceLogCursor.getColumnIndex("DeviceUuid")));
					log.setDeviceName(deviceLogCursor.getString(deviceLogCursor.getColumnIndex("DeviceName")));
					log.setDeviceType(HomeDeviceType.fromInt(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("DeviceType"))));
					log.setDeviceLogType(ModernDeviceLogType.fromInt(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("DeviceLogType"))));
					// DeviceSubType is read only for Sedna thermostats. The SEDNA_THERMOSTAT case
					// below relies on it having been set here first.
					if(log.getDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT)
						log.setDeviceSubType(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("DeviceSubType")));

					// Device log types other than the four handled here keep only the id, uuid,
					// name, type and log type.
					if (log.getDeviceLogType().getValue() == ModernDeviceLogType.CONNECTION_CHANGE.getValue())
					{
						log.setConnectionState(ConnectionState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("ConnectionState"))));
					} else if (log.getDeviceLogType().getValue() == ModernDeviceLogType.BATTERY_LEVEL.getValue())
					{
						log.setBatteryLevel(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("BatteryLevel")));

					} else if (log.getDeviceLogType().getValue() == ModernDeviceLogType.CHANGE_STATE.getValue())
					{
						// Flags are stored as integers, and any positive value counts as true. The
						// same rule applies to ConnectionState and ServerConnection below.
						log.setRequest(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("IsRequest")) > 0);
						// Third and fourth pole states are stored in the MotionState and DoorState columns
						switch (log.getDeviceType())
						{
							case PLUG:
								log.setPlugState(PlugState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("PlugState"))));
								break;
							case SINGLE_POLE_SWITCH:
								log.setFirstPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("FirstPoleState"))));
								log.setSecondPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("SecondPoleState"))));
								break;
							case DPST:
								log.setFirstPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("FirstPoleState"))));
								log.setSecondPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("SecondPoleState"))));
								break;
							case THREE_POLE_SWITCH:
								log.setFirstPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("FirstPoleState"))));
								log.setSecondPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("SecondPoleState"))));
								log.setThirdPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("MotionState"))));
								break;
							case FOUR_POLE_SWITCH:
								log.setFirstPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("FirstPoleState"))));
								log.setSecondPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("SecondPoleState"))));
								log.setThirdPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("MotionState"))));
								log.setFourthPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("DoorState"))));
								break;
							case DOOR:
								log.setDoorState(DoorState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("DoorState"))));
								break;
							case MOTION:
								log.setMotionState(MotionState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("MotionState"))));
								break;
							case SIREN:
								log.setSirenState(SirenAlarmingState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("SirenState"))));
								break;
                            case SEDNA_THERMOSTAT:
								log.setEvent(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("GeneralEvent")));
                                // The subtype read before the switch decides how the event is
                                // read. Only VOLKAN thermostats get a temperature or event detail,
                                // and non-VOLKAN Sedna entries carry just the event.
                                if(log.getDeviceSubType() == SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue())
                                {
                                    VolkanThermostatDevice.ChangeStateLogEvent event = VolkanThermostatDevice.ChangeStateLogEvent.fromValue(log.getEvent());
                                    // Set-point and temperature events store their value in the
                                    // float temperature column. Every other VOLKAN event stores an
                                    // integer in GeneralEventDetail instead.
                                    if(event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_SET_POINT ||
                                            event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_TEMPERATURE)
                                                log.setTemperature(deviceLogCursor.getFloat(deviceLogCursor.getColumnIndex("temperature")));
                                    else
                                        log.setEventDetail(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("GeneralEventDetail")));
                                }
                                break;
						}
					} else if (log.getDeviceLogType().getValue() == ModernDeviceLogType.RENAME.getValue())
					{
						log.setLastName(deviceLogCursor.getString(deviceLogCursor.getColumnIndex("LastName")));
					    log.setNewName(deviceLogCursor.getString(deviceLogCursor.getColumnIndex("NewName")));
					}
					logDevices.add(log);
					deviceLogCursor.moveToNext();
				}
			}
		}
		List<ModernUserLog> logUsers = new ArrayList<>();
		//Add User Logs
		if (userLogIds.size() > 0)
		{
			String[] userIdStr = new String[userLogIds.size()];
			String Ids = "(";
			for (int i = 0; i < userLogIds.size(); i++)
			{
				userIdStr[i] = String.valueOf(userLogIds.get(i));
				if (userLogIds.size() - 1 == i)
					Ids += userLogIds.get(i);
				else
					Ids = Ids + userLogIds.get(i) + ",";
			}
			Ids +=")";
			Cursor userLogCursor = db.rawQuery("SELECT * from UserLogTable WHERE Id IN " + Ids, null);
			if (userLogCursor != null)
			{
				userLogCursor.moveToFirst();
				while (!userLogCursor.isAfterLast())
				{
					ModernUserLog log = new ModernUserLog();
					log.setId(userLogCursor.getInt(userLogCursor.getColumnIndex("Id")));
					log.setUserLogType(ModernUserLogType.fromInt(userLogCursor.getInt(userLogCursor.getColumnIndex("UserLogType"))));
					// The user id is read as an int from the UserUuid column.
					log.setUserId(userLogCursor.getInt(userLogCursor.getColumnIndex("UserUuid")));
					if (log.getUserLogType().getValue() == ModernUserLogType.CHANGE_NAME.getValue())
					{
						log.setNewName(userLogCursor.getString(userLogCursor.getColumnIndex("NewName")));
						log.setLastName(userLogCursor.getString(userLogCursor.getColumnIndex("LastName")));
					} else if (log.getUserLogType().getValue() == ModernUserLogType.CHANGE_LANGUAGE.getValue()) {
						log.setLanguage(LanguageManager.LANGUAGE.fromLocaleString(userLogCursor.getString(userLogCursor.getColumnIndex("Language"))));
					} else if (log.getUserLogType().getValue() == ModernUserLogType.CHANGE_PICTURE.getValue()) {
						log.setAvatar(userLogCursor.getInt(userLogCursor.getColumnIndex("Avatar")));
					} else if (log.getUserLogType().getValue() == ModernUserLogType.CONNECTION.getValue()) {
						log.setUserConnectionType(UserConnectionType.fromInt(userLogCursor.getInt(userLogCursor.getColumnIndex("ConnectionType"))));
						log.setOnline(userLogCursor.getInt(userLogCursor.getColumnIndex("ConnectionState")) >0);
					}
					logUsers.add(log);
					userLogCursor.moveToNext();
				}
			}

		}
		List<ModernGatewayLog> logGateways = new ArrayList<>();
		//Add Gateway Logs
		if (gatewayLogIds.size() > 0)
		{
			String[] gatewayLogIdStr = new String[gatewayLogIds.size()];
			String Ids = "(";
			for (int i = 0; i < gatewayLogIds.size(); i++)
			{
				gatewayLogIdStr[i] = String.valueOf(gatewayLogIds.get(i));
				if (i == gatewayLogIds.size() - 1)
					Ids += gatewayLogIds.get(i);
				else
					Ids = Ids + gatewayLogIds.get(i) + ",";

			}
			Ids += ")";
			Cursor gatewayLogCursor = db.rawQuery("SELECT * from GatewayLogTable WHERE Id IN " + Ids, null);
			if (gatewayLogCursor != null)
			{
				gatewayLogCursor.moveToFirst();
				while (!gatewayLogCursor.isAfterLast())
				{
					ModernGatewayLog log = new ModernGatewayLog();
					log.setId(gatewayLogCursor.getInt(gatewayLogCursor.getColumnIndex("Id")));
					log.setGatewayLogType(ModernGatewayLogType.fromInt(gatewayLogCursor.getInt(gatewayLogCursor.getColumnIndex("GatewayLogType"))));
					// Gateway log types other than these three carry no extra fields.
					if (log.getGatewayLogType() == ModernGatewayLogType.SERVER_CONNECTION)
					{
						log.setServerConnection(gatewayLogCursor.getInt(gatewayLogCursor.getColumnIndex("ServerConnection")) > 0);
					} else if (log.getGatewayLogType() == ModernGatewayLogType.CHANGE_NAME ||
							log.getGatewayLogType() == ModernGatewayLogType.CHANGE_VERSION)
					{
						log.setLastName(gatewayLogCursor.getString(gatewayLogCursor.getColumnIndex("LastName")));
						log.setNewName(gatewayLogCursor.getString(gatewayLogCursor.getColumnIndex("NewName")));
					}
					logGateways.add(log);
					gatewayLogCursor.moveToNext();
				}
			}

		}
		List<ModernBindLog> bindLogs = new ArrayList<>();
		//Add Bind Logs
		if (bindLogIds.size() > 0)
		{
			String[] bindLogIdStr = new String[bindLogIds.size()];
			String Ids = "(";
			for (int i = 0; i < bindLogIds.size(); i++)
			{
				bindLogIdStr[i] = String.valueOf(bindLogIds.get(i));
				if (i == bindLogIds.size() - 1)
					Ids += bindLogIds.get(i);
				else
					Ids = Ids + bindLogIds.get(i) + ",";

			}
			Ids += ")";
			Cursor bindLogCursor = db.rawQuery("SELECT * from BindLogTable WHERE Id IN " + Ids, null);
			if (bindLogCursor != null)
			{
				bindLogCursor.moveToFirst();
				while (!bindLogCursor.isAfterLast())
				{
					ModernBindLog log = new ModernBindLog();
					log.setId(bindLogCursor.getInt(bindLogCursor.getColumnIndex("Id")));
					log.setBindId(bindLogCursor.getInt(bindLogCursor.getColumnIndex("BindId")));
					// Bind logs carry only the bind id and log type, whatever their BindLogType
					// is.
					log.setBindLogType(BindLogType.fromInt(bindLogCursor.getInt(bindLogCursor.getColumnIndex("BindLogType"))));
					bindLogs.add(log);
					bindLogCursor.moveToNext();
				}
			}
		}


		// The IN queries return child rows in table order, not in the order of logs, so each entry
		// is paired with its child by id. This keeps the newest-first order of logs. An entry
		// whose child row is missing keeps a null child log.
		for (int i = 0; i < logs.size(); i++)
		{
			if (logs.get(i).getLogType().getValue() == ModernLogType.DEVICE.getValue())
			{
				for (int j = 0; j < logDevices.size(); j++)
				{
					if (logs.get(i).getDeviceLogId() == logDevices.get(j).getId())
					{
						logs.get(i).setDeviceLog(logDevices.get(j));
					}
				}
			} else if (logs.get(i).getLogType().getValue() == ModernLogType.USER.getValue())
			{
				for (int j = 0; j < logUsers.size(); j++)
				{
					if (logs.get(i).getUserLogId() == logUsers.get(j).getId())
					{
						logs.get(i).setUserLog(logUsers.get(j));
					}
				}

			} else if (logs.get(i).getLogType().getValue() == ModernLogType.AUTOMATION.getValue())
			{
				for (int j = 0; j < bindLogs.size(); j++)
				{
					if (logs.get(i).getBindLogId() == bindLogs.get(j).getId())
					{
						logs.get(i).setBindLog(bindLogs.get(j));
					}
				}
			} else if (logs.get(i).getLogType().getValue() == ModernLogType.GATEWAY.getValue())
			{
				for (int j = 0; j < logGateways.size(); j++)
				{
					if (logs.get(i).getGatewayLogId() == logGateways.get(j).getId())
					{
						logs.get(i).setGatewayLog(logGateways.get(j));
					}
				}
			}
		}

		return logs;
	}

    /**
     * Returns up to 40 summary logs older than lastId, newest first, each joined with its device,
     * user, gateway or automation detail row. Returns an empty list when no rows match, and null
     * only if the query returns no cursor.
     */
    public List < SyncLogObject > getLastModernLog(long lastId) {
        List < SyncLogObject > logs = new ArrayList< >();
        SQLiteDatabase db = this.getReadableDatabase();

        // Id is compared strictly, so passing the smallest Id from the previous page returns the
        // next 40 older rows without repeating that row. The first page needs a lastId above every
        // stored Id.
        Cursor cursor = db.rawQuery("SELECT * from LogTable WHERE Id < ? order by Id desc limit 40", new String[] { String.valueOf(lastId) });

        if (cursor == null) {
            return null;
        }
        // On an empty result isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        cursor.moveToFirst();
        List < Long > userIds = new ArrayList< >();
        List < Long > deviceIds = new ArrayList< >();
        List < Long > ids = new ArrayList< >();
        List<Long> bindLogIds = new ArrayList<>();
        List<Long> gatewayLogsIds = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            SyncLogObject log = new SyncLogObject();
            log.setFaText(cursor.getString(cursor.getColumnIndex("FaText")));
            log.setEnText(cursor.getString(cursor.getColumnIndex("EnText")));
            // Callers can pass the smallest Id in the returned list as lastId to fetch the next
            // page.
            log.setLogId(cursor.getLong(cursor.getColumnIndex("Id")));
            log.setDate(cursor.getString(cursor.getColumnIndex("Date")));
            log.setLogType(ModernLogType.fromInt(cursor.getInt(cursor.getColumnIndex("Type"))));
            log.setFunctorType(SubjectType.fromInt(cursor.getInt(cursor.getColumnIndex("FunctorType"))));
            // The functor user Id is read only when a user performed the action. For other functor
            // types it is left unset.
            if (log.getFunctorType().getValue() == SubjectType.USER.getValue()) {
                log.setFunctorUserId(cursor.getLong(cursor.getColumnIndex("FunctorUserId")));
                userIds.add(log.getFunctorUserId());
            }
            // The log type decides which detail table holds the rest of this entry and which Id
            // column points to it. Ids are gathered so that each detail table is read with a
            // single query. Manual logs have no detail row.
            if(log.getLogType().getValue() == ModernLogType.DEVICE.getValue()) {
                log.setDeviceLogId(cursor.getLong(cursor.getColumnIndex("DeviceLogId")));
                deviceIds.add(log.getDeviceLogId());
            } else if(log.getLogType().getValue() == ModernLogType.USER.getValue()) {
                log.setUserLogId(cursor.getLong(cursor.getColumnIndex("UserLogId")));
                ids.add(log.getUserLogId());
            } else if(log.getLogType().getValue() == ModernLogType.GATEWAY.getValue()){
                log.setGatewayLogId(cursor.getLong(cursor.getColumnIndex("GwLogId")));
                gatewayLogsIds.add(log.getGatewayLogId());
            } else if(log.getLogType().getValue() == ModernLogType.AUTOMATION.getValue()){
                log.setBindLogId(cursor.getLong(cursor.getColumnIndex("BindLogId")));
                bindLogIds.add(log.getBindLogId());
            } else if(log.getLogType().getValue() == ModernLogType.MANUAL.getValue()){

            }
            logs.add(log);

            cursor.moveToNext();
        }

        List<ModernDeviceLog> deviceLogs = new ArrayList<>();
        // Without device Ids the query is skipped and the list stays empty, so no device log gets
        // a detail row.
        if (deviceIds.size() > 0) {
            String[] params = new String[deviceIds.size()];
            // Builds a parenthesised list for the IN clause; for example, Ids 3, 7 and 9 give
            // "(3,7,9)".
            String selection = "(";
            for (int i = 0; i < deviceIds.size(); i++) {
                params[i] = String.valueOf(deviceIds.get(i));
                if (i == deviceIds.size() - 1) {
                    selection +=  (deviceIds.get(i));

                } else {
                    selection += (deviceIds.get(i)) + (",");

                }
            }
            selection += (")");
            // An IN query returns each matching row once and in no guaranteed order. Two logs that
            // share a detail Id both get that row, but rows must be matched back by Id at the end,
            // not by position.
            Cursor deviceLogCursor = db.rawQuery("SELECT * from DeviceLogTable WHERE Id IN " + selection, null);
            if (deviceLogCursor != null) {
                deviceLogCursor.moveToFirst();
                while (!deviceLogCursor.isAfterLast()) {
                    ModernDeviceLog log = new ModernDeviceLog();
                    log.setId(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("Id")));
                    log.setUuid(deviceLogCursor.getString(deviceLogCursor.getColumnIndex("DeviceUuid")));
                    log.setDeviceName(deviceLogCursor.getString(deviceLogCursor.getColumnIndex("DeviceName")));
                    log.setDeviceType(HomeDeviceType.fromInt(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("DeviceType"))));
                    log.setDeviceLogType(ModernDeviceLogType.fromInt(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("DeviceLogType"))));

                    // The subtype is read only for Sedna thermostats, and later it picks how their
                    // change-state event is decoded.
                    if(log.getDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT) {
                        log.setDeviceSubType(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("DeviceSubType")));
                    }

                    // Only the columns that belong to this device log type are read; fields for
                    // other types stay at their defaults.
                    if (log.getDeviceLogType().getValue() == ModernDeviceLogType.CONNECTION_CHANGE.getValue()) {
                        log.setConnectionState(ConnectionState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("ConnectionState"))));
                    } else if (log.getDeviceLogType().getValue() == ModernDeviceLogType.BATTERY_LEVEL.getValue()) {
                        log.setBatteryLevel(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("BatteryLevel")));
                    } else if (log.getDeviceLogType().getValue() == ModernDeviceLogType.CHANGE_STATE.getValue()) {
                        // Any positive IsRequest value counts as a request.
                        log.setRequest(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("IsRequest")) > 0);
                        // Device types not listed here keep only the request flag for a state
                        // change.
                        switch (log.getDeviceType()) {
                            case DOOR:
                                log.setDoorState(DoorState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("DoorState"))));
                                break;
                            case DPST:
                                log.setFirstPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("FirstPoleState"))));
                                log.setSecondPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("SecondPoleState"))));
                                break;
                            case SINGLE_POLE_SWITCH:
                                log.setFirstPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("FirstPoleState"))));
                                log.setSecondPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("SecondPoleState"))));
                                break;
                            case MOTION:
                                log.setMotionState(MotionState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("MotionState"))));
                                break;
                            case PLUG:
                                log.setPlugState(PlugState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("PlugState"))));
                                break;
                            case THREE_POLE_SWITCH:
                                // The third pole is stored in the MotionState column
                                log.setFirstPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("FirstPoleState"))));
                                log.setSecondPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("SecondPoleState"))));
                                log.setThirdPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("MotionState"))));
                                break;
                            case FOUR_POLE_SWITCH:
                                // The third and fourth poles are stored in the MotionState and DoorState columns
                                log.setFirstPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("FirstPoleState"))));
                                log.setSecondPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("SecondPoleState"))));
                                log.setThirdPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("MotionState"))));
                                log.setFourthPoleSwitch(PoleSwitchState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("DoorState"))));
                                break;
                            case SIREN:
                                log.setSirenState(SirenAlarmingState.fromValue(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("SirenState"))));
                                break;
                            case SEDNA_THERMOSTAT:

                                log.setEvent(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("GeneralEvent")));

                                // Only the Volkan subtype decodes event details; other Sedna
                                // thermostats keep just the general event. This depends on
                                // DeviceSubType having been read before the switch.
                                if(log.getDeviceSubType() == SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue()) {
                                    VolkanThermostatDevice.ChangeStateLogEvent logEvent = VolkanThermostatDevice.ChangeStateLogEvent.fromValue(log.getEvent());
                                    // Set point and temperature events carry a float in the
                                    // temperature column; every other Volkan event carries an
                                    // integer in GeneralEventDetail instead.
                                    if (logEvent == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_SET_POINT || logEvent == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_TEMPERATURE) {
                                        log.setTemperature(deviceLogCursor.getFloat(deviceLogCursor.getColumnIndex("temperature")));
                                    } else {
                                        log.setEventDetail(deviceLogCursor.getInt(deviceLogCursor.getColumnIndex("GeneralEventDetail")));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (log.getDeviceLogType().getValue() == ModernDeviceLogType.REMOVE.getValue()) {

                    } else if (log.getDeviceLogType().getValue() == ModernDeviceLogType.RENAME.getValue()) {
                        log.setLastName(deviceLogCursor.getString(deviceLogCursor.getColumnIndex("LastName")));
                        log.setNewName(deviceLogCursor.getString(deviceLogCursor.getColumnIndex("NewName")));
                    } else if (log.getDeviceLogType().getValue() == ModernDeviceLogType.ADD.getValue()) {
                    }

                    deviceLogs.add(log);

                    deviceLogCursor.moveToNext();

                }
            }
        }
         // Same batched lookup as for device logs, for user log rows.
         List<ModernUserLog> userLogs=new ArrayList<>();
        if(ids.size()>0){
            String[] params= new String[ids.size()];
            String selection="(";
            for(int i=0; i<ids.size();i++){
                params[i]=String.valueOf(ids.get(i));
                if(ids.size()-1==i){
                    selection+=ids.get(i);
                }else{
                    selection+= ids.get(i)+",";
                }
            }
            selection+=")";
            Cursor userLogCursor = db.rawQuery("SELECT * from UserLogTable WHERE Id IN " + selection, null);
            if (userLogCursor != null) {
                userLogCursor.moveToFirst();
                while (!userLogCursor.isAfterLast()) {
                    ModernUserLog userLog = new ModernUserLog();
                    userLog.setId(userLogCursor.getInt(userLogCursor.getColumnIndex("Id")));
                    userLog.setUserLogType(ModernUserLogType.fromInt(userLogCursor.getInt(userLogCursor.getColumnIndex("UserLogType"))));
                    userLog.setUserId(userLogCursor.getInt(userLogCursor.getColumnIndex("UserUuid")));
                    if (userLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_NAME.getValue()) {
                        userLog.setNewName(userLogCursor.getString(userLogCursor.getColumnIndex("NewName")));
                        userLog.setLastName(userLogCursor.getString(userLogCursor.getColumnIndex("LastName")));
                    } else if (userLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_LANGUAGE.getValue()) {
                        userLog.setLanguage(LanguageManager.LANGUAGE.fromLocaleString(userLogCursor.getString(userLogCursor.getColumnIndex("Language"))));
                    } else if (userLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_PICTURE.getValue()) {
                        userLog.setAvatar(userLogCursor.getInt(userLogCursor.getColumnIndex("Avatar")));
                    } else if (userLog.getUserLogType().getValue() == ModernUserLogType.CONNECTION.getValue()) {
                        userLog.setUserConnectionType(UserConnectionType.fromInt(userLogCursor.getInt(userLogCursor.getColumnIndex("ConnectionType"))));
                        // Any positive ConnectionState counts as online.
                        userLog.setOnline(userLogCursor.getInt(userLogCursor.getColumnIndex("ConnectionState")) > 0);
                    }

                    userLogs.add(userLog);

                    userLogCursor.moveToNext();
                }
            }
        }

        // Same batched lookup, for gateway log rows. Only server connection, rename and version
        // change entries read extra columns.
        List<ModernGatewayLog> gatewayLogs = new ArrayList<>();
        if(gatewayLogsIds.size() > 0) {
            String[] params = new String[gatewayLogsIds.size()];
            String selection = "(";
            for (int i = 0; i < gatewayLogsIds.size(); i++) {
                params[i] = String.valueOf(gatewayLogsIds.get(i));
                if (i == gatewayLogsIds.size() - 1) {
                    selection +=  (gatewayLogsIds.get(i));
                } else {
                    selection += (gatewayLogsIds.get(i)) + (",");
                }
            }
            selection += (")");
            Cursor gatewayLogCursor = db.rawQuery("SELECT * from GatewayLogTable WHERE Id IN " + selection, null);
            if (gatewayLogCursor != null) {
                gatewayLogCursor.moveToFirst();

                while (!gatewayLogCursor.isAfterLast()) {
                    ModernGatewayLog gatewayLog = new ModernGatewayLog();
                    gatewayLog.setId(gatewayLogCursor.getInt(gatewayLogCursor.getColumnIndex("Id")));
                    gatewayLog.setGatewayLogType(ModernGatewayLogType.fromInt(gatewayLogCursor.getInt(gatewayLogCursor.getColumnIndex("GatewayLogType"))));
                    if(gatewayLog.getGatewayLogType() == ModernGatewayLogType.SERVER_CONNECTION){
                        gatewayLog.setServerConnection(gatewayLogCursor.getInt(gatewayLogCursor.getColumnIndex("ServerConnection")) > 0);
                    } else if(gatewayLog.getGatewayLogType() == ModernGatewayLogType.CHANGE_NAME || gatewayLog.getGatewayLogType() == ModernGatewayLogType.CHANGE_VERSION){
                        gatewayLog.setLastName(gatewayLogCursor.getString(gatewayLogCursor.getColumnIndex("LastName")));
                        gatewayLog.setNewName(gatewayLogCursor.getString(gatewayLogCursor.getColumnIndex("NewName")));
                    }
                    gatewayLogs.add(gatewayLog);
                    gatewayLogCursor.moveToNext();
                }
            }
        }

        // Same batched lookup, for automation logs. Only the bind Id and log type are read.
        List<ModernBindLog> bindLogs = new ArrayList<>();
        if(bindLogIds.size() > 0) {
            String[] params = new String[bindLogIds.size()];
            String selection = "(";
            for (int i = 0; i < bindLogIds.size(); i++) {
                params[i] = String.valueOf(bindLogIds.get(i));
                if (i == bindLogIds.size() - 1) {
                    selection +=  (bindLogIds.get(i));
                } else {
                    selection += (bindLogIds.get(i)) + (",");
                }
            }
            selection += (")");
            Cursor bindLogCursor = db.rawQuery("SELECT * from BindLogTable WHERE Id IN " + selection, null);
            if (bindLogCursor != null) {
                bindLogCursor.moveToFirst();

                while (!bindLogCursor.isAfterLast()) {
                    ModernBindLog bindLog = new ModernBindLog();
                    bindLog.setId(bindLogCursor.getInt(bindLogCursor.getColumnIndex("Id")));
                    bindLog.setBindId(bindLogCursor.getInt(bindLogCursor.getColumnIndex("BindId")));
                    bindLog.setBindLogType(BindLogType.fromInt(bindLogCursor.getInt(bindLogCursor.getColumnIndex("BindLogType"))));

                    bindLogs.add(bindLog);
                    bindLogCursor.moveToNext();
                }
            }
        }


        // Joins each summary log to its detail row by Id. A log whose detail row was not found
        // keeps no detail object. If two detail rows had the same Id, the later one in the list
        // would win. With at most 40 logs the nested loops stay small.
        for (int i = 0; i < logs.size(); i++) {
            if(logs.get(i).getLogType().getValue() == ModernLogType.DEVICE.getValue()) {
                for (int j = 0; j < deviceLogs.size(); j++) {
                    if (logs.get(i).getDeviceLogId() == deviceLogs.get(j).getId()) {
                        logs.get(i).setDeviceLog(deviceLogs.get(j));

                    }
                }
            } else if(logs.get(i).getLogType().getValue() == ModernLogType.USER.getValue()) {
                for (int j = 0; j < userLogs.size(); j++) {
                    if (logs.get(i).getUserLogId() == userLogs.get(j).getId()) {
                        logs.get(i).setUserLog(userLogs.get(j));
                    }
                }
            } else if(logs.get(i).getLogType().getValue() == ModernLogType.AUTOMATION.getValue()) {
                for(int j = 0; j < bindLogs.size(); j++) {
                    if (logs.get(i).getBindLogId() == bindLogs.get(j).getId()) {
                        logs.get(i).setBindLog(bindLogs.get(j));
                    }
                }
            } else if(logs.get(i).getLogType().getValue() == ModernLogType.GATEWAY.getValue()) {
                for(int j = 0; j < gatewayLogs.size(); j++) {
                    if(logs.get(i).getGatewayLogId() == gatewayLogs.get(j).getId()) {
                        logs.get(i).setGatewayLog(gatewayLogs.get(j));
                    }
                }
            } else if(logs.get(i).getLogType().getValue() == ModernLogType.MANUAL.getValue()) {

            }
        }

        return logs;
    }

    // Reads modern log rows page by page, filters them by date, functor user, device uuid,
    // user and bind ids, and loads the detail rows that belong to each log type.
    public List<SyncLogObject> getFilterModernLog(long lastLogId, int limit , List<String> deviceUuids,
                                                  List<String> userIds, List<String> bindIds, String fromDate, String toDate) {
        // lastLogId of -1 starts at the newest row; any other value returns only rows with a
        // smaller Id. deviceUuids and userIds must not be null, while bindIds may be. Each userIds
        // entry must parse as a long or Long.parseLong throws. A limit of zero or less returns an
        // empty list at once.
        List<SyncLogObject> modernLogs = new ArrayList<>();
        Cursor cursor;
        SQLiteDatabase db = this.getReadableDatabase();

        // Each pass reads one page of up to limit LogTable rows, newest first. The loop ends only
        // when enough logs are kept or a page comes back empty. The size check runs before a page
        // is added, so the result can pass limit. With limit 20, a first page that keeps 15 rows
        // and a second that keeps all 20 returns 35.
        while (true) {

            if (modernLogs.size() >= limit)
                break;

            // Id is put straight into the SQL; because it is a long, it can only add digits and a
            // minus sign.
            if (lastLogId != -1) {
                String selectQuery = "SELECT * from LogTable WHERE Id < " + lastLogId + " order by Id desc limit " + limit;
                cursor = db.rawQuery(selectQuery, null);
            } else {
                String selectQuery = "SELECT * from LogTable order by Id desc limit " + limit;
                cursor = db.rawQuery(selectQuery, null);
            }

            if (cursor == null || cursor.getCount() == 0)
                break;

            // The page is ordered by Id descending, so the first row holds the highest Id and the
            // last row the lowest.
            cursor.moveToFirst();

            List<Long> deviceLogIds = new ArrayList<>();
            List<Long> userLogIds = new ArrayList<>();
            List<Long> bindLogIds = new ArrayList<>();
            List<Long> gatewayIds = new ArrayList<>();
            List<Long> scenarioIds = new ArrayList<>();
            List<Long> functorUserIds = new ArrayList<>();

            while (!cursor.isAfterLast()) {

                SyncLogObject log = new SyncLogObject();
                log.setLogId(cursor.getLong(cursor.getColumnIndex("Id")));
                // lastLogId drops to the lowest Id seen, before the date and user checks. The next
                // page then starts below this one even when every row here was filtered out.
                // Without this, a page of filtered rows would be read again forever.
                if (log.getLogId() < lastLogId || lastLogId == -1)
                    lastLogId = log.getLogId();
                log.setDate(cursor.getString(cursor.getColumnIndex("Date")));

                // The two flags tell the date check whether each bound was given.
                if (Utilities.isInDatePeriod(log.getDate(), fromDate != null, fromDate, toDate != null, toDate)) {
                    log.setFaText(cursor.getString(cursor.getColumnIndex("FaText")));
                    log.setEnText(cursor.getString(cursor.getColumnIndex("EnText")));
                    log.setLogType(ModernLogType.fromInt(cursor.getInt(cursor.getColumnIndex("Type"))));
                    log.setFunctorType(SubjectType.fromInt(cursor.getInt(cursor.getColumnIndex("FunctorType"))));
                    // A log whose functor is a listed user is dropped here. Only logs whose
                    // functor user is not in userIds are kept.
                    if (log.getFunctorType().getValue() == SubjectType.USER.getValue()) {
                        log.setFunctorUserId(cursor.getLong(cursor.getColumnIndex("FunctorUserId")));
                        // User Filter
                        boolean checkFunctorUser = false;
                        // userIds is only read for user-functor rows. A null list is reached only
                        // when such a row falls in the date period.
                        for (int i = 0; i < userIds.size(); i++) {
                            if (log.getFunctorUserId() == Long.parseLong(userIds.get(i))) {
                                checkFunctorUser = true;
                                break;
                            }
                        }
                        if (!checkFunctorUser) {
                            functorUserIds.add(log.getFunctorUserId());
                        } else {
                            // continue skips the moveToNext at the end of the loop, so the cursor
                            // must be moved here. Otherwise the same row would be read again
                            // without end.
                            cursor.moveToNext();
                            continue;
                        }
                    }

                    // Only the detail id for the row's own log type is read. The other detail ids
                    // on the log keep their defaults.
                    if (log.getLogType().getValue() == ModernLogType.DEVICE.getValue()) {
                        log.setDeviceLogId(cursor.getLong(cursor.getColumnIndex("DeviceLogId")));
                        deviceLogIds.add(log.getDeviceLogId());
                    } else if (log.getLogType().getValue() == ModernLogType.USER.getValue()) {
                        log.setUserLogId(cursor.getLong(cursor.getColumnIndex("UserLogId")));
                        userLogIds.add(log.getUserLogId());
                    } else if (log.getLogType().getValue() == ModernLogType.GATEWAY.getValue()) {
                        log.setGatewayLogId(cursor.getLong(cursor.getColumnIndex("GwLogId")));
                        gatewayIds.add(log.getGatewayLogId());
                    } else if (log.getLogType().getValue() == ModernLogType.AUTOMATION.getValue()) {
                        log.setBindLogId(cursor.getLong(cursor.getColumnIndex("BindLogId")));
                        bindLogIds.add(log.getBindLogId());
                    } else if (log.getLogType().getValue() == ModernLogType.SCENARIO.getValue()) {
                        log.setScenarioLogId(cursor.getLong(cursor.getColumnIndex("ScenarioLogId")));
                        scenarioIds.add(log.getScenarioLogId());
                    }
                    // Kept logs build up across pages; the detail lists below are rebuilt for each
                    // page.
                    modernLogs.add(log);
                } else {
                    // age az tarikhe inke filter shode ra dar list nakonad
                }
                cursor.moveToNext();
            }

            // Device Log
            List<ModernDeviceLog> deviceLogList = new ArrayList<>();
            // Detail rows are fetched only for ids seen on this page. No query runs when the page
            // has none of this type.
            if (deviceLogIds.size() > 0) {
                String[] whereArgs = new String[deviceLogIds.size()];
                // Builds a literal IN list from the ids; for ids 5, 9 and 12 it gives "(5,9,12)".
                // The ids are longs, so the text holds only digits, commas and minus signs.
                String appendString = "(";
                for (int i = 0; i < deviceLogIds.size(); i++) {
                    whereArgs[i] = String.valueOf(deviceLogIds.get(i));
                    if (i == deviceLogIds.size() - 1) {
                        appendString += deviceLogIds.get(i);
                    } else {
                        appendString += deviceLogIds.get(i) + ",";
                    }
                }
                appendString += ")";
                String selectQuery = "SELECT * from DeviceLogTable WHERE Id IN " + appendString;
                Cursor logCursor = db.rawQuery(selectQuery , null);
                if (logCursor != null) {
                    logCursor.moveToFirst();
                    while (!logCursor.isAfterLast()) {
                        ModernDeviceLog deviceLog = new ModernDeviceLog();

                        deviceLog.setId(logCursor.getInt(logCursor.getColumnIndex("Id")));
                        deviceLog.setUuid(logCursor.getString(logCursor.getColumnIndex("DeviceUuid")));
                        deviceLog.setDeviceName(logCursor.getString(logCursor.getColumnIndex("DeviceName")));
                        deviceLog.setDeviceType(HomeDeviceType.fromInt(
                                logCursor.getInt(logCursor.getColumnIndex("DeviceType"))));
                        deviceLog.setDeviceLogType(ModernDeviceLogType.fromInt(
                                logCursor.getInt(logCursor.getColumnIndex("DeviceLogType")))
                        );
                        // The sub type is only read for SEDNA_THERMOSTAT; for other device types
                        // it keeps its default.
                        if (deviceLog.getDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT) {
                            deviceLog.setDeviceSubType(logCursor.getInt(logCursor.getColumnIndex("DeviceSubType")));
                        }

                        if (deviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.CONNECTION_CHANGE.getValue()) {
                            deviceLog.setConnectionState(ConnectionState.fromValue(logCursor.getInt(logCursor.getColumnIndex("ConnectionState"))));
                        } else if (deviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.BATTERY_LEVEL.getValue()) {
                            deviceLog.setBatteryLevel(logCursor.getInt(logCursor.getColumnIndex("BatteryLevel")));
                        } else if (deviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.CHANGE_STATE.getValue()) {
                            // IsRequest is stored as an integer; any value above zero counts as a
                            // request.
                            deviceLog.setRequest(logCursor.getInt(logCursor.getColumnIndex("IsRequest")) > 0);
                            switch (deviceLog.getDeviceType()) {
                                case DOOR:
                                    deviceLog.setDoorState(DoorState.fromValue(logCursor.getInt(logCursor.getColumnIndex("DoorState"))));
                                    break;
                                case SINGLE_POLE_SWITCH:
                                    deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(logCursor.getInt(logCursor.getColumnIndex("FirstPoleState"))));
                                    break;
                                case MOTION:
                                    deviceLog.setMotionState(MotionState.fromValue(logCursor.getInt(logCursor.getColumnIndex("MotionState"))));
                                    break;
                                // The three-pole row keeps its third pole in the MotionState
                                // column.
                                case THREE_POLE_SWITCH:
                                    deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(logCursor.getInt(logCursor.getColumnIndex("FirstPoleState"))));
                                    deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(logCursor.getInt(logCursor.getColumnIndex("SecondPoleState"))));
                                    deviceLog.setThirdPoleSwitch(PoleSwitchState.fromValue(logCursor.getInt(logCursor.getColumnIndex("MotionState"))));
                                    break;
                                // The four-pole row keeps its third pole in the MotionState column
                                // and its fourth in DoorState.
                                case FOUR_POLE_SWITCH:
                                    deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(logCursor.getInt(logCursor.getColumnIndex("FirstPoleState"))));
                                    deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(logCursor.getInt(logCursor.getColumnIndex("SecondPoleState"))));
                                    deviceLog.setThirdPoleSwitch(PoleSwitchState.fromValue(logCursor.getInt(logCursor.getColumnIndex("MotionState"))));
                                    deviceLog.setFourthPoleSwitch(PoleSwitchState.fromValue(logCursor.getInt(logCursor.getColumnIndex("DoorState"))));
                                    break;
                                case DPST:
                                    deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(logCursor.getInt(logCursor.getColumnIndex("FirstPoleState"))));
                                    deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(logCursor.getInt(logCursor.getColumnIndex("SecondPoleState"))));
                                    break;
                                case PLUG:
                                    deviceLog.setPlugState(PlugState.fromValue(logCursor.getInt(logCursor.getColumnIndex("PlugState"))));
                                    break;
                                case SIREN:
                                    deviceLog.setSirenState(SirenAlarmingState.fromValue(logCursor.getInt(logCursor.getColumnIndex("SirenState"))));
                                    break;
                                case SEDNA_THERMOSTAT:
                                    deviceLog.setEvent(logCursor.getInt(logCursor.getColumnIndex("GeneralEvent")));
                                    // Only the VOLKAN sub type reads more than the event.
                                    // Set-point and temperature events read the float temperature
                                    // column; every other event reads GeneralEventDetail instead.
                                    if (deviceLog.getDeviceSubType() ==
                                            SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue()) {
                                        VolkanThermostatDevice.ChangeStateLogEvent event =
                                                VolkanThermostatDevice.ChangeStateLogEvent.fromValue(deviceLog.getEvent());
                                        if (event ==
                                                VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_SET_POINT ||
                                                event ==
                                                        VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_TEMPERATURE) {
                                            deviceLog.setTemperature(logCursor.getFloat(logCursor.getColumnIndex("temperature")));
                                        }else {
                                            deviceLog.setEventDetail(logCursor.getInt(logCursor.getColumnIndex("GeneralEventDetail")));
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else if (deviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.REMOVE.getValue()) {
                            // Nothing
                        } else if (deviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.RENAME.getValue()) {
                            deviceLog.setLastName(logCursor.getString(logCursor.getColumnIndex("LastName")));
                            deviceLog.setNewName(logCursor.getString(logCursor.getColumnIndex("NewName")));
                        } else if (deviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.ADD.getValue()) {

                        }
                        deviceLogList.add(deviceLog);
                        logCursor.moveToNext();
                    }
                }
            }

            // User Log
            List<ModernUserLog> userLogList = new ArrayList<>();
            if (userLogIds.size() > 0) {
                String[] whereArgs = new String[userLogIds.size()];
                String appendString = "(";
                for (int i = 0; i < userLogIds.size(); i++) {
                    whereArgs[i] = String.valueOf(userLogIds.get(i));
                    if (userLogIds.size() - 1 == i) {
                        appendString += userLogIds.get(i);
                    } else {
                        appendString += userLogIds.get(i) + ",";
                    }
                }
                appendString += ")";

                String selectQuery = "SELECT * from UserLogTable WHERE Id IN " + appendString;
                Cursor logCursor = db.rawQuery(selectQuery, null);
                if (logCursor != null) {
                    logCursor.moveToFirst();
                    while (!logCursor.isAfterLast()) {
                        ModernUserLog userLog = new ModernUserLog();

                        userLog.setId(logCursor.getInt(logCursor.getColumnIndex("Id")));
                        userLog.setUserLogType(ModernUserLogType.fromInt(
                                logCursor.getInt(logCursor.getColumnIndex("UserLogType"))));
                        // The user id is read as an int from the UserUuid column and later
                        // compared as text with the userIds entries.
                        userLog.setUserId(logCursor.getInt(logCursor.getColumnIndex("UserUuid")));
                        if (userLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_NAME.getValue()) {
                            userLog.setNewName(logCursor.getString(logCursor.getColumnIndex("NewName")));
                            userLog.setLastName(logCursor.getString(logCursor.getColumnIndex("LastName")));
                        } else if (userLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_LANGUAGE.getValue()) {
                            // The language is stored as a locale string and mapped back to the
                            // LANGUAGE enum.
                            userLog.setLanguage(LanguageManager.LANGUAGE.fromLocaleString(logCursor.getString(logCursor.getColumnIndex("Language"))));
                        } else if (userLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_PICTURE.getValue()) {
                            userLog.setAvatar(logCursor.getInt(logCursor.getColumnIndex("Avatar")));
                        } else if (userLog.getUserLogType().getValue() == ModernUserLogType.CONNECTION.getValue()) {
                            userLog.setUserConnectionType(UserConnectionType.fromInt(logCursor.getInt(logCursor.getColumnIndex("ConnectionType"))));
                            // ConnectionState is stored as an integer; any value above zero means
                            // online.
                            userLog.setOnline(logCursor.getInt(logCursor.getColumnIndex("ConnectionState")) > 0);
                        }
                        userLogList.add(userLog);
                        logCursor.moveToNext();
                    }
                }
            }

            // Gateway Log
            List<ModernGatewayLog> gatewayLogList = new ArrayList<>();
            if (gatewayIds.size() > 0) {
                String[] whereArgs = new String[gatewayIds.size()];
                String appendString = "(";
                for (int i = 0; i < gatewayIds.size(); i++) {
                    whereArgs[i] = String.valueOf(gatewayIds.get(i));
                    if (i == gatewayIds.size() - 1) {
                        appendString += gatewayIds.get(i);
                    } else {
                        appendString += gatewayIds.get(i) + ",";
                    }
                }
                appendString += ")";
                String selectQuery = "SELECT * from GatewayLogTable WHERE Id IN " + appendString;
                Cursor logCursor = db.rawQuery(selectQuery, null);
                if (logCursor != null) {
                    logCursor.moveToFirst();
                    while (!logCursor.isAfterLast()) {
                        ModernGatewayLog gatewayLog = new ModernGatewayLog();
                        gatewayLog.setId(logCursor.getInt(logCursor.getColumnIndex("Id")));
                        gatewayLog.setGatewayLogType(ModernGatewayLogType.fromInt(
                                logCursor.getInt(logCursor.getColumnIndex("GatewayLogType"))));
                        if (gatewayLog.getGatewayLogType() == ModernGatewayLogType.SERVER_CONNECTION) {
                            gatewayLog.setServerConnection(logCursor.getInt(logCursor.getColumnIndex("ServerConnection")) > 0);
                        } else if (gatewayLog.getGatewayLogType() == ModernGatewayLogType.CHANGE_NAME ||
                                gatewayLog.getGatewayLogType() == ModernGatewayLogType.CHANGE_VERSION) {
                            gatewayLog.setLastName(logCursor.getString(logCursor.getColumnIndex("LastName")));
                            gatewayLog.setNewName(logCursor.getString(logCursor.getColumnIndex("NewName")));
                        }
                        gatewayLogList.add(gatewayLog);
                        logCursor.moveToNext();
                    }
                }
            }

            // Bind Log
            List<ModernBindLog> bindLogList = new ArrayList<>();
            if (bindLogIds.size() > 0) {
                String[] whereArgs = new String[bindLogIds.size()];
                String appendString = "(";
                for (int i = 0; i < bindLogIds.size(); i++) {
                    whereArgs[i] = String.valueOf(bindLogIds.get(i));
                    if (i == bindLogIds.size() - 1) {
                        appendString += bindLogIds.get(i);
                    } else {
                        appendString += bindLogIds.get(i) + ",";
                    }
                }
                appendString += ")";
                String selectQuery = "SELECT * from BindLogTable WHERE Id IN " + appendString;
                Cursor logCursor = db.rawQuery(selectQuery, null);
                if (logCursor != null) {
                    logCursor.moveToFirst();
                    while (!logCursor.isAfterLast()) {
                        ModernBindLog bindLog = new ModernBindLog();
                        bindLog.setId(logCursor.getInt(logCursor.getColumnIndex("Id")));
                        bindLog.setBindId(logCursor.getInt(logCursor.getColumnIndex("BindId")));
                        bindLog.setBindLogType(BindLogType.fromInt(logCursor.getInt(logCursor.getColumnIndex("BindLogType"))));
                        bindLogList.add(bindLog);
                        logCursor.moveToNext();
                    }
                }
            }

            // Scenario Log
            List<ModernScenarioLog> scenarioLogList = new ArrayList<>();
            if (scenarioIds.size() > 0) {
                String[] whereArgs = new String[scenarioIds.size()];
                String appendString = "(";
                for (int i = 0; i < scenarioIds.size(); i++) {
                    whereArgs[i] = String.valueOf(scenarioIds.get(i));
                    if (i == scenarioIds.size() - 1) {
                        appendString += scenarioIds.get(i);
                    } else {
                        appendString += scenarioIds.get(i) + ",";
                    }
                }
                appendString += ")";
                String selectQuery = "SELECT * from ScenarioLogTable WHERE Id IN " + appendString;
                Cursor logCursor = db.rawQuery(selectQuery, null);
                if (logCursor != null) {
                    logCursor.moveToFirst();
                    while (!logCursor.isAfterLast()) {
                        ModernScenarioLog scenarioLog = new ModernScenarioLog();
                        scenarioLog.setId(logCursor.getInt(logCursor.getColumnIndex("Id")));
                        scenarioLog.setScenarioLogType(ModernScenarioLogType.fromInt(
                                logCursor.getInt(logCursor.getColumnIndex("ScenarioLogType"))));
                        // ScenarioId is read as a long and cast to int, so values outside the int
                        // range are truncated.
                        scenarioLog.setScenarioId((int) logCursor.getLong(logCursor.getColumnIndex("ScenarioId")));
                        scenarioLogList.add(scenarioLog);
                        logCursor.moveToNext();
                    }
                }
            }

            // Joins each kept log to its detail row by id. Device, user and bind logs whose uuid
            // or id is in the given lists are marked for removal; gateway and scenario logs are
            // never removed here. The scan also walks logs kept on earlier pages, which find no
            // match in this page's lists.
            List<Long> excludeLogIds = new ArrayList<>();
            for (int i = 0; i < modernLogs.size(); i++) {
                if (modernLogs.get(i).getLogType().getValue() == ModernLogType.DEVICE.getValue()) {
                    for (int j = 0; j < deviceLogList.size(); j++) {
                        if (modernLogs.get(i).getDeviceLogId() == deviceLogList.get(j).getId()) {
                            modernLogs.get(i).setDeviceLog(deviceLogList.get(j));
                            // deviceUuids holds devices to leave out, not devices to keep.
                            if (deviceUuids.contains(modernLogs.get(i).getDeviceLog().getUuid())) {
                                excludeLogIds.add(modernLogs.get(i).getLogId());
                            }
                        }
                    }
                } else if (modernLogs.get(i).getLogType().getValue() == ModernLogType.USER.getValue()) {
                    for (int k = 0; k < userLogList.size(); k++) {
                        if (modernLogs.get(i).getUserLogId() == userLogList.get(k).getId()) {
                            modernLogs.get(i).setUserLog(userLogList.get(k));
                            // The user id is turned into a string because userIds holds strings.
                            if (userIds.contains(String.valueOf(modernLogs.get(i).getUserLog().getUserId()))) {
                                excludeLogIds.add(modernLogs.get(i).getLogId());
                            }
                        }
                    }
                } else if (modernLogs.get(i).getLogType().getValue() == ModernLogType.AUTOMATION.getValue()) {
                    for (int l = 0; l < bindLogList.size(); l++) {
                        if (modernLogs.get(i).getBindLogId() == bindLogList.get(l).getId()) {
                            modernLogs.get(i).setBindLog(bindLogList.get(l));
                            // Unlike the other lists, a null bindIds is allowed and removes
                            // nothing.
                            if (bindIds != null && bindIds.contains(String.valueOf(modernLogs.get(i).getBindLog().getBindId())))
                                excludeLogIds.add(modernLogs.get(i).getLogId());
                        }
                    }
                } else if (modernLogs.get(i).getLogType().getValue() == ModernLogType.GATEWAY.getValue()) {
                    for (int m = 0; m < gatewayLogList.size(); m++) {
                        if (modernLogs.get(i).getGatewayLogId() == gatewayLogList.get(m).getId()) {
                            modernLogs.get(i).setGatewayLog(gatewayLogList.get(m));
                        }
                    }
                } else if (modernLogs.get(i).getLogType().getValue() == ModernLogType.SCENARIO.getValue()) {
                    for (int n = 0; n < scenarioLogList.size(); n++) {
                        if (modernLogs.get(i).getScenarioLogId() == scenarioLogList.get(n).getId()) {
                            modernLogs.get(i).setScenarioLog(scenarioLogList.get(n));
                        }
                    }
                }
            }

            // The index only moves forward when nothing is removed. After a remove, the next log
            // has shifted into slot i.
            for (int i = 0; i < modernLogs.size();) {
                if (excludeLogIds.contains(modernLogs.get(i).getLogId())) {
                    modernLogs.remove(i);
                    continue;
                }
                i++;
            }
        }

        // Logs are in descending Id order, and logs kept on earlier pages always come before later
        // ones.
        return modernLogs;
    }

    /*---------------------------------------------
                    USER LOG
     ---------------------------------------------*/
    // add User log
    public long addModernUserLog(ModernUserLog modernUserLog) {
        long id = -1L;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues valuesUserLog = new ContentValues();
            // Only the columns that belong to the log type are filled. Every other column is left
            // NULL for that row.
            valuesUserLog.put("UserLogType", modernUserLog.getUserLogType().getValue());
            valuesUserLog.put("UserUuid", modernUserLog.getUserId());
            if(modernUserLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_NAME.getValue()) {
                valuesUserLog.put("LastName", modernUserLog.getLastName());
                valuesUserLog.put("NewName", modernUserLog.getNewName());
            }
            else if(modernUserLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_LANGUAGE.getValue()) {
                // The language is stored as a locale string and read back with fromLocaleString.
                valuesUserLog.put("Language", LanguageManager.LANGUAGE.getLocaleString(modernUserLog.getLanguage()));
            }
            else if(modernUserLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_PICTURE.getValue()) {
                valuesUserLog.put("Avatar", modernUserLog.getAvatar());
            }
            else if(modernUserLog.getUserLogType().getValue() == ModernUserLogType.CONNECTION.getValue()) {
                valuesUserLog.put("ConnectionType", modernUserLog.getUserConnectionType().getValue());
                // The boolean online flag is stored as 1 or 0.
                valuesUserLog.put("ConnectionState", modernUserLog.isOnline());
            }
            id = db.insert("UserLogTable", null, valuesUserLog);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    // get User logs
    public List<ModernUserLog> getModernUserLogs() {
        List<ModernUserLog> modernUserLogs = new ArrayList<>();
        // Returns at most the 30 newest entries, newest first. An empty table gives an empty list;
        // null is returned only when rawQuery gives no cursor.
        final String selectQuery = "SELECT * from UserLogTable order by Id desc limit 30";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor == null)
            return null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModernUserLog userLog = new ModernUserLog();
            userLog.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            userLog.setUserId(cursor.getInt(cursor.getColumnIndex("UserUuid")));
            userLog.setUserLogType(ModernUserLogType.fromInt(cursor.getInt(cursor.getColumnIndex("UserLogType"))));
            if(userLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_NAME.getValue()) {
                userLog.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                userLog.setNewName(cursor.getString(cursor.getColumnIndex("NewName")));
            }
            else if(userLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_LANGUAGE.getValue()) {
                userLog.setLanguage(LanguageManager.LANGUAGE.fromLocaleString(cursor.getString(cursor.getColumnIndex("Language"))));
            }
            else if(userLog.getUserLogType().getValue() == ModernUserLogType.CHANGE_PICTURE.getValue()) {
                userLog.setAvatar(cursor.getInt(cursor.getColumnIndex("Avatar")));
            }
            modernUserLogs.add(userLog);
            cursor.moveToNext();
        }
        // return user log
        return modernUserLogs;
    }

    public ModernUserLog getModernUserLogWithId(int id) {
        final String selectQuery = "SELECT * from UserLogTable WHERE Id = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(id)});
        ModernUserLog result = null;
        // Returns null when no row has this Id.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = new ModernUserLog();
            result.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            result.setUserId(cursor.getInt(cursor.getColumnIndex("UserUuid")));
            result.setUserLogType(ModernUserLogType.fromInt(cursor.getInt(cursor.getColumnIndex("UserLogType"))));
            if (result.getUserLogType() == ModernUserLogType.CHANGE_NAME) {
                result.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                result.setNewName(cursor.getString(cursor.getColumnIndex("NewName")));
            }
            else if(result.getUserLogType().getValue() == ModernUserLogType.CHANGE_LANGUAGE.getValue()) {
                result.setLanguage(LanguageManager.LANGUAGE.fromLocaleString(cursor.getString(cursor.getColumnIndex("Language"))));
            }
            else if(result.getUserLogType().getValue() == ModernUserLogType.CHANGE_PICTURE.getValue()) {
                result.setAvatar(cursor.getInt(cursor.getColumnIndex("Avatar")));
            }
        }
        return result;
    }

    /*---------------------------------------------
                    Bind LOG
   ---------------------------------------------*/
    // add Bind log
    public long addModernBindLog(ModernBindLog modernBindLog) {
        long id = -1L;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("BindId", modernBindLog.getBindId());
            values.put("BindLogType", modernBindLog.getBindLogType().getValue());
            id = db.insert("BindLogTable", null, values);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    // get Bind logs
    public List<ModernBindLog> getModernBindsLogs() {
        List<ModernBindLog> modernBindLogs = new ArrayList<>();
        // At most the 30 newest bind logs, newest first.
        final String selectQuery = "SELECT * from BindLogTable order by Id desc limit 30";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor == null)
            return null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModernBindLog bindLog = new ModernBindLog();
            bindLog.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            bindLog.setBindId(cursor.getInt(cursor.getColumnIndex("BindId")));
            bindLog.setBindLogType(BindLogType.fromInt(cursor.getInt(cursor.getColumnIndex("BindLogType"))));
            modernBindLogs.add(bindLog);
            cursor.moveToNext();
        }
        // return Bind log
        return modernBindLogs;
    }

    public ModernBindLog getModernBindLogWithId(int id) {
        final String selectQuery = "SELECT * from BindLogTable WHERE Id = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(id)});
        ModernBindLog result = null;
        if (cursor != null &&cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = new ModernBindLog();
            result.setBindLogType(BindLogType.fromInt(cursor.getInt(cursor.getColumnIndex("BindLogType"))));
            result.setBindId(cursor.getInt(cursor.getColumnIndex("BindId")));
            // The WHERE clause guarantees the row's Id equals the argument, so the argument is
            // used directly.
            result.setId(id);
        }
        return result;
    }

    public long addCurrentPower(PowerLog currentPower){
        long id = -1L;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // No toDate is written here, so the row stays an open interval until
            // updateToDateOfPowerLog sets it. createdAt must be a string SQLite's datetime() can
            // parse, because every read query compares datetime(createdAt).
            values.put("power", currentPower.getPower());
            values.put("deviceId", currentPower.getDeviceUuid());
            values.put("createdAt", currentPower.getDateStr());
            // A Boolean in ContentValues is stored by SQLite as 1 or 0. The readers treat any
            // value above zero as synced.
            values.put("sync", currentPower.isSync());
            id = db.insert("powerHistoryTable", null, values);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Closes a power interval by setting its end time. Once toDate is set, the row becomes
     * eligible for getMomentaryPowerLogForServer.
     */
    public void updateToDateOfPowerLog(String ToDate, long id){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("toDate", ToDate);
            db.update("powerHistoryTable", values, "id= ?", new String[]{String.valueOf(id)});
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PowerLog getLastPowerLogOfDevice(String deviceUuid, long dateInMillis){
        final String selectQuery;
        Date d = new Date(dateInMillis);
        try {
            // Matches rows of the given device whose toDate is unset, either SQL NULL as left by
            // addCurrentPower or the four-letter text 'null'. Only deviceId is copied into the
            // result.
            selectQuery = "SELECT * from powerHistoryTable where datetime(createdAt)  <= '"
                    + TimeManager.convertDateToString(d, "yyyy-MM-dd HH:mm:ss")
                    + "'  and deviceId = ? and (toDate IS NULL or toDate = 'null')  order by createdAt desc  limit 1";
            // TimeManager formats the cutoff as yyyy-MM-dd HH:mm:ss. This is the same text form
            // datetime() returns, so the string comparison orders by time.
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(deviceUuid)});
            if (cursor == null)
                return null;
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                PowerLog powerLog = new PowerLog();
                powerLog.setDeviceUuid(cursor.getString(cursor.getColumnIndex("deviceId")));
                return powerLog;
            }
            else
                return null;
        }catch (Exception e)
        {
            return null;
        }
    }

    public List<PowerLog> getMomentaryPowerLog(long startTimeInMillis, long endTimeInMillis, String deviceUuid){
        List<PowerLog> modernPowerLogs = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Date d1 = new Date(startTimeInMillis);
            Date d2 = new Date(endTimeInMillis);
            // Selects intervals that overlap [start, end) in one of three ways: they start inside
            // the window, they end inside it, or they began before it and end after it. For
            // example, a window from 10:00 to 11:00 picks up 09:30–10:15, 10:20–10:40 and
            // 09:00–12:00. A NULL toDate makes datetime(toDate) NULL, so an open row is matched
            // only by the first case.
            String sql =
                    "SELECT * FROM powerHistoryTable WHERE deviceId = ? and " +
                            "((datetime(createdAt) >= '" + TimeManager.convertDateToString(d1, "yyyy-MM-dd HH:mm:ss") + "' and datetime(createdAt) < '" + TimeManager.convertDateToString(d2, "yyyy-MM-dd HH:mm:ss") + "') or " +
                            "(datetime(toDate) >= '" + TimeManager.convertDateToString(d1, "yyyy-MM-dd HH:mm:ss") + "' and datetime(toDate) < '" + TimeManager.convertDateToString(d2, "yyyy-MM-dd HH:mm:ss") + "' ) or " +
                            "(datetime(createdAt) < '" + TimeManager.convertDateToString(d1, "yyyy-MM-dd HH:mm:ss") + "' and datetime(toDate) > '" + TimeManager.convertDateToString(d2, "yyyy-MM-dd HH:mm:ss") + "' ) )" +
                            " order by datetime(createdAt) asc";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(deviceUuid)});
            if (cursor == null)
                return modernPowerLogs;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                PowerLog powerLog = new PowerLog();
                powerLog.setDeviceUuid(cursor.getString(cursor.getColumnIndex("deviceId")));
                powerLog.setId(cursor.getInt(cursor.getColumnIndex("id")));
                powerLog.setPower(cursor.getInt(cursor.getColumnIndex("power")));
                powerLog.setDateStr(cursor.getString(cursor.getColumnIndex("createdAt")));
                powerLog.setToDateStr(cursor.getString(cursor.getColumnIndex("toDate")));
                // Defaults to false and flips to true only when the stored value is positive, so a
                // NULL or 0 sync column reads as unsynced.
                int sync = cursor.getInt(cursor.getColumnIndex("sync"));
                powerLog.setSync(false);
                if (sync > 0)
                    powerLog.setSync(true);
                modernPowerLogs.add(powerLog);
                cursor.moveToNext();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return modernPowerLogs;
    }

    /**
     * number and lastId are appended as numbers, so they become part of the query text rather than
     * bound arguments.
     */
    public List<SyncPowerLog> getMomentaryPowerLogForServer(String deviceUuid, int number, long lastId){
        List<SyncPowerLog> syncPowerLogs = new ArrayList<>();
        try {
            // Only closed intervals (toDate set) that are not yet synced are returned, in
            // ascending id order. That order lets the caller page by passing the last returned id
            // as lastId, with at most number rows per call. If the query throws, an empty or
            // partial list is returned instead of null.
            final String selectQuery = "SELECT * FROM powerHistoryTable"
                    + " WHERE  sync < 1 and deviceId = ?"
                    + " and id > " + lastId
                    + " AND toDate IS NOT NULL "
                    + " order by id asc"
                    + " limit " + number;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(deviceUuid)});
            if (cursor == null)
                return null;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SyncPowerLog powerLog = new SyncPowerLog();
                powerLog.setFromDate(cursor.getString(cursor.getColumnIndex("createdAt")));
                powerLog.setToDate(cursor.getString(cursor.getColumnIndex("toDate")));
                powerLog.setPower(cursor.getInt(cursor.getColumnIndex("power")));
                powerLog.setId(cursor.getInt(cursor.getColumnIndex("id")));
                syncPowerLogs.add(powerLog);
                cursor.moveToNext();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return syncPowerLogs;
    }

    public void setSyncPower(String deviceUuid, long fromId, long toId){
        // Marks the inclusive id range fromId..toId as synced, for this device only. For example,
        // fromId 5 and toId 9 update ids 5, 6, 7, 8 and 9.
        String UPDATE_SYNC_POWER = "UPDATE powerHistoryTable SET sync = 1"
                + " WHERE "
                + "deviceId = ?"
                + " AND "
                + "id <= " + toId
                + " and "
                + "id >= " + fromId;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(UPDATE_SYNC_POWER, new Object[]{String.valueOf(deviceUuid)});
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*---------------------------------------------
                    Gateway LOG
    ---------------------------------------------*/
    public long addModernGatewayLog(ModernGatewayLog modernGatewayLog) {
        long id = -1L;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues valuesGatewayLog = new ContentValues();

            valuesGatewayLog.put("GatewayLogType", modernGatewayLog.getGatewayLogType().getValue());

            if(modernGatewayLog.getGatewayLogType() == ModernGatewayLogType.SERVER_CONNECTION) {
                // Stored as 1 or 0.
                valuesGatewayLog.put("ServerConnection", modernGatewayLog.isServerConnection());
            }
            else if(modernGatewayLog.getGatewayLogType() == ModernGatewayLogType.CHANGE_NAME || modernGatewayLog.getGatewayLogType() == ModernGatewayLogType.CHANGE_VERSION) {
                valuesGatewayLog.put("LastName", modernGatewayLog.getLastName());
                valuesGatewayLog.put("NewName", modernGatewayLog.getNewName());
            }
            id = db.insert("GatewayLogTable", null, valuesGatewayLog);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

/*---------------------------------------------
                    Device LOG
  ---------------------------------------------*/
    // add Device log
    public long addModernDeviceLog(ModernDeviceLog modernDeviceLog) {
        long id = -1L;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues valuesDeviceLog = new ContentValues();
            valuesDeviceLog.put("DeviceLogType", modernDeviceLog.getDeviceLogType().getValue());
            valuesDeviceLog.put("DeviceName", modernDeviceLog.getDeviceName());
            valuesDeviceLog.put("DeviceUuid", modernDeviceLog.getUuid());
            valuesDeviceLog.put("DeviceType", modernDeviceLog.getDeviceType().getValue());
            // The sub type is stored only for thermostats; it selects the event handling in the
            // CHANGE_STATE branch below.
            if(modernDeviceLog.getDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT) {
                valuesDeviceLog.put("DeviceSubType", modernDeviceLog.getDeviceSubType());
            }

            if (modernDeviceLog.getDeviceLogType() == ModernDeviceLogType.RENAME) {
                valuesDeviceLog.put("LastName", modernDeviceLog.getLastName());
                valuesDeviceLog.put("NewName", modernDeviceLog.getNewName());
            }
            else if (modernDeviceLog.getDeviceLogType() == ModernDeviceLogType.CONNECTION_CHANGE) {
                valuesDeviceLog.put("ConnectionState", modernDeviceLog.getConnectionState().getValue());
            }
            else if (modernDeviceLog.getDeviceLogType().getValue() == ModernDeviceLogType.BATTERY_LEVEL.getValue()) {
                valuesDeviceLog.put("BatteryLevel", modernDeviceLog.getBatteryLevel());
            }
            else if (modernDeviceLog.getDeviceLogType() == ModernDeviceLogType.CHANGE_STATE) {
                // For CHANGE_STATE, the state columns written depend on the device type. Types not
                // listed insert only the common columns.
                switch (modernDeviceLog.getDeviceType()) {
                    case DOOR:
                    case WIFI_DOOR_SENSOR:
                        // There is no null check here. A null door state throws, the outer catch
                        // logs it, nothing is inserted, and -1 is returned. The same applies to
                        // MOTION and SINGLE_POLE_SWITCH.
                        valuesDeviceLog.put("DoorState", modernDeviceLog.getDoorState().getValue());
                        break;
                    case FOUR_POLE_SWITCH:
                        // the third and fourth poles reuse the motion and door state columns
                        if (modernDeviceLog.getFirstPoleSwitch() != null)
                            valuesDeviceLog.put("FirstPoleState", modernDeviceLog.getFirstPoleSwitch().getValue());
                        if (modernDeviceLog.getSecondPoleSwitch() != null)
                            valuesDeviceLog.put("SecondPoleState", modernDeviceLog.getSecondPoleSwitch().getValue());
                        if (modernDeviceLog.getThirdPoleSwitch() != null)
                            valuesDeviceLog.put("MotionState", modernDeviceLog.getThirdPoleSwitch().getValue());
                        if (modernDeviceLog.getFourthPoleSwitch() != null)
                            valuesDeviceLog.put("DoorState", modernDeviceLog.getFourthPoleSwitch().getValue());
                        break;
                    case MOTION:
                        valuesDeviceLog.put("MotionState", modernDeviceLog.getMotionState().getValue());
                        break;
                    case DPST:
                        if (modernDeviceLog.getFirstPoleSwitch() != null)
                            valuesDeviceLog.put("FirstPoleState", modernDeviceLog.getFirstPoleSwitch().getValue());
                        if (modernDeviceLog.getSecondPoleSwitch() != null)
                            valuesDeviceLog.put("SecondPoleState", modernDeviceLog.getSecondPoleSwitch().getValue());
                        break;
                    case PLUG:
                        if (modernDeviceLog.getPlugState() != null)
                            valuesDeviceLog.put("PlugState", modernDeviceLog.getPlugState().getValue());
                        break;
                    // The third pole shares the MotionState column, as with the four-pole switch.
                    case THREE_POLE_SWITCH:
                        if (modernDeviceLog.getFirstPoleSwitch() != null)
                            valuesDeviceLog.put("FirstPoleState", modernDeviceLog.getFirstPoleSwitch().getValue());
                        if (modernDeviceLog.getSecondPoleSwitch() != null)
                            valuesDeviceLog.put("SecondPoleState", modernDeviceLog.getSecondPoleSwitch().getValue());
                        if (modernDeviceLog.getThirdPoleSwitch() != null)
                            valuesDeviceLog.put("MotionState", modernDeviceLog.getThirdPoleSwitch().getValue());
                        break;
                    case SINGLE_POLE_SWITCH:
                        valuesDeviceLog.put("FirstPoleState", modernDeviceLog.getFirstPoleSwitch().getValue());
                        break;
                    case SIREN:
                        // UNKNOWN states are not written, leaving those columns NULL.
                        if (modernDeviceLog.getSirenState() != SirenAlarmingState.UNKNOWN)
                            valuesDeviceLog.put("SirenState", modernDeviceLog.getSirenState().getValue());
                        if (modernDeviceLog.getSirenPlugState() != SirenPowerState.UNKNOWN)
                            valuesDeviceLog.put("SirenPlugState", modernDeviceLog.getSirenPlugState().getValue());
                        break;
                    case SEDNA_THERMOSTAT:
                        // The raw event is always stored. For the VOLKAN sub type, either the
                        // temperature or the event detail is stored next to it, depending on the
                        // event.
                        valuesDeviceLog.put("GeneralEvent", modernDeviceLog.getEvent());
                        if (modernDeviceLog.getDeviceSubType() == SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue()) {
                            VolkanThermostatDevice.ChangeStateLogEvent event = VolkanThermostatDevice.ChangeStateLogEvent.fromValue(modernDeviceLog.getEvent());
                            // Temperature and set-point events carry a temperature; every other
                            // event carries a detail value instead.
                            if(event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_TEMPERATURE || event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_SET_POINT)
                                valuesDeviceLog.put("temperature", modernDeviceLog.getTemperature());
                            else
                                valuesDeviceLog.put("GeneralEventDetail", modernDeviceLog.getEventDetail());
                        }
                        break;
                    default:
                        break;
                }
            }
            id = db.insert("DeviceLogTable", null, valuesDeviceLog);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

	/**
	 * Returns at most the 30 newest device logs, newest first, ordered by descending Id.
	 */
	public List<ModernDeviceLog> getModernDeviceLogs() {
		List<ModernDeviceLog> modernDeviceLogs = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * from DeviceLogTable order by Id desc limit 30", null);
		if (cursor == null)
			return null;
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned, not null.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ModernDeviceLog deviceLog = new ModernDeviceLog();
			deviceLog.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			deviceLog.setDeviceLogType(ModernDeviceLogType.fromInt(cursor.getInt(cursor.getColumnIndex("DeviceLogType"))));
			deviceLog.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
			deviceLog.setUuid(cursor.getString(cursor.getColumnIndex("DeviceUuid")));
			deviceLog.setDeviceType(HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("DeviceType"))));
			// DeviceSubType is read only for Sedna thermostats; other types keep the object's
			// default subtype, and the thermostat branch below depends on it being set first.
			if (deviceLog.getDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT)
				deviceLog.setDeviceSubType(cursor.getInt(cursor.getColumnIndex("DeviceSubType")));

			if (deviceLog.getDeviceLogType() == ModernDeviceLogType.RENAME){
				deviceLog.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
				deviceLog.setNewName(cursor.getString(cursor.getColumnIndex("NewName")));
			}
			else if (deviceLog.getDeviceLogType() == ModernDeviceLogType.CONNECTION_CHANGE)
				deviceLog.setConnectionState(ConnectionState.fromValue(cursor.getInt(cursor.getColumnIndex("ConnectionState"))));
			else if (deviceLog.getDeviceLogType() == ModernDeviceLogType.CHANGE_STATE) {
				// Which state columns are read depends on the device type; types not listed keep
				// only the common fields.
				switch (deviceLog.getDeviceType()) {
					case DOOR:
						deviceLog.setDoorState(DoorState.fromValue(cursor.getInt(cursor.getColumnIndex("DoorState"))));
						break;
					case DPST:
						deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
						deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
						break;
					case SINGLE_POLE_SWITCH:
						deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
						deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
						break;
					case MOTION:
						deviceLog.setMotionState(MotionState.fromValue(cursor.getInt(cursor.getColumnIndex("MotionState"))));
						break;
					case PLUG:
						deviceLog.setPlugState(PlugState.fromValue(cursor.getInt(cursor.getColumnIndex("PlugState"))));
						break;
					case THREE_POLE_SWITCH:
						// the third pole is stored in the MotionState column
						deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
						deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
						deviceLog.setThirdPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("MotionState"))));
						break;
					case FOUR_POLE_SWITCH:
						// the third and fourth poles are stored in the MotionState and DoorState columns
						deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
						deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
						deviceLog.setThirdPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("MotionState"))));
						deviceLog.setFourthPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("DoorState"))));
						break;
					case SIREN:
						deviceLog.setSirenState(SirenAlarmingState.fromValue(cursor.getInt(cursor.getColumnIndex("SirenState"))));
						break;
					case SEDNA_THERMOSTAT:
						deviceLog.setEvent(cursor.getInt(cursor.getColumnIndex("GeneralEvent")));
						// Only the Volkan subtype carries more detail; any other Sedna thermostat
						// keeps just the raw event code.
						if(deviceLog.getDeviceSubType() == SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue()){
							VolkanThermostatDevice.ChangeStateLogEvent event = VolkanThermostatDevice.ChangeStateLogEvent.fromValue(deviceLog.getEvent());
							// Set point and temperature events store a float in the temperature
							// column, while every other Volkan event stores an int in
							// GeneralEventDetail. A new event type must pick one column on both
							// the write and read side.
							if(event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_SET_POINT || event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_TEMPERATURE)
								deviceLog.setTemperature(cursor.getFloat(cursor.getColumnIndex("temperature")));
							else
								deviceLog.setEventDetail(cursor.getInt(cursor.getColumnIndex("GeneralEventDetail")));
						}
						break;
					default:
						break;
				}

			}
			modernDeviceLogs.add(deviceLog);
			cursor.moveToNext();
		}
		return modernDeviceLogs;
    }

	/**
	 * Returns the device log with the given Id, or null when no such row exists.
	 */
	public ModernDeviceLog getModernDeviceLogWithId(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * from DeviceLogTable WHERE Id = ?", new String[]{String.valueOf(id)});
		// The count check keeps an empty cursor from being read at position -1.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			ModernDeviceLog deviceLog = new ModernDeviceLog();
			deviceLog.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			deviceLog.setDeviceLogType(ModernDeviceLogType.fromInt(cursor.getInt(cursor.getColumnIndex("DeviceLogType"))));
			deviceLog.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
			deviceLog.setUuid(cursor.getString(cursor.getColumnIndex("DeviceUuid")));
			deviceLog.setDeviceType(HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("DeviceType"))));
			if (deviceLog.getDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT)
				deviceLog.setDeviceSubType(cursor.getInt(cursor.getColumnIndex("DeviceSubType")));

			if (deviceLog.getDeviceLogType() == ModernDeviceLogType.RENAME){
				deviceLog.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
				deviceLog.setNewName(cursor.getString(cursor.getColumnIndex("NewName")));
			}
			else if (deviceLog.getDeviceLogType() == ModernDeviceLogType.CONNECTION_CHANGE)
				deviceLog.setConnectionState(ConnectionState.fromValue(cursor.getInt(cursor.getColumnIndex("ConnectionState"))));
			else if (deviceLog.getDeviceLogType() == ModernDeviceLogType.CHANGE_STATE) {
				switch (deviceLog.getDeviceType()) {
					case DOOR:
						deviceLog.setDoorState(DoorState.fromValue(cursor.getInt(cursor.getColumnIndex("DoorState"))));
						break;
					case DPST:
						deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
						deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
						break;
					case SINGLE_POLE_SWITCH:
						deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
						deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
						break;
					case MOTION:
						deviceLog.setMotionState(MotionState.fromValue(cursor.getInt(cursor.getColumnIndex("MotionState"))));
						break;
					case PLUG:
						deviceLog.setPlugState(PlugState.fromValue(cursor.getInt(cursor.getColumnIndex("PlugState"))));
						break;
					// Same column reuse as in getModernDeviceLogs: the third pole lives in
					// MotionState.
					case THREE_POLE_SWITCH:
						deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
						deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
						deviceLog.setThirdPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("MotionState"))));
						break;
					// Same column reuse as in getModernDeviceLogs: the third and fourth poles live
					// in MotionState and DoorState.
					case FOUR_POLE_SWITCH:
						deviceLog.setFirstPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("FirstPoleState"))));
						deviceLog.setSecondPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("SecondPoleState"))));
						deviceLog.setThirdPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("MotionState"))));
						deviceLog.setFourthPoleSwitch(PoleSwitchState.fromValue(cursor.getInt(cursor.getColumnIndex("DoorState"))));
						break;
					case SIREN:
						deviceLog.setSirenState(SirenAlarmingState.fromValue(cursor.getInt(cursor.getColumnIndex("SirenState"))));
						break;
					case SEDNA_THERMOSTAT:
						deviceLog.setEvent(cursor.getInt(cursor.getColumnIndex("GeneralEvent")));
						if(deviceLog.getDeviceSubType() == SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue()){
							VolkanThermostatDevice.ChangeStateLogEvent event = VolkanThermostatDevice.ChangeStateLogEvent.fromValue(deviceLog.getEvent());
							if(event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_SET_POINT || event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_TEMPERATURE)
								deviceLog.setTemperature(cursor.getFloat(cursor.getColumnIndex("temperature")));
							else
								deviceLog.setEventDetail(cursor.getInt(cursor.getColumnIndex("GeneralEventDetail")));
						}
						break;
					default:
						break;
				}

			}
			return deviceLog;
		}
		return null;
	}

	/**
	 * Any exception is printed and dropped, and the insert result is not checked, so a caller
	 * cannot tell whether the log row was written.
	 */
	public void addBasicLog(ModernLog modernLog) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("Type", modernLog.getLogType().getValue());
			values.put("Date", modernLog.getLogDate());
			values.put("EnText", modernLog.getEnText());
			values.put("FaText", modernLog.getFaText());
			values.put("FunctorType", modernLog.getFunctorType().getValue());
			values.put("HasDeviceLogId", modernLog.isHasDeviceLogId());
			values.put("HasUserLogId", modernLog.isHasUserLogId());
			values.put("HasBindLogId", modernLog.isHasBindId());
			values.put("HasGwLogId", modernLog.isHasGatewayId());
			values.put("HasScenarioLogId", modernLog.isHasScenarioId());

			// Each optional id column is written only when its flag is set, so the flag columns
			// above tell readers which id columns hold real values.
			if (modernLog.isHasDeviceLogId())
				values.put("DeviceLogId", Long.valueOf(modernLog.getDeviceLogId()));
			// FunctorUserId is gated by the separate functor flag, which has no column of its own;
			// on read the functor id is restored only when FunctorType is USER, so the two sides
			// must stay in step.
			if (modernLog.isHasFunctorLogId())
				values.put("FunctorUserId", Long.valueOf(modernLog.getFunctorUserId()));
			if (modernLog.isHasUserLogId())
				values.put("UserLogId", Long.valueOf(modernLog.getUserLogId()));
			if (modernLog.isHasBindId())
				values.put("BindLogId", Long.valueOf(modernLog.getBindId()));
			if (modernLog.isHasGatewayId())
				values.put("GwLogId", Long.valueOf(modernLog.getGatewayLogId()));
			if (modernLog.isHasScenarioId())
				values.put("ScenarioLogId", Long.valueOf(modernLog.getScenarioLogId()));

			db.insert("LogTable", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at most the 30 newest general logs, newest first, ordered by descending Id.
	 */
	public List<ModernLog> getLastBasicModernLog() {
		List<ModernLog> basicLogs = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * from LogTable order by Id desc limit 30", null);
		if (cursor == null)
			return null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ModernLog basicLog = new ModernLog();

			basicLog.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			basicLog.setLogType(ModernLogType.fromInt(cursor.getInt(cursor.getColumnIndex("Type"))));

			basicLog.setLogDate(cursor.getString(cursor.getColumnIndex("Date")));
			basicLog.setFaText(cursor.getString(cursor.getColumnIndex("FaText")));
			basicLog.setEnText(cursor.getString(cursor.getColumnIndex("EnText")));
			// The Has* flags were written as Booleans, which SQLite keeps as 1 or 0, so any value
			// above zero means the matching id column holds a value.
			if (cursor.getInt(cursor.getColumnIndex("HasDeviceLogId")) > 0)
				basicLog.setDeviceLogId(cursor.getInt(cursor.getColumnIndex("DeviceLogId")));
			// The functor id is restored by subject type, not by a stored flag, because no
			// HasFunctorLogId column is written by addBasicLog.
			if (SubjectType.fromInt(cursor.getInt(cursor.getColumnIndex("FunctorType"))) == SubjectType.USER)
				basicLog.setFunctorUserId(cursor.getInt(cursor.getColumnIndex("FunctorUserId")));
			if (cursor.getInt(cursor.getColumnIndex("HasUserLogId")) > 0)
				basicLog.setUserLogId(cursor.getInt(cursor.getColumnIndex("UserLogId")));
			if (cursor.getInt(cursor.getColumnIndex("HasBindLogId")) > 0)
				basicLog.setBindId(cursor.getInt(cursor.getColumnIndex("BindLogId")));
			if (cursor.getInt(cursor.getColumnIndex("HasGwLogId")) > 0)
				basicLog.setGatewayLogId(cursor.getInt(cursor.getColumnIndex("GwLogId")));
			basicLogs.add(basicLog);
			cursor.moveToNext();
		}

		return basicLogs;
	}

	/**
	 * Returns the new row id, or -1 if the insert fails or any exception is thrown while building
	 * the row.
	 */
	public long addUser(UserObj user) {
		long result = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("Name", user.getName());
			values.put("IsGateway", user.isGateway());
			// A gateway row stores only Name and IsGateway; every other column is left out of the
			// insert.
			if (!user.isGateway()) {
				values.put("AvatarId", user.getAvatarId());
				values.put("ConnectionType", user.getUserConnectionType().getValue());
				values.put("Token", user.getToken());
				values.put("ServerToken", user.getServerToken());
				values.put("Mac", user.getMac());
				values.put("RequestState", user.getRequestState().getValue());
				values.put("IsSync", user.isSyncServer());
				values.put("DeviceOs", user.getDeviceOs());
				// Language is stored as its locale string, not as the enum value.
				values.put("Language", LanguageManager.LANGUAGE.getLocaleString(user.getLanguage()));
				// A fresh random Uuid is made on every insert and is not taken from the user
				// object, so adding the same user twice gives two different Uuids.
				values.put("Uuid", UUID.randomUUID().toString());
				// Optional values are left out of the insert rather than written as null when
				// absent.
				if (user.HasPushToken())
					values.put("PushToken", user.getPushToken());
				if (user.getLastAccessdate() != null)
					values.put("LastAccess", user.getLastAccessdate());
				values.put("OsVersion", user.getOsVersion());
				values.put("MobileModel", user.getMobileModel());
				values.put("MobileBrand", user.getMobileBrand());
				if (user.getRegisterDateTime() != null)
					values.put("registerDateTime", user.getRegisterDateTime());
				if (user.getAcceptedDateTime() != null)
					values.put("acceptedDateTime", user.getAcceptedDateTime());
				if (user.getRejectedDateTime() != null)
					values.put("rejectedDateTime", user.getRejectedDateTime());
				if (user.getRemovedDateTime() != null)
					values.put("removedDateTime", user.getRemovedDateTime());
				values.put("PushNotificationId", user.isPushNotificationEnable());
				values.put("bindNotification", user.getPermissions().getBindNotification().getValue());
				values.put("changeSettingPermission", user.getPermissions().hasChangeSettingPermission());
				values.put("changeDevicePermission", user.getPermissions().hasDevicePermission());
				values.put("createBindPermission", user.getPermissions().hasCreateBindPermission());
				values.put("enableBindPermission", user.getPermissions().hasEnableBindPermission());
				values.put("createScenarioPermission", user.getPermissions().hasCreateScenarioPermission());
				values.put("runScenarioPermission", user.getPermissions().hasRunScenarioPermission());
			}
			result = db.insert("UserTable", null, values);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the Uuid of the first user whose Token matches, or null if none does.
	 */
	public String getUserUuid(String token) {
		String uuid = null;
		SQLiteDatabase db = this.getReadableDatabase();
		String Query = "SELECT Uuid FROM UserTable WHERE Token = ?";
		Cursor cursor = db.rawQuery(Query, new String[]{token});
		if (cursor == null)
			return null;
		cursor.moveToFirst();
		// The body runs at most once because of the break, so only the first matching row is used.
		while (!cursor.isAfterLast()) {
			uuid = cursor.getString(cursor.getColumnIndex("Uuid"));
			cursor.close();
			break;
		}
		return uuid;
	}

    /**
     * Returns only users whose RequestState is ACCEPTED or SUSPENDED, keyed by token, so a later
     * row with the same token replaces an earlier one. Returns null when the cursor is null and an
     * empty map when no rows match.
     */
    public HashMap<String, UserObj> getAllUser() {
        HashMap<String, UserObj> userList = new HashMap<String, UserObj>();
        String selectQuery = "SELECT * from UserTable where RequestState IN (" + UserRequestState.ACCEPTED.getValue() + " , " + UserRequestState.SUSPENDED.getValue() + ")";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserObj ml = new UserObj();
            ml.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            ml.setName(cursor.getString(cursor.getColumnIndex("Name")));
            ml.setGateway(cursor.getInt(cursor.getColumnIndex("IsGateway")) != 0);
            // Gateway rows carry only Id, Name and IsGateway. Every other field keeps the UserObj
            // default.
            if (!ml.isGateway()) {
                ml.setAvatarId(cursor.getInt(cursor.getColumnIndex("AvatarId")));
                ml.setOsVersion(cursor.getString(cursor.getColumnIndex("OsVersion")));
                ml.setLastAccessDate(cursor.getString(cursor.getColumnIndex("LastAccess")));
                ml.setMac(cursor.getString(cursor.getColumnIndex("Mac")));
                ml.setMobileBrand(cursor.getString(cursor.getColumnIndex("MobileBrand")));
                ml.setMobileModel(cursor.getString(cursor.getColumnIndex("MobileModel")));
                ml.setPushToken(cursor.getString(cursor.getColumnIndex("PushToken")));
                ml.setRequestState(UserRequestState.fromInt(cursor.getInt(cursor.getColumnIndex("RequestState"))));
                ml.setUserConnectionType(UserConnectionType.fromInt(cursor.getInt(cursor.getColumnIndex("ConnectionType"))));
                ml.setToken(cursor.getString(cursor.getColumnIndex("Token")));
                ml.setServerToken(cursor.getString(cursor.getColumnIndex("ServerToken")));

                ml.setDeviceOs(cursor.getString(cursor.getColumnIndex("DeviceOs")));

                ml.setLanguage(LanguageManager.LANGUAGE.fromLocaleString(cursor.getString(cursor.getColumnIndex("Language"))));
                ml.setUserUuid(cursor.getString(cursor.getColumnIndex("Uuid")));
                ml.setPushNotificationEnable(cursor.getInt(cursor.getColumnIndex("PushNotificationId")) != 0);
                ml.setSyncServer(cursor.getInt(cursor.getColumnIndex("IsSync")) != 0);

                // Null date columns are skipped rather than read, so the object keeps its own
                // default instead of a null string.
                if (!cursor.isNull(cursor.getColumnIndex("registerDateTime")))
                    ml.setRegisterDateTime(cursor.getString(cursor.getColumnIndex("registerDateTime")));

                if (!cursor.isNull(cursor.getColumnIndex("acceptedDateTime")))
                    ml.setAcceptedDateTime(cursor.getString(cursor.getColumnIndex("acceptedDateTime")));

                if (!cursor.isNull(cursor.getColumnIndex("rejectedDateTime")))
                    ml.setRejectedDateTime(cursor.getString(cursor.getColumnIndex("rejectedDateTime")));

                if (!cursor.isNull(cursor.getColumnIndex("removedDateTime")))
                    ml.setRemovedDateTime(cursor.getString(cursor.getColumnIndex("removedDateTime")));

                // A null bindNotification column falls back to NO_PUSH_TOKEN.
                UserBindNotificationStatus bindNotification = UserBindNotificationStatus.NO_PUSH_TOKEN;
                if (!cursor.isNull(cursor.getColumnIndex("bindNotification")))
                    bindNotification = UserBindNotificationStatus.Companion.fromValue(cursor.getInt(cursor.getColumnIndex("bindNotification")));

                // This must run after the stored value is read. A user without a push token always
                // ends up NO_PUSH_TOKEN, whatever the column holds.
                if (!ml.HasPushToken())
                    bindNotification = UserBindNotificationStatus.NO_PUSH_TOKEN;

                // Permissions missing from the row default to granted
                boolean changeSettingPermission = true;
                if (!cursor.isNull(cursor.getColumnIndex("changeSettingPermission")))
                    changeSettingPermission = cursor.getInt(cursor.getColumnIndex("changeSettingPermission")) != 0;

                boolean changeDevicePermission = true;
                if (!cursor.isNull(cursor.getColumnIndex("changeDevicePermission")))
                    changeDevicePermission = cursor.getInt(cursor.getColumnIndex("changeDevicePermission")) != 0;

                boolean createBindPermission = true;
                if (!cursor.isNull(cursor.getColumnIndex("createBindPermission")))
                    createBindPermission = cursor.getInt(cursor.getColumnIndex("createBindPermission")) != 0;

                boolean enableBindPermission = true;
                if (!cursor.isNull(cursor.getColumnIndex("enableBindPermission")))
                    enableBindPermission = cursor.getInt(cursor.getColumnIndex("enableBindPermission")) != 0;

                boolean createScenarioPermission = true;
                if (!cursor.isNull(cursor.getColumnIndex("createScenarioPermission")))
                    createScenarioPermission = cursor.getInt(cursor.getColumnIndex("createScenarioPermission")) != 0;

                boolean runScenarioPermission = true;
                if (!cursor.isNull(cursor.getColumnIndex("runScenarioPermission")))
                    runScenarioPermission = cursor.getInt(cursor.getColumnIndex("runScenarioPermission")) != 0;

                ml.setPermissions(new UserPermissions(bindNotification, changeSettingPermission, changeDevicePermission, createBindPermission, enableBindPermission, createScenarioPermission, runScenarioPermission));
            }
            userList.put(ml.getToken(), ml);
            cursor.moveToNext();
        }
        return userList;
    }

    /**
     * Returns the Id of the first row with this token, or -1 when the cursor is null or no row
     * matches.
     */
    public int getUserId(String token) {
        String selectQuery = "SELECT Id FROM UserTable WHERE Token= ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{token});
        if (cursor == null) {
            return -1;
        }
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            return -1;
        }
        int res = cursor.getInt(cursor.getColumnIndex("Id"));

        cursor.close();

        return res;
    }

    /**
     * Matches the row by token, so a user whose token is not in UserTable updates nothing. Any
     * exception is printed and swallowed, so callers get no failure signal.
     */
    public void editUser(UserObj newUser) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Name", newUser.getName());
            values.put("AvatarId", newUser.getAvatarId());

            // For gateway users only Name, AvatarId and IsGateway are written. The remaining
            // columns keep their stored values.
            if (!newUser.isGateway())
            {
                values.put("ConnectionType", newUser.getUserConnectionType().getValue());
                values.put("Token", newUser.getToken());
                values.put("ServerToken", newUser.getServerToken());
                values.put("Mac", newUser.getMac());
                values.put("RequestState", newUser.getRequestState().getValue());
                values.put("Language", LanguageManager.LANGUAGE.getLocaleString(newUser.getLanguage()));
                values.put("Uuid", newUser.getUserUuid());
                // A null last-access time or date is left out of the update, so the stored value
                // stays. These columns cannot be cleared through this method.
                if (newUser.getLastAccessdate() != null)
                    values.put("LastAccess", newUser.getLastAccessdate());
                values.put("OsVersion", newUser.getOsVersion());

                values.put("MobileModel", newUser.getMobileModel());
                values.put("MobileBrand", newUser.getMobileBrand());
                values.put("PushNotificationId", newUser.isPushNotificationEnable());
                values.put("PushToken", newUser.getPushToken());
                values.put("IsSync", newUser.isSyncServer());
                values.put("DeviceOs", newUser.getDeviceOs());

                if (newUser.getRegisterDateTime() != null)
                    values.put("registerDateTime", newUser.getRegisterDateTime());
                if (newUser.getAcceptedDateTime() != null)
                    values.put("acceptedDateTime", newUser.getAcceptedDateTime());
                if (newUser.getRejectedDateTime() != null)
                    values.put("rejectedDateTime", newUser.getRejectedDateTime());
                if (newUser.getRemovedDateTime() != null)
                    values.put("removedDateTime", newUser.getRemovedDateTime());


                // getPermissions() is dereferenced for every non-gateway user, so it must not be
                // null here.
                values.put("bindNotification", newUser.getPermissions().getBindNotification().getValue());
                values.put("changeSettingPermission", newUser.getPermissions().hasChangeSettingPermission());
                values.put("changeDevicePermission", newUser.getPermissions().hasDevicePermission());
                values.put("createBindPermission", newUser.getPermissions().hasCreateBindPermission());
                values.put("enableBindPermission", newUser.getPermissions().hasEnableBindPermission());
                values.put("createScenarioPermission", newUser.getPermissions().hasCreateScenarioPermission());
                values.put("runScenarioPermission", newUser.getPermissions().hasRunScenarioPermission());

            }

            values.put("IsGateway", newUser.isGateway());
            db.update("UserTable", values, " Token = ?", new String[]{newUser.getToken()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed insert is not reported. SQLiteDatabase.insert signals errors by returning -1, which
     * is ignored, and exceptions are printed and swallowed.
     */
    public void addPairedBleDevice(PairedBleDevice pairedDevice) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("Uuid", pairedDevice.getUuid());
            values.put("Name", pairedDevice.getName());
            values.put("Address", pairedDevice.getAddress());
            values.put("AliasName", pairedDevice.getAliasName());

            values.put("Type", pairedDevice.getType().getValue());
            values.put("roomId", pairedDevice.getRoomId());
            // Only door and motion devices store a state. Other types leave DoorState and
            // MotionState unset.
            switch (pairedDevice.getType()) {
                case DOOR:
                    values.put("DoorState", pairedDevice.getDoorState().getValue());
                    break;
                case MOTION:
                    values.put("MotionState", pairedDevice.getMotionState().getValue());
                    break;
            }

            // Inserting Row
            db.insert("BleTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list, never null, when the cursor is null or the table is empty.
     */
    public List<PairedBleDevice> getPairedDevices() {
        List<PairedBleDevice> pairedDevices = new ArrayList<PairedBleDevice>();
        String selectQuery = "SELECT * from BleTable";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor == null) {
            return pairedDevices;
        }

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            PairedBleDevice bleDevice = new PairedBleDevice();
            bleDevice.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            bleDevice.setUuid(cursor.getString(cursor.getColumnIndex("Uuid")));
            bleDevice.setAliasName(cursor.getString(cursor.getColumnIndex("AliasName")));
            bleDevice.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            bleDevice.setType(HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("Type"))));
            bleDevice.setName(cursor.getString(cursor.getColumnIndex("Name")));
            bleDevice.setRoomId(cursor.getInt(cursor.getColumnIndex("roomId")));
            // The state column is read only for the device types that store one in
            // addPairedBleDevice.
            switch (bleDevice.getType()) {
                case DOOR:
                    bleDevice.setDoorState(DoorState.fromValue(cursor.getInt(cursor.getColumnIndex("DoorState"))));
                    break;
                case MOTION:
                    bleDevice.setMotionState(MotionState.fromValue(cursor.getInt(cursor.getColumnIndex("MotionState"))));
                    break;
            }

            pairedDevices.add(bleDevice);
            cursor.moveToNext();
        }
        return pairedDevices;
    }

    /**
     * A null roomId writes SQL NULL, which detaches the device from any room. Returns true even
     * when no row has this address.
     */
    public boolean editBleDeviceRoomId(String macAddress, Integer roomId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (roomId == null)
                values.putNull("roomId");
            else
                values.put("roomId", roomId);

            db.update("BleTable", values, " Address = ?", new String[]{macAddress});

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true whenever no exception occurs, even when no row has this address.
     */
    public boolean editBleDeviceName(String macAddress, String deviceName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("AliasName", deviceName);

            db.update("BleTable", values, " Address = ?", new String[]{macAddress});

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean removeDevice(String macAddress) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // delete returns the number of rows removed, which is never negative. The method
            // therefore returns true whenever no exception occurs, including when nothing was
            // deleted.
            int result = db.delete("BleTable", "Address = ?", new String[]{macAddress});
            if (result >= 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts the automation, then its conditions, then its actions. When inTransactionDb is
     * given, all inserts go through it and no transaction is begun or ended here, so the caller
     * controls atomicity. When it is null, the writable database is used. Exceptions from the
     * parent insert are not caught.
     */
    public long addNewAutomation(Automation automation, SQLiteDatabase inTransactionDb)
    {
        SQLiteDatabase db = inTransactionDb;
        if(db == null)
            db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // A preset id is inserted as-is, and the children are linked to that id rather than to the
        // returned row id.
        if(automation.getId() != null)
            values.put("id", automation.getId());
        values.put("name", automation.getName());
        values.put("enable", automation.getEnable());
        values.put("delay", automation.getDelay());
        values.put("periodType", automation.getPeriodType().getValue());
        // Time bounds are stored only for CUSTOM periods. getAllAutomations reads them back only
        // for CUSTOM as well.
        if(automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
            values.put("fromTime", automation.getFromTime());
            values.put("endTime", automation.getEndTime());
        }
        values.put("repeat", automation.encodeRepeat());

        long lastId = db.insert("automationTable", null, values);

        for(AutomationCondition condition:automation.getConditionList()) {
            if (automation.getId() != null)
                condition.setAutomationId(automation.getId());
            else
                condition.setAutomationId(lastId);
            // The condition's id becomes the insert result, which is -1 if the insert failed.
            condition.setId(addNewCondition(condition, db));
        }

        for(AutomationAction action:automation.getActionList()) {
            if (automation.getId() != null)
                action.setAutomationId(automation.getId());
            else
                action.setAutomationId(lastId);
            action.setId(addNewAction(action, db));
        }

        return lastId;
    }

    /**
     * Stores the action's type, owner and JSON parameters. Returns the new row id, or -1 on an
     * exception or a failed insert.
     */
    private long addNewAction(AutomationAction action, SQLiteDatabase inTransactionDb) {
        try {
            SQLiteDatabase db = inTransactionDb;
            if(db == null)
                db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("type", action.getType().getValue());
            values.put("automationId", action.getAutomationId());
            values.put("parameters", action.toJson().toString());
            return db.insert("automationActionTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Same layout and return rule as addNewAction, written to the condition table.
     */
    private long addNewCondition(AutomationCondition condition, SQLiteDatabase inTransactionDb) {
        try {
            SQLiteDatabase db = inTransactionDb;
            if(db == null)
                db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("type", condition.getType().getValue());
            values.put("automationId", condition.getAutomationId());
            values.put("parameters", condition.toJson().toString());
            return db.insert("automationConditionTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Rows are read in id order. Each automation costs two more queries, one for its conditions
     * and one for its actions.
     */
    public ConcurrentHashMap<Long, Automation> getAllAutomations() {
        ConcurrentHashMap<Long, Automation> automationMap = new ConcurrentHashMap<>();
        String selectQuery = "SELECT * from automationTable order by id";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor == null)
            return automationMap;

        // An empty table returns the empty map before the cursor is positioned.
        if(cursor.getCount() == 0) {
            cursor.close();
            return automationMap;
        }

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            // A row that throws while being read is printed and skipped. The remaining automations
            // are still loaded.
            try {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // Any positive value counts as enabled. Zero and negative values count as
                // disabled.
                boolean isEnable = cursor.getInt(cursor.getColumnIndex("enable")) > 0;
                AutomationPeriodType periodType = AutomationPeriodType.Companion.fromValue(cursor.getInt(cursor.getColumnIndex("periodType")));
                String fromTime = null;
                String endTime = null;
                if(periodType == AutomationPeriodType.CUSTOM) {
                    fromTime = cursor.getString(cursor.getColumnIndex("fromTime"));
                    endTime = cursor.getString(cursor.getColumnIndex("endTime"));
                }
                int delay = cursor.getInt(cursor.getColumnIndex("delay"));
                int repeat = cursor.getInt(cursor.getColumnIndex("repeat"));

                List<AutomationCondition> conditionList = getAutomationConditions(id);
                List<AutomationAction> actionList = getAutomationActions(id);

                Automation automation = new Automation(id, name, isEnable, periodType, fromTime, endTime, delay, repeat, conditionList, actionList);

                automationMap.put(automation.getId(), automation);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();

        return automationMap;
    }

    /**
     * Loads the actions of one automation in ascending row id order. Rows with null parameters,
     * JSON that fails to parse, or a type with no matching branch are skipped, so the list can be
     * shorter than the row count. With no rows, the result is an empty list.
     */
    private List<AutomationAction> getAutomationActions(long automationId) {
        List<AutomationAction> result = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * from automationActionTable WHERE automationId = ?  order by id";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(automationId)});

        if (cursor == null)
            return result;

        if (cursor.getCount() == 0) {
            cursor.close();
            return result;
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long actionId = cursor.getLong(cursor.getColumnIndex("id"));
            int actionTypeInt = cursor.getInt(cursor.getColumnIndex("type"));
            AutomationActionType type = AutomationActionType.Companion.fromValue(actionTypeInt);
            String parameters = cursor.getString(cursor.getColumnIndex("parameters"));

            if (parameters == null) {
                // The cursor must be advanced before continue, or the loop would read the same row
                // forever.
                cursor.moveToNext();
                continue;
            }

            AutomationAction action = null;
            try {
                JSONObject jsonObject = new JSONObject(parameters);
                switch (type) {
                    case DEVICE:
                        // This generic action is built only to read the device type, which picks
                        // the concrete class; that class then parses the same JSON again.
                        DeviceAutomationAction deviceAction = new DeviceAutomationAction(jsonObject);
                        // A device type with no case here leaves action null, so that row is
                        // silently left out of the result.
                        switch (deviceAction.getDeviceType()) {
                            case TV_IR_REMOTE:
                                action = new TvAutomationAction(jsonObject);
                                break;
                            case SPLIT_IR_REMOTE:
                                action = new TuyaSplitAutomationAction(jsonObject);
                                break;
                            // All four switch kinds map to the same lamp action class.
                            case DPST:
                            case SINGLE_POLE_SWITCH:
                            case THREE_POLE_SWITCH:
                            case FOUR_POLE_SWITCH:
                                action = new LampAutomationAction(jsonObject);
                                break;
                            case PLUG:
                                action = new PlugAutomationAction(jsonObject);
                                break;
                            case SIREN:
                                action = new SirenAutomationAction(jsonObject);
                                break;
                            case SEDNA_THERMOSTAT:
                                action = new VolkanAutomationAction(jsonObject);
                                break;
                            case EVAPORATE_COOLER:
                                action = new CoolerAutomationAction(jsonObject);
                                break;
                            case CURTAIN:
                                action = new CurtainAutomationAction(jsonObject);
                                break;
                            case RELAY4:
                                action = new RelayAutomationAction(jsonObject);
                                break;
                            case PRIVIFEN_THERMOSTAT:
                                action = new PrivifenThermostatAutomationAction(jsonObject);
                                break;
                            case TOILET_SWITCH:
                                action = new ToiletAutomationAction(jsonObject);
                                break;
                            case DOOR_BELL:
                                action = new DoorBellAutomationAction(jsonObject);
                                break;
                            case ELEVATOR_SWITCH:
                                action = new ElevatorAutomationAction(jsonObject);
                                break;
                            case CURTAIN_LAMP:
                                action = new CurtainLampAutomationAction(jsonObject);
                                break;
                        }
                        break;
                    case SCENARIO:
                        action = new ScenarioAutomationAction(jsonObject);
                        break;
                    // CALL and SMS rows are both built as the same action class.
                    case CALL:
                    case SMS:
                        action = new CallSMSAutomationAction(jsonObject);
                        break;
                    case EMAIL:
                        action = new EmailAutomationAction(jsonObject);
                        break;
                    // NOTIFICATION rows use the plain AutomationAction with no subclass.
                    case NOTIFICATION:
                        action = new AutomationAction(jsonObject);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (action != null) {
                // The row id and owner id always come from the table columns, set after
                // construction, whatever the JSON holds.
                action.setId(actionId);
                action.setAutomationId(automationId);
                result.add(action);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    /**
     * Loads the conditions of one automation in ascending row id order, with the same skipping
     * rules as getAutomationActions: null parameters, unparsable JSON or an unmatched type drop
     * the row.
     */
    private List<AutomationCondition> getAutomationConditions(long automationId) {
        List<AutomationCondition> result = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * from automationConditionTable WHERE automationId = ?  order by id";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(automationId)});

        if (cursor == null)
            return result;

        if (cursor.getCount() == 0) {
            cursor.close();
            return result;
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Despite its name, this holds the condition row's id.
            long actionId = cursor.getLong(cursor.getColumnIndex("id"));
            int actionTypeInt = cursor.getInt(cursor.getColumnIndex("type"));
            AutomationConditionType type = AutomationConditionType.Companion.fromValue(actionTypeInt);
            String parameters = cursor.getString(cursor.getColumnIndex("parameters"));

            if (parameters == null) {
                cursor.moveToNext();
                continue;
            }

            AutomationCondition condition = null;
            try {
                JSONObject jsonObject = new JSONObject(parameters);
                switch (type) {
                    case DEVICE:
                        // Built only to read the device type; the chosen condition class parses
                        // the same JSON again. Unlisted device types leave condition null and the
                        // row is skipped.
                        DeviceAutomationCondition deviceCondition = new DeviceAutomationCondition(jsonObject);
                        switch (deviceCondition.getDeviceType()) {
                            case MOTION:
                            case WIFI_MOTION_SENSOR:
                                condition = new MotionSensorAutomationCondition(jsonObject);
                                break;
                            case DPST:
                            case SINGLE_POLE_SWITCH:
                            case THREE_POLE_SWITCH:
                            case FOUR_POLE_SWITCH:
                                // The four switch kinds share one condition class, which alone
                                // among these also receives the concrete device type.
                                condition = new LampAutomationCondition(jsonObject, deviceCondition.getDeviceType());
                                break;
                            case PLUG:
                                condition = new PlugAutomationCondition(jsonObject);
                                break;
                            case SIREN:
                                condition = new SirenAutomationCondition(jsonObject);
                                break;
                            // Both thermostat models share one condition class here, while actions
                            // use a separate class per model.
                            case SEDNA_THERMOSTAT:
                            case PRIVIFEN_THERMOSTAT:
                                condition = new ThermostatAutomationCondition(jsonObject);
                                break;
                            case EVAPORATE_COOLER:
                                condition = new CoolerAutomationCondition(jsonObject);
                                break;
                            case CURTAIN:
                                condition = new CurtainAutomationCondition(jsonObject);
                                break;
                            case RELAY4:
                                condition = new RelayAutomationCondition(jsonObject);
                                break;
                            case TOILET_SWITCH:
                                condition = new ToiletAutomationCondition(jsonObject);
                                break;
                            case DOOR_BELL:
                                condition = new DoorBellAutomationCondition(jsonObject);
                                break;
                            case ELEVATOR_SWITCH:
                                condition = new ElevatorAutomationCondition(jsonObject);
                                break;
                            case MULTI_PURPOSE_SENSOR:
                                condition = new MultiSensorAutomationCondition(jsonObject);
                                break;
                            case CURTAIN_LAMP:
                                condition = new CurtainLampAutomationCondition(jsonObject);
                                break;
                            // Both door sensor kinds share one condition class, as the two motion
                            // sensor kinds above do.
                            case DOOR:
                            case WIFI_DOOR_SENSOR:
                                condition = new DoorSensorAutomationCondition(jsonObject);
                                break;
                        }
                        break;
                    case TIME:
                        condition = new TimeAutomationCondition(jsonObject);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (condition != null) {
                condition.setId(actionId);
                condition.setAutomationId(automationId);
                result.add(condition);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    /**
     * Rewrites the header row, then replaces every condition and action: old child rows are
     * deleted and the current lists are inserted again. Each condition and action therefore gets a
     * new row id, which is written back onto the object. Any exception is logged and swallowed,
     * and the caller gets no result.
     */
    public void editAutomation(Automation automation) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", automation.getName());
            values.put("enable", automation.getEnable());
            values.put("delay", automation.getDelay());
            values.put("periodType", automation.getPeriodType().getValue());
            values.put("fromTime", automation.getFromTime());
            values.put("endTime", automation.getEndTime());
            values.put("repeat", automation.encodeRepeat());
            db.update("automationTable", values, "id = ?", new String[]{String.valueOf(automation.getId())});

            // The deletions must run before the inserts below, or the freshly inserted rows would
            // be deleted too. Passing db lets the helpers reuse this writable handle instead of
            // fetching their own.
            removeAutomationConditions(automation.getId(), db);
            removeAutomationActions(automation.getId(), db);

            for (AutomationCondition condition :
                    automation.getConditionList()) {
                // The owning automation id is set before the insert, and the returned row id
                // replaces whatever id the object had.
                condition.setAutomationId(automation.getId());
                condition.setId(addNewCondition(condition, db));
            }

            for (AutomationAction action :
                    automation.getActionList()) {
                action.setAutomationId(automation.getId());
                action.setId(addNewAction(action, db));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the enable column; every other field and the child rows stay as stored.
     */
    public void changeEnableAutomation(Automation automation) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("enable", automation.getEnable());
            db.update("automationTable", values, "id = ?", new String[]{String.valueOf(automation.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same header columns as editAutomation but leaves conditions and actions
     * untouched, so their row ids stay the same.
     */
    public void editAutomationBasicInfo(Automation automation) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", automation.getName());
            values.put("enable", automation.getEnable());
            values.put("delay", automation.getDelay());
            values.put("periodType", automation.getPeriodType().getValue());
            values.put("fromTime", automation.getFromTime());
            values.put("endTime", automation.getEndTime());
            values.put("repeat", automation.encodeRepeat());
            db.update("automationTable", values, "id = ?", new String[]{String.valueOf(automation.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the header row together with all conditions and actions that carry its id. SQLite
     * reports a count of zero or more, so the result is true unless an exception is thrown, even
     * when no row matched.
     */
    public boolean removeAutomation(Automation automation) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int deletedCount = db.delete("automationTable", "id = ?",
                    new String[]{String.valueOf(automation.getId())});
            db.delete("automationConditionTable", "automationId = ?",
                    new String[]{String.valueOf(automation.getId())});
            db.delete("automationActionTable", "automationId = ?",
                    new String[]{String.valueOf(automation.getId())});

            if (deletedCount >= 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null db makes this open its own writable handle; editAutomation passes its own so both
     * share one handle. The result is true unless an exception is thrown, including when there was
     * nothing to delete.
     */
    public boolean removeAutomationConditions(long automationId, SQLiteDatabase db) {
        try {
            if (db == null)
                db = this.getWritableDatabase();
            int deletedCount = db.delete("automationConditionTable",
                    "automationId = ?",
                    new String[]{String.valueOf(automationId)});

            if (deletedCount >= 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same contract as removeAutomationConditions, for the action table.
     */
    public boolean removeAutomationActions(long automationId, SQLiteDatabase db) {
        try {
            if (db == null)
                db = this.getWritableDatabase();
            int deletedCount = db.delete("automationActionTable",
                    "automationId = ?",
                    new String[]{String.valueOf(automationId)});

            if (deletedCount >= 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes one condition row by its own id, leaving the automation and its other conditions
     * untouched.
     */
    public boolean removeAutomationCondition(AutomationCondition condition) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int deletedCount = db.delete("automationConditionTable",
                    "id = ?",
                    new String[]{String.valueOf(condition.getId())});

            if (deletedCount >= 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean removeAutomationAction(AutomationAction action) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int deletedCount = db.delete("automationActionTable",
                    "id = ?",
                    new String[]{String.valueOf(action.getId())});

            if (deletedCount >= 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts one bind row and returns its new row id, or -1 when an exception is caught.
     * SQLiteDatabase.insert also returns -1 when the insert fails. Which columns get written
     * depends on the source and destination types.
     */
    public long addBind(BindObj bind) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Name", bind.getName());
            values.put("SourceType", bind.getSourceType().getValue());
            values.put("IsRemoved", false);
            // Only the columns for the chosen source type are filled; the columns of the other
            // type stay unset, so they read back as null or the column default.
            if (bind.getSourceType() == BindConditionType.TIME) {
                values.put("SourceTime", bind.getSource_time());
            } else if (bind.getSourceType() == BindConditionType.DEVICE) {
                values.put("SourceEvent", bind.getEvent_source());
                values.put("SourceDevice", bind.getSourceDeviceUuid());
                values.put("SourceDeviceType", bind.getSourceDeviceType().getValue());
                if (bind.getSourceDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT ||
                        bind.getSourceDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT)
                    values.put("sourceSubDeviceType", bind.getSrcSubDeviceType());
                if (bind.hasSourceTemperature())
                    values.put("source_temperature", bind.getSourceTemperature());
                if (bind.hasTemperatureComparison())
                    values.put("temperature_comparison", bind.getTemperatureComparison().getValue());
            }
            values.put("DestType", bind.getDestinationType().getValue());
            // For NOTIFICATION, DestType is the only destination column written.
            if (bind.getDestinationType() != BindActionType.NOTIFICATION) {
                if (bind.getDestinationType() == BindActionType.DEVICE) {
                    values.put("DestDevice", bind.getDestinationDeviceUuid());
                    values.put("DestDeviceType", bind.getDestDeviceType().getValue());
                    if (bind.getDestDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT ||
                            bind.getDestDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT)
                        values.put("destinationSubDeviceType", bind.getDestSubDeviceType());
                    values.put("DestEvent", bind.getEvent_destination());
                    if (bind.hasDestinationEventDetail())
                        values.put("destination_event_detail", bind.getDestinationEventDetail());
                    if (bind.hasDestinationSetPoint())
                        values.put("destination_set_point", bind.getDestinationSetPoint());
                    // When the destination event is -1, the device state action is also stored, as
                    // text, in destinationState.
                    if (bind.getEvent_destination() == -1)
                        values.put("destinationState", bind.getDeviceStateAction().toString());
                } else if (bind.getDestinationType() == BindActionType.CALL) {
                    // CALL and SMS both store their number in the same PhoneNumber column; only
                    // DestType tells them apart.
                    values.put("PhoneNumber", bind.getCallNumber());
                } else if (bind.getDestinationType() == BindActionType.SMS) {
                    values.put("PhoneNumber", bind.getCallNumber());
                } else if (bind.getDestinationType() == BindActionType.EMAIL) {
                    values.put("email", bind.getEmail());
                }
            }

            // The flag is always written, but FromTime and EndTime are written only while it is
            // on, so a disabled period leaves them unset.
            values.put("PeriodEnable", bind.isPeriodEnable());
            if (bind.isPeriodEnable()) {
                values.put("FromTime", bind.getFromTime());
                values.put("EndTime", bind.getEndTime());
            }

            values.put("RepeatType", bind.getRepeat_type().getValue());
            // As with the period, Delay is written only when the delay flag is on.
            values.put("DelayEnable", bind.isDelayEnable());
            if (bind.isDelayEnable())
                values.put("Delay", bind.getDelay());
            values.put("Enable", bind.isEnable());
            values.put("EnglishText", bind.getEnglishText());
            values.put("PersianText", bind.getPersianText());
            values.put("Uuid", bind.getUuid());

            // Inserting Row
            return db.insert("BindTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

	// Rebuilds every stored binding as an automation JSON and saves it as a new automation.
	void convertBindToAutomation(SQLiteDatabase database) {
		// The outer catch only covers failures outside the per-binding block, such as getAllBind.
		// If the list is empty, nothing is saved.
		try {
 
			List<BindObj> bindList = getAllBind(database);
			// One JSONObject is reused for every binding. Each pass puts id, name, enable, delay,
			// duration_enabled, conditions and actions again, and the duration times only when the
			// period is enabled.
			JSONObject jsonAuto = new JSONObject();
			for(BindObj cn : bindList) {
				// Any exception while building or saving one binding is printed and the loop moves
				// on, so one bad binding does not stop the others from being converted.
				try{
					jsonAuto.put("id", cn.getId());
					// The automation keeps the binding's id and gets a generated name, so binding
					// 12 becomes "Automation 12".
					jsonAuto.put("name", "Automation " + cn.getId());
					jsonAuto.put("enable", cn.isEnable());
					// A disabled delay is stored as 0 whatever delay value the binding holds.
					jsonAuto.put("delay", cn.isDelayEnable() ? cn.getDelay() : 0);
					jsonAuto.put("duration_enabled", cn.isPeriodEnable());
					if(cn.isPeriodEnable()) {
						jsonAuto.put("duration_from_time", cn.getFromTime());
						jsonAuto.put("duration_end_time", cn.getEndTime());
					}
					// Each converted automation carries exactly one condition and exactly one
					// action.
					JSONArray jsonArray = new JSONArray();
					JSONObject conditionObj = new JSONObject();
					conditionObj.put("condition_type", cn.getSourceType().getValue());
					// Condition types other than TIME and DEVICE get only condition_type, with no
					// further fields.
					if(cn.getSourceType() == BindConditionType.TIME) {
						conditionObj.put("time", cn.getSource_time());
					} else if(cn.getSourceType() == BindConditionType.DEVICE) {
						conditionObj.put("device_mac", cn.getSourceDeviceUuid());
						conditionObj.put("device_type", cn.getSourceDeviceType().getValue());
						JSONObject eventObj = new JSONObject();
						// An index outside a type's mapped range, or a device type with no case,
						// still writes device_events, but as an empty object.
						switch (cn.getSourceDeviceType()) {
							case DPST:
								// For the multi-gang switches the index packs the gang and the
								// operation as (gang - 1) * 3 + op, with op 0 = ON, 1 = OFF and 2
								// = TOGGLE. For example, 7 gives gang 3 and op 1, so "state3" is
								// OFF.
								if(cn.getEvent_source() == 0)  eventObj.put("state1", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state1", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("state2", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 4) eventObj.put("state2", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 5) eventObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
								break;
							case SINGLE_POLE_SWITCH:
								// A single-gang switch uses the plain "state" key, so only indexes
								// 0 to 2 map.
								if(cn.getEvent_source() == 0)  eventObj.put("state", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state", LampAutomationEventType.TOGGLE.getValue());
								break;
							case THREE_POLE_SWITCH:
								if(cn.getEvent_source() == 0)  eventObj.put("state1", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state1", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("state2", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 4) eventObj.put("state2", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 5) eventObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 6) eventObj.put("state3", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 7) eventObj.put("state3", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 8) eventObj.put("state3", LampAutomationEventType.TOGGLE.getValue());
								break;
							case FOUR_POLE_SWITCH:
								// This follows the same packing as above, extended to four gangs,
								// so indexes 0 to 11 map.
								if(cn.getEvent_source() == 0)  eventObj.put("state1", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state1", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("state2", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 4) eventObj.put("state2", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 5) eventObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 6) eventObj.put("state3", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 7) eventObj.put("state3", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 8) eventObj.put("state3", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 9) eventObj.put("state4", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 10) eventObj.put("state4", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 11) eventObj.put("state4", LampAutomationEventType.TOGGLE.getValue());
								break;
							case SIREN:
								// For the siren, indexes 0 and 1 drive "state" and indexes 2 and 3
								// drive "power_enable" instead.
								if(cn.getEvent_source() == 0)  eventObj.put("state", SirenAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state", SirenAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("power_enable", SirenAutomationPowerEvent.CONNECT.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("power_enable", SirenAutomationPowerEvent.DISCONNECT.getValue());
								break;
							case MOTION:
								if(cn.getEvent_source() == 0)  eventObj.put("state", MotionSensorAutomationEventType.MOVE.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state", MotionSensorAutomationEventType.NO_MOVE.getValue());
								break;
							case DOOR:
								if(cn.getEvent_source() == 0)  eventObj.put("state", DoorSensorAutomationEventType.OPEN.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state", DoorSensorAutomationEventType.CLOSE.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state", DoorSensorAutomationEventType.TOGGLE.getValue());
								break;
							case PLUG:
								if(cn.getEvent_source() == 0)  eventObj.put("state", PlugAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state", PlugAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state", PlugAutomationEventType.TOGGLE.getValue());
								break;
							case SEDNA_THERMOSTAT:
								// Only index 0 yields a temperature condition. The stored
								// temperature and comparison are nested under "temperature".
								if(cn.getEvent_source() == 0)  {
									JSONObject json = new JSONObject();
									json.put("value", cn.getSourceTemperature());
									json.put("comparison", cn.getTemperatureComparison().getValue());
									eventObj.put("temperature", json);
								}
								break;
							case CURTAIN:
								// The curtain packs channel and operation as (channel - 1) * 2 +
								// op, with op 0 = OPEN and 1 = CLOSE. For example, 3 is channel2
								// CLOSE.
								if(cn.getEvent_source() == 0)  eventObj.put("channel1", CurtainAutomationEventType.OPEN.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("channel1", CurtainAutomationEventType.CLOSE.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("channel2", CurtainAutomationEventType.OPEN.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("channel2", CurtainAutomationEventType.CLOSE.getValue());
								break;
							case RELAY4:
								// The relay uses the same three-per-channel packing as the
								// switches, but under "channelN" keys. For example, 10 is channel4
								// OFF.
								if(cn.getEvent_source() == 0)  eventObj.put("channel1", RelayAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("channel1", RelayAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("channel1", RelayAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("channel2", RelayAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 4) eventObj.put("channel2", RelayAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 5) eventObj.put("channel2", RelayAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 6) eventObj.put("channel3", RelayAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 7) eventObj.put("channel3", RelayAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 8) eventObj.put("channel3", RelayAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 9) eventObj.put("channel4", RelayAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 10) eventObj.put("channel4", RelayAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 11) eventObj.put("channel4", RelayAutomationEventType.TOGGLE.getValue());
								break;

							default:break;
						}
						conditionObj.put("device_events", eventObj);
					}
					jsonArray.put(conditionObj);
					jsonAuto.put("conditions", jsonArray);

					JSONArray jsonActionArray = new JSONArray();
					JSONObject actionObj = new JSONObject();
					actionObj.put("action_type", cn.getDestinationType().getValue());
					// Destination types without a case here get only action_type.
					switch (cn.getDestinationType()) {
						// CALL and SMS both store the binding's number under "phone_number".
						case CALL:
						case SMS:
							actionObj.put("phone_number", cn.getCallNumber());
							break;
						case EMAIL:
							actionObj.put("email", cn.getEmail());
							break;
						case DEVICE:
							actionObj.put("device_mac", cn.getDestinationDeviceUuid());
							actionObj.put("device_type", cn.getDestDeviceType().getValue());
							JSONObject stateObj = new JSONObject();
							switch (cn.getDestDeviceType()) {
								case DPST:
									// Destination indexes use the same packing as the source
									// indexes for each device type.
									if(cn.getEvent_destination() == 0)  stateObj.put("state1", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state1", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 3) stateObj.put("state2", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 4) stateObj.put("state2", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 5) stateObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
									break;
								case SINGLE_POLE_SWITCH:
									if(cn.getEvent_destination() == 0)  stateObj.put("state", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("state", LampAutomationEventType.TOGGLE.getValue());
									break;
								case THREE_POLE_SWITCH:
									if(cn.getEvent_destination() == 0)  stateObj.put("state1", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state1", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 3) stateObj.put("state2", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 4) stateObj.put("state2", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 5) stateObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 6) stateObj.put("state3", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 7) stateObj.put("state3", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 8) stateObj.put("state3", LampAutomationEventType.TOGGLE.getValue());
									break;
								case FOUR_POLE_SWITCH:
									if(cn.getEvent_destination() == 0)  stateObj.put("state1", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state1", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 3) stateObj.put("state2", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 4) stateObj.put("state2", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 5) stateObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 6) stateObj.put("state3", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 7) stateObj.put("state3", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 8) stateObj.put("state3", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 9) stateObj.put("state4", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 10) stateObj.put("state4", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 11) stateObj.put("state4", LampAutomationEventType.TOGGLE.getValue());
									break;
								case SIREN:
									// As a destination, the siren maps only ON and OFF. Indexes 2
									// and 3 leave device_state empty.
									if(cn.getEvent_destination() == 0)  stateObj.put("state", SirenAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state", SirenAutomationEventType.OFF.getValue());
									break;
								case PLUG:
									if(cn.getEvent_destination() == 0)  stateObj.put("state", PlugAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state", PlugAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("state", PlugAutomationEventType.TOGGLE.getValue());
									break;
								// Only the keys present in the stored action are copied, so the
								// output never holds a key the binding did not have.
								case SPLIT_IR_REMOTE:
									JSONObject thermoActionObj = cn.getDeviceStateAction();
									// getBoolean and getInt throw JSONException when the stored
									// value cannot be coerced. The per-binding catch then skips
									// the whole binding.
									if(thermoActionObj.has("is_on")) stateObj.put("is_on", thermoActionObj.getBoolean("is_on"));
									if(thermoActionObj.has("mode")) stateObj.put("mode", thermoActionObj.getInt("mode"));
									if(thermoActionObj.has("set_point")) stateObj.put("set_point", thermoActionObj.getInt("set_point"));
									if(thermoActionObj.has("fan")) stateObj.put("fan", thermoActionObj.getInt("fan"));
									break;
								case SEDNA_THERMOSTAT:
									JSONObject thermostatActionObj = cn.getDeviceStateAction();
									if(thermostatActionObj.has("is_on")) stateObj.put("is_on", thermostatActionObj.getBoolean("is_on"));
									if(thermostatActionObj.has("mode")) stateObj.put("mode", thermostatActionObj.getInt("mode"));
									if(thermostatActionObj.has("set_point")) stateObj.put("set_point", thermostatActionObj.getInt("set_point"));
									if(thermostatActionObj.has("motor_speed")) stateObj.put("motor_speed", thermostatActionObj.getInt("motor_speed"));
									if(thermostatActionObj.has("scenario")) stateObj.put("scenario", thermostatActionObj.getInt("scenario"));
									break;
								case CURTAIN:
									if(cn.getEvent_destination() == 0)  stateObj.put("channel1", CurtainAutomationEventType.OPEN.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("channel1", CurtainAutomationEventType.CLOSE.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("channel2", CurtainAutomationEventType.OPEN.getValue());
									else if(cn.getEvent_destination() == 3) stateObj.put("channel2", CurtainAutomationEventType.CLOSE.getValue());
									break;
								case RELAY4:
									if(cn.getEvent_destination() == 0)  stateObj.put("channel1", RelayAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("channel1", RelayAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("channel1", RelayAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 3) stateObj.put("channel2", RelayAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 4) stateObj.put("channel2", RelayAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 5) stateObj.put("channel2", RelayAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 6) stateObj.put("channel3", RelayAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 7) stateObj.put("channel3", RelayAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 8) stateObj.put("channel3", RelayAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 9) stateObj.put("channel4", RelayAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 10) stateObj.put("channel4", RelayAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 11) stateObj.put("channel4", RelayAutomationEventType.TOGGLE.getValue());
									break;
								case TV_IR_REMOTE:
									JSONObject remoteActionObj = cn.getDeviceStateAction();
									if (remoteActionObj.has("action")) {
										int action = remoteActionObj.getInt("action");
										// Action 0 writes "power" and action 1 writes "mute", both
										// with the fixed value 2.
										if(action == 0) stateObj.put("power", 2);
										else if(action == 1) stateObj.put("mute", 2);
										else if(action == 2) {
											// Action 2 writes a channel only when one is stored.
											// Without it, or for any other action value,
											// device_state stays empty.
											if(remoteActionObj.has("channel")) {
												int channel = remoteActionObj.getInt("channel");
												stateObj.put("channel", channel);
											}
										}
									}
									break;

								default:break;
							}
							actionObj.put("device_state", stateObj);
							break;

						default:break;
					}
					jsonActionArray.put(actionObj);
					jsonAuto.put("actions", jsonActionArray);

					// toString() serializes the shared object at this moment, so changes made to
					// jsonAuto for the next binding do not affect the automation already passed
					// here.
					addNewAutomation(new Automation(jsonAuto.toString()),database);

				}catch (Exception e){
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds a BindObj for every row not flagged IsRemoved, in Id order. Columns are read only for
     * the source and destination types the row declares; the rest stay at BindObj defaults. A null
     * db falls back to the readable database.
     */
    public List<BindObj> getAllBind(SQLiteDatabase db) {
        Cursor cursor;
        List<BindObj> automationList = new ArrayList<>();

        if(db == null)
            db = this.getReadableDatabase();

        cursor = db.rawQuery("SELECT * from BindTable order by Id", null);

        if (cursor == null)
            return null;

        // Both the null cursor and an empty table give null, not an empty list. A table holding
        // only removed rows gives an empty list, so callers must handle both.
        if (cursor.getCount() == 0)
            return null;



        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BindObj automation = new BindObj();

            // Rows flagged as removed are skipped
            if (cursor.getInt(cursor.getColumnIndex("IsRemoved")) > 0){
                // Advancing before continue is required; without it the loop would read the same
                // removed row forever.
                cursor.moveToNext();
                continue;
            }

            automation.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            automation.setName(cursor.getString(cursor.getColumnIndex("Name")));

            automation.setSourceType(BindConditionType.fromValue(cursor.getInt(cursor.getColumnIndex("SourceType"))));

            if (automation.getSourceType() == BindConditionType.DEVICE) {
                automation.setSourceDeviceUuid(cursor.getString(cursor.getColumnIndex("SourceDevice")));

                automation.setEvent_source(cursor.getInt(cursor.getColumnIndex("SourceEvent")));

                automation.setSourceDeviceType(HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("SourceDeviceType"))));

                if (automation.getSourceDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){
                    SednaThermostatDevice.SednaThermostatType type = SednaThermostatDevice.SednaThermostatType.VOLKAN;

                    // A NULL sub type column keeps the VOLKAN default instead of reading it as 0.
                    if (!cursor.isNull(cursor.getColumnIndex("sourceSubDeviceType"))) {
                        type = SednaThermostatDevice.SednaThermostatType.fromInt(cursor.getInt(cursor.getColumnIndex("sourceSubDeviceType")));
                    }

                    // UNKNOWN falls back to VOLKAN just like a NULL column, so every Sedna bind
                    // leaves here with a known sub type.
                    if (type == SednaThermostatDevice.SednaThermostatType.UNKNOWN){
                        automation.setSrcSubDeviceType(SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue());
                    } else {
                        automation.setSrcSubDeviceType(type.getValue());
                    }
                }
                else if (automation.getSourceDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT){

                    MarsusThermostatDevice.MarsusThermostatType type = MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL;
                    if (!cursor.isNull(cursor.getColumnIndex("sourceSubDeviceType"))) {
                        type = MarsusThermostatDevice.MarsusThermostatType.fromValue(cursor.getInt(cursor.getColumnIndex("sourceSubDeviceType")));
                    }

                    // Same fallback as the Sedna branch: a NULL or UNKNOWN sub type becomes
                    // THREE_SPEED_FAN_COIL.
                    if (type == MarsusThermostatDevice.MarsusThermostatType.UNKNOWN){
                        automation.setSrcSubDeviceType(MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL.getValue());
                    } else {
                        automation.setSrcSubDeviceType(type.getValue());
                    }
                }

                // Temperature and comparison are optional. When the column is NULL the setter is
                // skipped, so the BindObj keeps its own default.
                if (!cursor.isNull(cursor.getColumnIndex("source_temperature"))) {
                    automation.setSourceTemperature(cursor.getFloat(cursor.getColumnIndex("source_temperature")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("temperature_comparison"))) {
                    Utilities.Comparison comparison = Utilities.Comparison.fromValue(cursor.getInt(cursor.getColumnIndex("temperature_comparison")));
                    automation.setTemperatureComparison(comparison);
                }
            }
            else if (automation.getSourceType() == BindConditionType.TIME) {
                automation.setSource_time(cursor.getString(cursor.getColumnIndex("SourceTime")));
            }

            automation.setDestinationType(BindActionType.fromValue(cursor.getInt(cursor.getColumnIndex("DestType"))));
            if (automation.getDestinationType() == BindActionType.DEVICE) {
                automation.setDestinationDeviceUuid(cursor.getString(cursor.getColumnIndex("DestDevice")));

                automation.setEvent_destination(cursor.getInt(cursor.getColumnIndex("DestEvent")));

                automation.setDestDeviceType(HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("DestDeviceType"))));

                if (automation.getDestDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){

                    SednaThermostatDevice.SednaThermostatType type = SednaThermostatDevice.SednaThermostatType.VOLKAN;
                    if (!cursor.isNull(cursor.getColumnIndex("destinationSubDeviceType"))) {
                        type = SednaThermostatDevice.SednaThermostatType.fromInt(cursor.getInt(cursor.getColumnIndex("destinationSubDeviceType")));
                    }

                    if (type == SednaThermostatDevice.SednaThermostatType.UNKNOWN){
                        automation.setDestSubDeviceType(SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue());
                    } else {
                        automation.setDestSubDeviceType(type.getValue());
                    }
                }
                else if (automation.getDestDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT){

                    MarsusThermostatDevice.MarsusThermostatType type = MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL;
                    if (!cursor.isNull(cursor.getColumnIndex("destinationSubDeviceType"))) {
                        type = MarsusThermostatDevice.MarsusThermostatType.fromValue(cursor.getInt(cursor.getColumnIndex("destinationSubDeviceType")));
                    }

                    if (type == MarsusThermostatDevice.MarsusThermostatType.UNKNOWN){
                        automation.setDestSubDeviceType(MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL.getValue());
                    } else {
                        automation.setDestSubDeviceType(type.getValue());
                    }
                }
                if (!cursor.isNull(cursor.getColumnIndex("destination_event_detail"))) {
                    automation.setDestinationEventDetail(cursor.getInt(cursor.getColumnIndex("destination_event_detail")));
                }

                if (!cursor.isNull(cursor.getColumnIndex("destination_set_point"))) {
                    automation.setDestinationSetPoint(cursor.getFloat(cursor.getColumnIndex("destination_set_point")));
                }

                // The device state is stored as JSON text. If it fails to parse, the error is only
                // logged, the action stays unset and the row is still returned.
                if (!cursor.isNull(cursor.getColumnIndex("destinationState"))) {
                    try {
                        JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("destinationState")));
                        automation.setDeviceStateAction(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (automation.getDestinationType() == BindActionType.CALL) {
                // CALL and SMS both keep their number in the PhoneNumber column and in callNumber.
                automation.setCallNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
            }
            else if (automation.getDestinationType() == BindActionType.SMS) {
                automation.setCallNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
            }
            else if (automation.getDestinationType() == BindActionType.EMAIL) {
                automation.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            }

            // The flags were stored from Java booleans as 1 or 0, so any positive value counts as
            // true.
            automation.setDelayEnable(cursor.getInt(cursor.getColumnIndex("DelayEnable")) > 0);
            automation.setPeriodEnable(cursor.getInt(cursor.getColumnIndex("PeriodEnable")) > 0);

            // FromTime and EndTime are read only while PeriodEnable is set. Delay below follows
            // the same rule with DelayEnable, matching how editBind writes them.
            if (automation.isPeriodEnable()) {
                automation.setFromTime( cursor.getString(cursor.getColumnIndex("FromTime")));
                automation.setEndTime(  cursor.getString(cursor.getColumnIndex("EndTime")));
            }

            automation.setEnable(cursor.getInt(cursor.getColumnIndex("Enable")) > 0);


            automation.setRepeat_type(RepeatType.fromInt(cursor.getInt(cursor.getColumnIndex("RepeatType"))));


            if (automation.isDelayEnable())
                automation.setDelay(cursor.getInt(cursor.getColumnIndex("Delay")));

            automation.setEnglishText(cursor.getString(cursor.getColumnIndex("EnglishText")));
            automation.setPersianText(cursor.getString(cursor.getColumnIndex("PersianText")));

            automation.setUuid(cursor.getString(cursor.getColumnIndex("Uuid")));

            automationList.add(automation);

            cursor.moveToNext();
        }

        return automationList;
    }

    /**
     * Overwrites the row whose Id matches bindObj.getId() with the bind's current fields. Returns
     * false only when an exception is thrown, for example from a null type enum or a null device
     * state.
     */
    public boolean editBind(BindObj bindObj) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("Name", bindObj.getName());
            // Any edit clears the removed flag, so editing a bind that removeBind flagged brings
            // it back into getAllBind.
            values.put("IsRemoved", false);
            values.put("SourceType", bindObj.getSourceType().getValue());
            if (bindObj.getSourceType() == BindConditionType.TIME) {
                values.put("SourceTime", bindObj.getSource_time());
            }
            else if (bindObj.getSourceType() == BindConditionType.DEVICE) {
                values.put("SourceEvent", bindObj.getEvent_source());
                values.put("SourceDevice", bindObj.getSourceDeviceUuid());
                values.put("SourceDeviceType", bindObj.getSourceDeviceType().getValue());

                // Only the two thermostat types have a sub type. For other devices
                // sourceSubDeviceType is left as it was in the row.
                if (bindObj.getSourceDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT ||
                        bindObj.getSourceDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){

                    values.put("sourceSubDeviceType", bindObj.getSrcSubDeviceType());
                }

                // Optional values are written only when present. An absent value does not clear
                // what the row already holds.
                if (bindObj.hasSourceTemperature()){
                    values.put("source_temperature", bindObj.getSourceTemperature());
                }

                if (bindObj.hasTemperatureComparison()){
                    values.put("temperature_comparison", bindObj.getTemperatureComparison().getValue());
                }
            }

            values.put("DestType", bindObj.getDestinationType().getValue());
            if (bindObj.getDestinationType() == BindActionType.NOTIFICATION) {
                // Notifications need no destination columns
            }
            else if (bindObj.getDestinationType() == BindActionType.DEVICE) {

                values.put("DestDevice", bindObj.getDestinationDeviceUuid());
                values.put("DestDeviceType", bindObj.getDestDeviceType().getValue());

                // As with the source, only thermostats write a destination sub type.
                if (bindObj.getDestDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT ||
                        bindObj.getDestDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){

                    values.put("destinationSubDeviceType", bindObj.getDestSubDeviceType());
                }
                values.put("DestEvent", bindObj.getEvent_destination());


                if (bindObj.hasDestinationEventDetail()){
                    values.put("destination_event_detail", bindObj.getDestinationEventDetail());
                }

                if (bindObj.hasDestinationSetPoint()){
                    values.put("destination_set_point", bindObj.getDestinationSetPoint());
                }

                // Event -1 means the action carries a full device state
                if (bindObj.getEvent_destination() == -1) {
                    // A null device state throws here, and the catch turns that into a false
                    // return with nothing written.
                    values.put("destinationState", bindObj.getDeviceStateAction().toString());
                }

            } else if (bindObj.getDestinationType() == BindActionType.CALL) {
                values.put("PhoneNumber", bindObj.getCallNumber());
            }
            else if (bindObj.getDestinationType() == BindActionType.SMS) {
                values.put("PhoneNumber", bindObj.getCallNumber());
            }
            else if (bindObj.getDestinationType() == BindActionType.EMAIL) {
                values.put("email", bindObj.getEmail());
            }

            values.put("PeriodEnable", bindObj.isPeriodEnable());

            if (bindObj.isPeriodEnable()) {
                values.put("FromTime", bindObj.getFromTime());
                values.put("EndTime", bindObj.getEndTime());
            }

            values.put("RepeatType", bindObj.getRepeat_type().getValue());

            values.put("DelayEnable", bindObj.isDelayEnable());
            if (bindObj.isDelayEnable()) {
                values.put("Delay", bindObj.getDelay());
            }

            values.put("Enable", bindObj.isEnable());

            values.put("EnglishText", bindObj.getEnglishText());
            values.put("PersianText", bindObj.getPersianText());
            values.put("Uuid", bindObj.getUuid());

            // update only writes the columns put above. Columns for a branch not taken keep their
            // old values, for example SourceTime after a switch from TIME to DEVICE. This works
            // because getAllBind reads the same columns under the same type checks, so the two
            // methods must branch alike. The affected row count is not checked, so true is
            // returned even when no row has this Id.
            db.update("BindTable", values, "Id = ?", new String[]{String.valueOf(bindObj.getId())});

            return true;
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the Id of the first row whose Uuid matches, including rows flagged as removed.
     * Returns -1 when nothing matches or the query throws.
     */
    public int getBindId(String uuid) {
        try{
            Cursor cursor;
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT * from BindTable WHERE Uuid = ?", new String[]{uuid});

            if (cursor == null)
                return -1;

            cursor.moveToFirst();

            // moveToFirst on an empty result leaves the cursor after the last row, so this check
            // covers the no-match case.
            if (!cursor.isAfterLast()){
                int id = cursor.getInt(cursor.getColumnIndex("Id"));
                return id;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Deletes the row outright, unlike removeBind, which only flags it. Errors are logged and not
     * reported to the caller.
     */
    public void deleteBindFromDb(Automation automation){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("BindTable", "Id = ?", new String[]{String.valueOf(automation.getId())});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks the bind as removed instead of deleting its row.
     */
    public boolean removeBind(BindObj bindObj) {
        // This method writes every field exactly as editBind does; only IsRemoved differs. A
        // column added to one method must be added to the other, or removing a bind would leave
        // that column stale.
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("Name", bindObj.getName());
            // The row and its Uuid stay in place, so getBindId still finds it while getAllBind
            // skips it.
            values.put("IsRemoved", true);
            values.put("SourceType", bindObj.getSourceType().getValue());
            if (bindObj.getSourceType() == BindConditionType.TIME) {
                values.put("SourceTime", bindObj.getSource_time());
            }
            else if (bindObj.getSourceType() == BindConditionType.DEVICE) {
                values.put("SourceEvent", bindObj.getEvent_source());
                values.put("SourceDevice", bindObj.getSourceDeviceUuid());
                values.put("SourceDeviceType", bindObj.getSourceDeviceType().getValue());

                if (bindObj.getSourceDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT ||
                        bindObj.getSourceDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){

                    values.put("sourceSubDeviceType", bindObj.getSrcSubDeviceType());
                }

                if (bindObj.hasSourceTemperature()){
                    values.put("source_temperature", bindObj.getSourceTemperature());
                }

                if (bindObj.hasTemperatureComparison()){
                    values.put("temperature_comparison", bindObj.getTemperatureComparison().getValue());
                }
            }

            values.put("DestType", bindObj.getDestinationType().getValue());
            if (bindObj.getDestinationType() == BindActionType.NOTIFICATION) {
                // Notifications need no destination columns
            }
            else if (bindObj.getDestinationType() == BindActionType.DEVICE) {

                values.put("DestDevice", bindObj.getDestinationDeviceUuid());
                values.put("DestDeviceType", bindObj.getDestDeviceType().getValue());

                if (bindObj.getDestDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT ||
                        bindObj.getDestDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){

                    values.put("destinationSubDeviceType", bindObj.getDestSubDeviceType());
                }
                values.put("DestEvent", bindObj.getEvent_destination());


                if (bindObj.hasDestinationEventDetail()){
                    values.put("destination_event_detail", bindObj.getDestinationEventDetail());
                }

                if (bindObj.hasDestinationSetPoint()){
                    values.put("destination_set_point", bindObj.getDestinationSetPoint());
                }

                // Event -1 means the action carries a full device state
                if (bindObj.getEvent_destination() == -1) {
                    values.put("destinationState", bindObj.getDeviceStateAction().toString());
                }

            } else if (bindObj.getDestinationType() == BindActionType.CALL) {
                values.put("PhoneNumber", bindObj.getCallNumber());
            }
            else if (bindObj.getDestinationType() == BindActionType.SMS) {
                values.put("PhoneNumber", bindObj.getCallNumber());
            }
            else if (bindObj.getDestinationType() == BindActionType.EMAIL) {
                values.put("email", bindObj.getEmail());
            }

            values.put("PeriodEnable", bindObj.isPeriodEnable());

            if (bindObj.isPeriodEnable()) {
                values.put("FromTime", bindObj.getFromTime());
                values.put("EndTime", bindObj.getEndTime());
            }

            values.put("RepeatType", bindObj.getRepeat_type().getValue());

            values.put("DelayEnable", bindObj.isDelayEnable());
            if (bindObj.isDelayEnable()) {
                values.put("Delay", bindObj.getDelay());
            }

            values.put("Enable", bindObj.isEnable());

            values.put("EnglishText", bindObj.getEnglishText());
            values.put("PersianText", bindObj.getPersianText());
            values.put("Uuid", bindObj.getUuid());

            db.update("BindTable", values, "Id = ?", new String[]{String.valueOf(bindObj.getId())});

            return true;
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Loads one bind by row id. Returns null when no row matches, when the row is marked removed,
     * or when any exception is thrown while reading. Fields that belong to other source or action
     * types are never read and keep their BindObj defaults.
     */
    public BindObj getBind(long bindId) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM BindTable WHERE Id = ?", new String[]{String.valueOf(bindId)});
            if (cursor == null) return null;
            if (cursor.getCount() == 0) return null;

            cursor.moveToFirst();
            BindObj bind = new BindObj();

            // A positive IsRemoved flag marks a removed row, and the caller gets null exactly as
            // if no row existed.
            if (cursor.getInt(cursor.getColumnIndex("IsRemoved")) > 0) {

                cursor.moveToNext();
                return null;
            }
            bind.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            bind.setName(cursor.getString(cursor.getColumnIndex("Name")));

            bind.setSourceType(BindConditionType.fromValue(cursor.getInt(cursor.getColumnIndex("SourceType"))));

            if (bind.getSourceType() == BindConditionType.DEVICE) {
                bind.setSourceDeviceUuid(cursor.getString(cursor.getColumnIndex("SourceDevice")));
                bind.setEvent_source(cursor.getInt(cursor.getColumnIndex("SourceEvent")));
                bind.setSourceDeviceType(HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("SourceDeviceType"))));
                if (bind.getSourceDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT) {
                    // VOLKAN is the default when the column is NULL. An UNKNOWN decode is also
                    // mapped to VOLKAN, so a Sedna source always gets a known sub-type value.
                    SednaThermostatDevice.SednaThermostatType type = SednaThermostatDevice.SednaThermostatType.VOLKAN;
                    if (!cursor.isNull(cursor.getColumnIndex("sourceSubDeviceType")))
                        type = SednaThermostatDevice.SednaThermostatType.fromInt(cursor.getInt(cursor.getColumnIndex("sourceSubDeviceType")));

                    if (type == SednaThermostatDevice.SednaThermostatType.UNKNOWN)
                        bind.setSrcSubDeviceType(SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue());
                    else bind.setSrcSubDeviceType(type.getValue());
                } else if (bind.getSourceDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT) {
                    // THREE_SPEED_FAN_COIL is both the NULL default and the replacement for
                    // UNKNOWN, so a Marsus source always gets a known sub-type value.
                    MarsusThermostatDevice.MarsusThermostatType type = MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL;
                    if (!cursor.isNull(cursor.getColumnIndex("sourceSubDeviceType")))
                        type = MarsusThermostatDevice.MarsusThermostatType.fromValue(cursor.getInt(cursor.getColumnIndex("sourceSubDeviceType")));
                    if (type == MarsusThermostatDevice.MarsusThermostatType.UNKNOWN)
                        bind.setSrcSubDeviceType(MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL.getValue());
                    else bind.setSrcSubDeviceType(type.getValue());
                }

                // These columns are nullable. When NULL, the setter is skipped and the BindObj
                // default stays.
                if (!cursor.isNull(cursor.getColumnIndex("source_temperature")))
                    bind.setSourceTemperature(cursor.getFloat(cursor.getColumnIndex("source_temperature")));

                if (!cursor.isNull(cursor.getColumnIndex("temperature_comparison")))
                    bind.setTemperatureComparison(Utilities.Comparison.fromValue(cursor.getInt(cursor.getColumnIndex("temperature_comparison"))));

            } else if (bind.getSourceType() == BindConditionType.TIME) {

                bind.setSource_time(cursor.getString(cursor.getColumnIndex("SourceTime")));
            }

            bind.setDestinationType(BindActionType.fromValue(cursor.getInt(cursor.getColumnIndex("DestType"))));
            if (bind.getDestinationType() == BindActionType.DEVICE) {
                bind.setDestinationDeviceUuid(cursor.getString(cursor.getColumnIndex("DestDevice")));
                bind.setEvent_destination(cursor.getInt(cursor.getColumnIndex("DestEvent")));

                bind.setDestDeviceType(HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("DestDeviceType"))));

                if (bind.getDestDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT) {
                    // The destination side uses the same defaulting as the source: NULL or UNKNOWN
                    // becomes VOLKAN.
                    SednaThermostatDevice.SednaThermostatType type = SednaThermostatDevice.SednaThermostatType.VOLKAN;
                    if (!cursor.isNull(cursor.getColumnIndex("destinationSubDeviceType")))
                        type = SednaThermostatDevice.SednaThermostatType.fromInt(cursor.getInt(cursor.getColumnIndex("destinationSubDeviceType")));

                    if (type == SednaThermostatDevice.SednaThermostatType.UNKNOWN)
                        bind.setDestSubDeviceType(SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue());
                    else
                        bind.setDestSubDeviceType(type.getValue());
                } else if (bind.getDestDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT) {
                    // NULL or UNKNOWN becomes THREE_SPEED_FAN_COIL, as on the source side.
                    MarsusThermostatDevice.MarsusThermostatType type = MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL;
                    if (!cursor.isNull(cursor.getColumnIndex("destinationSubDeviceType")))
                        type = MarsusThermostatDevice.MarsusThermostatType.fromValue(cursor.getInt(cursor.getColumnIndex("destinationSubDeviceType")));
                    if (type == MarsusThermostatDevice.MarsusThermostatType.UNKNOWN)
                        bind.setDestSubDeviceType(MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL.getValue());
                    else
                        bind.setDestSubDeviceType(type.getValue());
                }
                if (!cursor.isNull(cursor.getColumnIndex("destination_event_detail")))
                    bind.setDestinationEventDetail(cursor.getInt(cursor.getColumnIndex("destination_event_detail")));

                if (!cursor.isNull(cursor.getColumnIndex("destination_set_point")))
                    bind.setDestinationSetPoint(cursor.getFloat(cursor.getColumnIndex("destination_set_point")));

                // destinationState holds JSON text. If it fails to parse, only the state action is
                // left unset and the rest of the bind is still returned.
                if (!cursor.isNull(cursor.getColumnIndex("destinationState"))) {
                    try {
                        bind.setDeviceStateAction(new JSONObject(cursor.getString(cursor.getColumnIndex("destinationState"))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (bind.getDestinationType() == BindActionType.CALL) {
                // CALL and SMS both read the PhoneNumber column into the same callNumber field.
                bind.setCallNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
            } else if (bind.getDestinationType() == BindActionType.SMS) {
                bind.setCallNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));

            } else if (bind.getDestinationType() == BindActionType.EMAIL) {
                bind.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            }

            // Flags are stored as integers, and any value above 0 counts as true.
            bind.setDelayEnable(cursor.getInt(cursor.getColumnIndex("DelayEnable")) > 0);
            bind.setPeriodEnable(cursor.getInt(cursor.getColumnIndex("PeriodEnable")) > 0);
            // FromTime and EndTime are read only while PeriodEnable is set. Delay below is read
            // only while DelayEnable is set.
            if (bind.isPeriodEnable()) {
                bind.setFromTime(cursor.getString(cursor.getColumnIndex("FromTime")));
                bind.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
            }
            bind.setEnable(cursor.getInt(cursor.getColumnIndex("Enable")) > 0);
            bind.setRepeat_type(RepeatType.fromInt((cursor.getInt(cursor.getColumnIndex("RepeatType")))));
            if (bind.isDelayEnable())
                bind.setDelay(cursor.getInt(cursor.getColumnIndex("Delay")));
            bind.setEnglishText(cursor.getString(cursor.getColumnIndex("EnglishText")));
            bind.setPersianText(cursor.getString(cursor.getColumnIndex("PersianText")));
            bind.setUuid(cursor.getString(cursor.getColumnIndex("Uuid")));
            return bind;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every stored number in row order. An empty table gives an empty list, because
     * moveToFirst leaves the cursor after last.
     */
    public List<String> getAllPhoneNumber() {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from SmsPhoneTable", null);
        if (cursor == null) return null;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result.add(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
            cursor.moveToNext();
        }
        return result;
    }

    public void addPhoneNumber(String phone) {
        // Duplicates are filtered by an exact, case-sensitive string match before the insert.
        if (isExistPhoneNumber(phone)) return;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PhoneNumber", phone);
            db.insert("SmsPhoneTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removePhoneNumber(String phone) {
        try {

            SQLiteDatabase db = getWritableDatabase();
            // Deletes every row whose number equals phone. Failures are only printed.
            db.delete("SmsPhoneTable",
                    "PhoneNumber = ?",
                    new String[]{phone});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true even when no row held oldPhone. False means an exception was thrown.
     */
    public boolean editPhoneNumber(String oldPhone, String newPhone) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PhoneNumber", newPhone);

            database.update("SmsPhoneTable", values, "PhoneNumber = ?", new String[]{oldPhone});

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Linear scan over all stored numbers using String.equals.
     */
    public boolean isExistPhoneNumber(String phone) {

        List<String> phoneNumbers = getAllPhoneNumber();
        for (int j = 0; j < phoneNumbers.size(); j++) {

            if (phoneNumbers.get(j).equals(phone))
                return true;
        }
        return false;

    }

    public List<String> getAllEmail() {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from EmailTable", null);
        if (cursor == null) return null;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result.add(cursor.getString(cursor.getColumnIndex("Email")));
            cursor.moveToNext();
        }
        return result;
    }

    /**
     * No existence check is made before this insert.
     */
    public void addEmail(String email) {

        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Email", email);
            db.insert("EmailTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeEmail(String email) {

        try {

            SQLiteDatabase db = getWritableDatabase();
            db.delete("EmailTable",
                    "Email = ?",
                    new String[]{email});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true even when no row held oldEmail. False means an exception was thrown.
     */
    public boolean editEmail(String oldEmail, String newEmail) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Email", newEmail);

            database.update("EmailTable", values, "Email = ?", new String[]{oldEmail});

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Linear scan over all stored emails using String.equals.
     */
    public boolean isExistEmail(String email) {
        List<String> emails = getAllEmail();
        for (int j = 0; j < emails.size(); j++) {

            if (emails.get(j).equals(email))
                return true;
        }
        return false;

    }

    /**
     * Matches rows by the Uuid column. Returns true even when no row was updated.
     */
    public boolean
    changeStateTuyaDevice(String uuid, TuyaDevice.TuyaDeviceState status) {
        try {

            SQLiteDatabase database = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            //assigning values
            values.put("privifenServerState", status.getValue());

            database.update("TuyaDeviceTable", values, "Uuid = ?", new String[]{uuid});

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same update as changeStateTuyaDevice, but matched on the DeviceId column instead of Uuid.
     */
    public boolean
    changeStateTuyaDeviceWithTuyaId(String tuyaId, TuyaDevice.TuyaDeviceState status) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("privifenServerState", status.getValue());
            database.update("TuyaDeviceTable", values, "DeviceId = ?", new String[]{tuyaId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the non-virtual Tuya devices whose server state is in states, keyed by Tuya device
     * id.
     */
    public HashMap<String, TuyaDevice>
    getPhysicalTuyaDevices(List<TuyaDevice.TuyaDeviceState> states) {

        HashMap<String, TuyaDevice> tuyaDevices = new HashMap<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // The state values are written inline as integers, not bound as arguments. For example,
        // states with values 2 and 5 give "(2,5)".
        StringBuilder stateQuery = new StringBuilder("(");
        for (int i = 0; i < states.size(); i++) {
            stateQuery.append(states.get(i).getValue());
            if (i == states.size() - 1)
                stateQuery.append(")");
            else
                stateQuery.append(",");
        }
        Cursor cursor = db.rawQuery("SELECT * FROM TuyaDeviceTable WHERE not isVirtual AND privifenServerState IN  "
                + stateQuery.toString() + ";", new String[]{});
        if (cursor == null) return tuyaDevices;
        // An empty result gives an empty map, never null.
        if (cursor.getCount() == 0) return tuyaDevices;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(cursor.getColumnIndex("Name"));
            String deviceId = cursor.getString(cursor.getColumnIndex("DeviceId"));
            String category = cursor.getString(cursor.getColumnIndex("Category"));
            TuyaDevice.TuyaDeviceState status = TuyaDevice.TuyaDeviceState.fromValue(cursor.getInt(cursor.getColumnIndex("privifenServerState")));

            TuyaDeviceType type = TuyaDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("Type")));
            String uuid = cursor.getString(cursor.getColumnIndex("Uuid"));
            Integer roomId = cursor.getInt(cursor.getColumnIndex("roomId"));

            // The manufacturer and model arguments are the constant strings "Tuya" and "model".
            TuyaDevice device = new TuyaDevice("Tuya", "model", name, uuid, category, status, false, roomId);
            device.setTuyaDeviceId(deviceId);
            device.setPrivifenServerStatus(status);
            // Only TUYA_REMOTE rows are wrapped as TuyaIrRemoteDevice. Every other type stays a
            // plain TuyaDevice.
            switch (type) {

                case TUYA_REMOTE:

                    device = new TuyaIrRemoteDevice(device);

                    break;
            }

            // Rows sharing a DeviceId overwrite each other, and the last row read wins.
            tuyaDevices.put(device.getTuyaDeviceId(), device);

            cursor.moveToNext();
        }

        return tuyaDevices;
    }

    /**
     * Returns the virtual remotes whose ParentDevice equals deviceId, keyed by their own Uuid.
     * Rows in REMOVED or REMOVED_AND_SYNC state are excluded.
     */
    public ConcurrentHashMap<String, TuyaVirtualRemote>
    getVirtualTuyaDevices(String deviceId) {
        ConcurrentHashMap<String, TuyaVirtualRemote> tuyaDevices = new ConcurrentHashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String state = "(" + TuyaDevice.TuyaDeviceState.REMOVED.getValue() + ","
                + TuyaDevice.TuyaDeviceState.REMOVED_AND_SYNC.getValue() + ")";
        String query = "SELECT * FROM TuyaDeviceTable WHERE isVirtual AND ParentDevice = ?  AND privifenServerState  NOT IN "
                + state + " ;";
        Log.d(".DatabaseHandler", "getVirtualTuyaDevices: " + query);
        Log.d(".DatabaseHandler", "getVirtualTuyaDevices: devID = " + deviceId);
        Cursor cursor = db.rawQuery(query, new String[]{deviceId});
        if (cursor == null) return tuyaDevices;
        if (cursor.getCount() == 0) return tuyaDevices;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(cursor.getColumnIndex("Name"));
            String tuyaDeviceId = cursor.getString(cursor.getColumnIndex("DeviceId"));
            String category = cursor.getString(cursor.getColumnIndex("Category"));

            TuyaVirtualRemoteType type = TuyaVirtualRemoteType.fromInt(cursor.getInt(cursor.getColumnIndex("Type")));
            String uuid = cursor.getString(cursor.getColumnIndex("Uuid"));
            String brand = cursor.getString(cursor.getColumnIndex("virtualBrand"));
            int index = cursor.getInt(cursor.getColumnIndex("virtualIndex"));
            TuyaVirtualRemote device = null;
            // Only TV and AC types are built. Rows of any other type are skipped.
            switch (type) {
                case TV:
                    // deviceId is the parent device id passed in, while tuyaDeviceId is the row's
                    // own DeviceId.
                    device = new TuyaTvRemote(uuid, tuyaDeviceId, index, name, deviceId, category, brand);
                    break;
                case AC:
                    device = new TuyaACRemote(uuid, tuyaDeviceId, index, name, deviceId, category, brand);
                    break;
            }

            if (device != null) {
                device.setTuyaDeviceId(tuyaDeviceId);
                tuyaDevices.put(device.getUuid(), device);
            }

            cursor.moveToNext();
        }

        return tuyaDevices;
    }

    public void
    addPhysicalTuyaDevice(TuyaDevice device) {
        try {
            // An update is tried first, and a new row is inserted only when that reports false.
            if (updatePhysicalTuyaDevice(device)) return;

            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Uuid", device.getUuid());
            values.put("Name", device.getAliasName());
            values.put("Type", device.getDeviceType().getValue());
            values.put("privifenServerState", device.getPrivifenServerStatus().getValue());
            values.put("DeviceId", device.getTuyaDeviceId());
            values.put("Category", device.getCategory());
            // Marked non-virtual so the row is visible to getPhysicalTuyaDevices.
            values.put("isVirtual", false);
            db.insert("TuyaDeviceTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            cursor.close();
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
        cursor.close();

        return wifiDevices;
    }

    public void addWifiDevice(WifiDevice device) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("BuildNumber", device.getBuildNumber());
            values.put("Uuid", device.getUuid());
            values.put("AliasName", device.getAliasName());
            values.put("Name", device.getName());
            values.put("LastIp", device.getIpAddress());
            values.put("Type", device.getDeviceType().getValue());
            // New devices always start with isRemoved set to false.
            values.put("isRemoved", false);
            values.put("brand", device.getBrand());
            values.put("model", device.getModel());
            values.put("firmwareVersion", device.getFirmwareVersion());
            values.put("roomID", device.getRoomId());

            // With no config, the column is left out of the insert and keeps its table default.
            if (device.getDeviceConfig() != null) {
                values.put("config", device.getDeviceConfig().toString());
            }
            // Errors are swallowed, so the caller cannot tell whether the row was stored.
            db.insert("WifiDeviceTable", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean editWifiDeviceConfig(WifiDevice device, BaseDeviceConfig deviceConfig) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("config", deviceConfig.toString());

            // The result only reports that no exception occurred. It stays true even when no row
            // has this Uuid.
            db.update("WifiDeviceTable", values, "Uuid = ?", new String[]{
                    device.getUuid()
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean editWifiDeviceName(WifiDevice device, String newName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("AliasName", newName);
            db.update("WifiDeviceTable", values, "Uuid = ?", new String[]{
                    device.getUuid()
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean editWifiDeviceRoom(WifiDevice device, Room newRoom) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // A null room or a room without an id clears the link, the same as
            // removeDeviceFromRoom.
            if (newRoom == null || newRoom.getId() == null) {
                values.putNull("roomID");
            } else {
                values.put("roomID", newRoom.getId());
            }
            db.update("WifiDeviceTable", values, "Uuid = ?", new String[]{
                    device.getUuid()
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isExistDevice(String uuid) {
        new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String temp = "SELECT * from WifiDeviceTable where Uuid = ? ";
        Cursor cursor = db
                .rawQuery(temp, new String[]{
                        uuid}
                );

        // Returns true when at least one row has this Uuid, including rows flagged isRemoved.
        if (cursor == null) {
            return false;
        }
        if (cursor.getCount() == 0) {
            return false;
        }

        return true;
    }

    public void updateDevicePowerLogId(WifiDevice device) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("lastPowerLogId", device.getLastPowerLogId());
            // String.valueOf turns a null Uuid into the text "null", which matches no real row.
            db.update("WifiDeviceTable", values, "Uuid= ?", new String[]{String.valueOf(device.getUuid())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDeviceSyncPowerLogId(String deviceUuid, long powerLogId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("lastSyncPowerLogId", powerLogId);
            db.update("WifiDeviceTable", values, "Uuid= ?", new String[]{String.valueOf(deviceUuid)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long addModernScenarioLog(ModernScenarioLog modernScenarioLog) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("ScenarioId", modernScenarioLog.getScenarioId());
            values.put("ScenarioLogType", modernScenarioLog.getScenarioLogType().getValue());

            // Returns the new row id, or -1 if the insert failed or threw.
            return db.insert("ScenarioLogTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public long addRoom(Room room) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", room.getName());
            values.put("avatarId", room.getAvatar().getValue());
            values.put("color", room.getColor().getValue());
            values.put("ordering", room.getOrder());
            // Returns the new room id, or -1 on failure.
            return db.insert("RoomTable", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void changeRoomOrder(List<Integer> roomIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Each room gets its position in the list as its new ordering
        String temp = "UPDATE RoomTable SET ordering= case id";
        for (int i = 0; i < roomIds.size(); i++) {
            temp = temp + " When " + roomIds.get(i).intValue() + " THEN " + i;
        }
        temp = temp + " END;";
        db.execSQL(temp);
    }

    public void changeRoom(Room room) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", room.getName());
        values.put("avatarId", room.getAvatar().getValue());
        values.put("color", room.getColor().getValue());
        values.put("ordering", room.getOrder());
        // Only the row with this id is rewritten. An unknown id changes nothing.
        db.update("RoomTable", values, "id =" + room.getId(), null);
    }

    public int removeRoom(int Id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns the number of deleted rows. Device roomID values pointing at this room are left
        // as they are.
        return db.delete("RoomTable", "id=" + Id, null);
    }

    public List<Room> getRooms() {
        List<Room> rooms = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Descending order puts the highest ordering first, which is the reverse of the list given
        // to changeRoomOrder.
        String temp = "SELECT * from RoomTable order by ordering desc";
        Cursor cursor = db.rawQuery(
                temp, null);
        if (cursor == null) {
            return rooms;
        }
        // An empty table leaves the cursor already after the last row, so the loop adds nothing
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RoomAvatar roomAvatar = RoomAvatar.Companion.fromValue(cursor.getInt(cursor.getColumnIndex("avatarId")));
            TitanSwitchColor color = TitanSwitchColor.Companion.fromValue(cursor.getInt(cursor.getColumnIndex("color")));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int order = cursor.getInt(cursor.getColumnIndex("ordering"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            Room room = new Room(id, name, roomAvatar, color, order);
            rooms.add(room);
            cursor.moveToNext();
        }
        return rooms;
    }

    public void addDeviceToRoom(HomeDevice device, Room room) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("roomID", room.getId());
            db.update("WifiDeviceTable", values, " Uuid=? ",
                    new String[]{
                            device.getUuid()
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeDeviceFromRoom(HomeDevice device) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.putNull("roomID");
            db.update("WifiDeviceTable", values, " Uuid=? ",
                    new String[]{
                            device.getUuid()
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
