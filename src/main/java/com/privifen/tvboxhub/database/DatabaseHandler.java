package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.scenario.models.BasicDeviceActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.LampActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.PlugActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.SirenActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.VolkanActionOfScenario;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared open helper for the "bleshDb" SQLite file. It owns table creation and the
 * step-by-step schema upgrades for every version up to DATABASE_VERSION.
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
}
