package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.privifen.tvboxhub.core.bind.enums.TvBindAction;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;
import com.privifen.tvboxhub.core.scenario.models.OldDeviceActionInScenario;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Holds schema creation, one-way migration steps and the VirtualRemoteTable accessors. The public
 * accessors catch every exception, print it and return false, so callers only learn success or
 * failure.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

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
            Cursor cur = getReadableDatabase().rawQuery("SELECT * FROM ScenarioActionTable;", null);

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

                int deviceType = cur.getColumnIndex("DeviceType");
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
                editDeviceAction(null, obj, cur.getInt(cur.getColumnIndex("ScenarioId")));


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


}
