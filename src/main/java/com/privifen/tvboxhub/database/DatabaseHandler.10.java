package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationAction;
import com.privifen.tvboxhub.core.automation.AutomationCondition;
import com.privifen.tvboxhub.core.automation.AutomationPeriodType;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.user.UserBindNotificationStatus;
import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.user.UserPermissions;
import com.privifen.tvboxhub.core.user.UserRequestState;
import com.privifen.tvboxhub.database.dto.PairedBleDevice;
import com.privifen.tvboxhub.sharedMem.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes users, paired BLE devices and automations in the local SQLite database.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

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
            long lastId = db.insert("automationActionTable", null, values);
            return lastId;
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
            long lastId = db.insert("automationConditionTable", null, values);
            return lastId;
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
        if(cursor.getCount() == 0)
            return automationMap;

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

        return automationMap;
    }

}
