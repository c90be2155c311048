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

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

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
        // The list keeps the ascending Id order of LogTable and holds one entry per row read,
        // whether or not its detail was found.
        return result;
    }

}
