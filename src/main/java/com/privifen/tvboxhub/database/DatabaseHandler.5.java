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

public class DatabaseHandler extends SQLiteOpenHelper
{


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


}
