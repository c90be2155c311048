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
import com.privifen.tvboxhub.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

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

}
