package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.log.modernLog.ModernDeviceLog;
import com.privifen.tvboxhub.log.modernLog.ModernLog;
import com.privifen.tvboxhub.log.modernLog.enums.ModernDeviceLogType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernLogType;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.sharedMem.LanguageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * SQLite helper that reads and writes device logs, general logs and users in DeviceLogTable,
 * LogTable and UserTable.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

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
				basicLog.setUserLogId(cursor.getInt(cursor.getColumnIndex("BindLogId")));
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
}
