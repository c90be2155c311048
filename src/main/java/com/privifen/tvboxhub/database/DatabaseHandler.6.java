package com.privifen.tvboxhub.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogObject;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.log.modernLog.ModernBindLog;
import com.privifen.tvboxhub.log.modernLog.ModernDeviceLog;
import com.privifen.tvboxhub.log.modernLog.ModernGatewayLog;
import com.privifen.tvboxhub.log.modernLog.ModernUserLog;
import com.privifen.tvboxhub.log.modernLog.enums.BindLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernDeviceLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernGatewayLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernUserLogType;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the summary log table and its detail tables into SyncLogObject lists.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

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

}
