package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.privifen.tvboxhub.core.bind.BindObj;
import com.privifen.tvboxhub.core.bind.enums.BindActionType;
import com.privifen.tvboxhub.core.bind.enums.BindConditionType;
import com.privifen.tvboxhub.core.bind.enums.RepeatType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaTvRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.enums.TuyaDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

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



}
