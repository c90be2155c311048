package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SyncPowerLog;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenPowerState;
import com.privifen.tvboxhub.log.PowerLog;
import com.privifen.tvboxhub.log.modernLog.ModernBindLog;
import com.privifen.tvboxhub.log.modernLog.ModernDeviceLog;
import com.privifen.tvboxhub.log.modernLog.ModernGatewayLog;
import com.privifen.tvboxhub.log.modernLog.ModernUserLog;
import com.privifen.tvboxhub.log.modernLog.enums.BindLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernDeviceLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernGatewayLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernUserLogType;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.utility.TimeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLite access for the user, bind, gateway, device and power history logs. Each add method
 * returns the new row id, or -1 when the insert fails or throws.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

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
            // Matches only rows whose toDate holds the four-letter text 'null'. A SQL NULL toDate
            // is not equal to that literal, so rows left unset by addCurrentPower are not found.
            // Only deviceId is copied into the result, and the deviceUuid argument is not part of
            // the filter.
            selectQuery = "SELECT * from powerHistoryTable where datetime(createdAt)  <= '"
                    + TimeManager.convertDateToString(d, "yyyy-MM-dd HH:mm:ss")
                    + "'  and toDate = 'null'  order by createdAt desc  limit 1";
            // TimeManager formats the cutoff as yyyy-MM-dd HH:mm:ss. This is the same text form
            // datetime() returns, so the string comparison orders by time.
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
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
                            valuesDeviceLog.put("SirenPlugState", modernDeviceLog.getSirenState().getValue());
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
}
