package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.bind.BindObj;
import com.privifen.tvboxhub.core.bind.enums.BindActionType;
import com.privifen.tvboxhub.core.bind.enums.BindConditionType;
import com.privifen.tvboxhub.core.bind.enums.RepeatType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.utility.Utilities;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Builds a BindObj for every row not flagged IsRemoved, in Id order. Columns are read only for
     * the source and destination types the row declares; the rest stay at BindObj defaults. A null
     * db falls back to the readable database.
     */
    public List<BindObj> getAllBind(SQLiteDatabase db) {
        Cursor cursor;
        List<BindObj> automationList = new ArrayList<>();

        if(db == null)
            db = this.getReadableDatabase();

        cursor = db.rawQuery("SELECT * from BindTable order by Id", null);

        if (cursor == null)
            return null;

        // Both the null cursor and an empty table give null, not an empty list. A table holding
        // only removed rows gives an empty list, so callers must handle both.
        if (cursor.getCount() == 0)
            return null;



        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BindObj automation = new BindObj();

            // Rows flagged as removed are skipped
            if (cursor.getInt(cursor.getColumnIndex("IsRemoved")) > 0){
                // Advancing before continue is required; without it the loop would read the same
                // removed row forever.
                cursor.moveToNext();
                continue;
            }

            automation.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            automation.setName(cursor.getString(cursor.getColumnIndex("Name")));

            automation.setSourceType(BindConditionType.fromValue(cursor.getInt(cursor.getColumnIndex("SourceType"))));

            if (automation.getSourceType() == BindConditionType.DEVICE) {
                automation.setSourceDeviceUuid(cursor.getString(cursor.getColumnIndex("SourceDevice")));

                automation.setEvent_source(cursor.getInt(cursor.getColumnIndex("SourceEvent")));

                automation.setSourceDeviceType(HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("SourceDeviceType"))));

                if (automation.getSourceDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){
                    SednaThermostatDevice.SednaThermostatType type = SednaThermostatDevice.SednaThermostatType.VOLKAN;

                    // A NULL sub type column keeps the VOLKAN default instead of reading it as 0.
                    if (!cursor.isNull(cursor.getColumnIndex("sourceSubDeviceType"))) {
                        type = SednaThermostatDevice.SednaThermostatType.fromInt(cursor.getInt(cursor.getColumnIndex("sourceSubDeviceType")));
                    }

                    // UNKNOWN falls back to VOLKAN just like a NULL column, so every Sedna bind
                    // leaves here with a known sub type.
                    if (type == SednaThermostatDevice.SednaThermostatType.UNKNOWN){
                        automation.setSrcSubDeviceType(SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue());
                    } else {
                        automation.setSrcSubDeviceType(type.getValue());
                    }
                }
                else if (automation.getSourceDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT){

                    MarsusThermostatDevice.MarsusThermostatType type = MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL;
                    if (!cursor.isNull(cursor.getColumnIndex("sourceSubDeviceType"))) {
                        type = MarsusThermostatDevice.MarsusThermostatType.fromValue(cursor.getInt(cursor.getColumnIndex("sourceSubDeviceType")));
                    }

                    // Same fallback as the Sedna branch: a NULL or UNKNOWN sub type becomes
                    // THREE_SPEED_FAN_COIL.
                    if (type == MarsusThermostatDevice.MarsusThermostatType.UNKNOWN){
                        automation.setSrcSubDeviceType(MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL.getValue());
                    } else {
                        automation.setSrcSubDeviceType(type.getValue());
                    }
                }

                // Temperature and comparison are optional. When the column is NULL the setter is
                // skipped, so the BindObj keeps its own default.
                if (!cursor.isNull(cursor.getColumnIndex("source_temperature"))) {
                    automation.setSourceTemperature(cursor.getFloat(cursor.getColumnIndex("source_temperature")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("temperature_comparison"))) {
                    Utilities.Comparison comparison = Utilities.Comparison.fromValue(cursor.getInt(cursor.getColumnIndex("temperature_comparison")));
                    automation.setTemperatureComparison(comparison);
                }
            }
            else if (automation.getSourceType() == BindConditionType.TIME) {
                automation.setSource_time(cursor.getString(cursor.getColumnIndex("SourceTime")));
            }

            automation.setDestinationType(BindActionType.fromValue(cursor.getInt(cursor.getColumnIndex("DestType"))));
            if (automation.getDestinationType() == BindActionType.DEVICE) {
                automation.setDestinationDeviceUuid(cursor.getString(cursor.getColumnIndex("DestDevice")));

                automation.setEvent_destination(cursor.getInt(cursor.getColumnIndex("DestEvent")));

                automation.setDestDeviceType(HomeDeviceType.fromInt(cursor.getInt(cursor.getColumnIndex("DestDeviceType"))));

                if (automation.getDestDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){

                    SednaThermostatDevice.SednaThermostatType type = SednaThermostatDevice.SednaThermostatType.VOLKAN;
                    if (!cursor.isNull(cursor.getColumnIndex("destinationSubDeviceType"))) {
                        type = SednaThermostatDevice.SednaThermostatType.fromInt(cursor.getInt(cursor.getColumnIndex("destinationSubDeviceType")));
                    }

                    if (type == SednaThermostatDevice.SednaThermostatType.UNKNOWN){
                        automation.setDestSubDeviceType(SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue());
                    } else {
                        automation.setDestSubDeviceType(type.getValue());
                    }
                }
                else if (automation.getDestDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT){

                    MarsusThermostatDevice.MarsusThermostatType type = MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL;
                    if (!cursor.isNull(cursor.getColumnIndex("destinationSubDeviceType"))) {
                        type = MarsusThermostatDevice.MarsusThermostatType.fromValue(cursor.getInt(cursor.getColumnIndex("destinationSubDeviceType")));
                    }

                    if (type == MarsusThermostatDevice.MarsusThermostatType.UNKNOWN){
                        automation.setDestSubDeviceType(MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL.getValue());
                    } else {
                        automation.setDestSubDeviceType(type.getValue());
                    }
                }
                if (!cursor.isNull(cursor.getColumnIndex("destination_event_detail"))) {
                    automation.setDestinationEventDetail(cursor.getInt(cursor.getColumnIndex("destination_event_detail")));
                }

                if (!cursor.isNull(cursor.getColumnIndex("destination_set_point"))) {
                    automation.setDestinationSetPoint(cursor.getFloat(cursor.getColumnIndex("destination_set_point")));
                }

                // The device state is stored as JSON text. If it fails to parse, the error is only
                // logged, the action stays unset and the row is still returned.
                if (!cursor.isNull(cursor.getColumnIndex("destinationState"))) {
                    try {
                        JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("destinationState")));
                        automation.setDeviceStateAction(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (automation.getDestinationType() == BindActionType.CALL) {
                // CALL and SMS both keep their number in the PhoneNumber column and in callNumber.
                automation.setCallNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
            }
            else if (automation.getDestinationType() == BindActionType.SMS) {
                automation.setCallNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
            }
            else if (automation.getDestinationType() == BindActionType.EMAIL) {
                automation.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            }

            // The flags were stored from Java booleans as 1 or 0, so any positive value counts as
            // true.
            automation.setDelayEnable(cursor.getInt(cursor.getColumnIndex("DelayEnable")) > 0);
            automation.setPeriodEnable(cursor.getInt(cursor.getColumnIndex("PeriodEnable")) > 0);

            // FromTime and EndTime are read only while PeriodEnable is set. Delay below follows
            // the same rule with DelayEnable, matching how editBind writes them.
            if (automation.isPeriodEnable()) {
                automation.setFromTime( cursor.getString(cursor.getColumnIndex("FromTime")));
                automation.setEndTime(  cursor.getString(cursor.getColumnIndex("EndTime")));
            }

            automation.setEnable(cursor.getInt(cursor.getColumnIndex("Enable")) > 0);


            automation.setRepeat_type(RepeatType.fromInt(cursor.getInt(cursor.getColumnIndex("RepeatType"))));


            if (automation.isDelayEnable())
                automation.setDelay(cursor.getInt(cursor.getColumnIndex("Delay")));

            automation.setEnglishText(cursor.getString(cursor.getColumnIndex("EnglishText")));
            automation.setPersianText(cursor.getString(cursor.getColumnIndex("PersianText")));

            automation.setUuid(cursor.getString(cursor.getColumnIndex("Uuid")));

            automationList.add(automation);

            cursor.moveToNext();
        }

        return automationList;
    }

    /**
     * Overwrites the row whose Id matches bindObj.getId() with the bind's current fields. Returns
     * false only when an exception is thrown, for example from a null type enum or a null device
     * state.
     */
    public boolean editBind(BindObj bindObj) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("Name", bindObj.getName());
            // Any edit clears the removed flag, so editing a bind that removeBind flagged brings
            // it back into getAllBind.
            values.put("IsRemoved", false);
            values.put("SourceType", bindObj.getSourceType().getValue());
            if (bindObj.getSourceType() == BindConditionType.TIME) {
                values.put("SourceTime", bindObj.getSource_time());
            }
            else if (bindObj.getSourceType() == BindConditionType.DEVICE) {
                values.put("SourceEvent", bindObj.getEvent_source());
                values.put("SourceDevice", bindObj.getSourceDeviceUuid());
                values.put("SourceDeviceType", bindObj.getSourceDeviceType().getValue());

                // Only the two thermostat types have a sub type. For other devices
                // sourceSubDeviceType is left as it was in the row.
                if (bindObj.getSourceDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT ||
                        bindObj.getSourceDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){

                    values.put("sourceSubDeviceType", bindObj.getSrcSubDeviceType());
                }

                // Optional values are written only when present. An absent value does not clear
                // what the row already holds.
                if (bindObj.hasSourceTemperature()){
                    values.put("source_temperature", bindObj.getSourceTemperature());
                }

                if (bindObj.hasTemperatureComparison()){
                    values.put("temperature_comparison", bindObj.getTemperatureComparison().getValue());
                }
            }

            values.put("DestType", bindObj.getDestinationType().getValue());
            if (bindObj.getDestinationType() == BindActionType.NOTIFICATION) {
                // Notifications need no destination columns
            }
            else if (bindObj.getDestinationType() == BindActionType.DEVICE) {

                values.put("DestDevice", bindObj.getDestinationDeviceUuid());
                values.put("DestDeviceType", bindObj.getDestDeviceType().getValue());

                // As with the source, only thermostats write a destination sub type.
                if (bindObj.getDestDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT ||
                        bindObj.getDestDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){

                    values.put("destinationSubDeviceType", bindObj.getDestSubDeviceType());
                }
                values.put("DestEvent", bindObj.getEvent_destination());


                if (bindObj.hasDestinationEventDetail()){
                    values.put("destination_event_detail", bindObj.getDestinationEventDetail());
                }

                if (bindObj.hasDestinationSetPoint()){
                    values.put("destination_set_point", bindObj.getDestinationSetPoint());
                }

                // Event -1 means the action carries a full device state
                if (bindObj.getEvent_destination() == -1) {
                    // A null device state throws here, and the catch turns that into a false
                    // return with nothing written.
                    values.put("destinationState", bindObj.getDeviceStateAction().toString());
                }

            } else if (bindObj.getDestinationType() == BindActionType.CALL) {
                values.put("PhoneNumber", bindObj.getCallNumber());
            }
            else if (bindObj.getDestinationType() == BindActionType.SMS) {
                values.put("PhoneNumber", bindObj.getCallNumber());
            }
            else if (bindObj.getDestinationType() == BindActionType.EMAIL) {
                values.put("email", bindObj.getEmail());
            }

            values.put("PeriodEnable", bindObj.isPeriodEnable());

            if (bindObj.isPeriodEnable()) {
                values.put("FromTime", bindObj.getFromTime());
                values.put("EndTime", bindObj.getEndTime());
            }

            values.put("RepeatType", bindObj.getRepeat_type().getValue());

            values.put("DelayEnable", bindObj.isDelayEnable());
            if (bindObj.isDelayEnable()) {
                values.put("Delay", bindObj.getDelay());
            }

            values.put("Enable", bindObj.isEnable());

            values.put("EnglishText", bindObj.getEnglishText());
            values.put("PersianText", bindObj.getPersianText());
            values.put("Uuid", bindObj.getUuid());

            // update only writes the columns put above. Columns for a branch not taken keep their
            // old values, for example SourceTime after a switch from TIME to DEVICE. This works
            // because getAllBind reads the same columns under the same type checks, so the two
            // methods must branch alike. The affected row count is not checked, so true is
            // returned even when no row has this Id.
            db.update("BindTable", values, "Id = ?", new String[]{String.valueOf(bindObj.getId())});

            return true;
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the Id of the first row whose Uuid matches, including rows flagged as removed.
     * Returns -1 when nothing matches or the query throws.
     */
    public int getBindId(String uuid) {
        try{
            Cursor cursor;
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT * from BindTable WHERE Uuid = ?", new String[]{uuid});

            if (cursor == null)
                return -1;

            cursor.moveToFirst();

            // moveToFirst on an empty result leaves the cursor after the last row, so this check
            // covers the no-match case.
            if (!cursor.isAfterLast()){
                int id = cursor.getInt(cursor.getColumnIndex("Id"));
                return id;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Deletes the row outright, unlike removeBind, which only flags it. Errors are logged and not
     * reported to the caller.
     */
    public void deleteBindFromDb(Automation automation){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("BindTable", "Id = ?", new String[]{String.valueOf(automation.getId())});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks the bind as removed instead of deleting its row.
     */
    public boolean removeBind(BindObj bindObj) {
        // This method writes every field exactly as editBind does; only IsRemoved differs. A
        // column added to one method must be added to the other, or removing a bind would leave
        // that column stale.
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("Name", bindObj.getName());
            // The row and its Uuid stay in place, so getBindId still finds it while getAllBind
            // skips it.
            values.put("IsRemoved", true);
            values.put("SourceType", bindObj.getSourceType().getValue());
            if (bindObj.getSourceType() == BindConditionType.TIME) {
                values.put("SourceTime", bindObj.getSource_time());
            }
            else if (bindObj.getSourceType() == BindConditionType.DEVICE) {
                values.put("SourceEvent", bindObj.getEvent_source());
                values.put("SourceDevice", bindObj.getSourceDeviceUuid());
                values.put("SourceDeviceType", bindObj.getSourceDeviceType().getValue());

                if (bindObj.getSourceDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT ||
                        bindObj.getSourceDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){

                    values.put("sourceSubDeviceType", bindObj.getSrcSubDeviceType());
                }

                if (bindObj.hasSourceTemperature()){
                    values.put("source_temperature", bindObj.getSourceTemperature());
                }

                if (bindObj.hasTemperatureComparison()){
                    values.put("temperature_comparison", bindObj.getTemperatureComparison().getValue());
                }
            }

            values.put("DestType", bindObj.getDestinationType().getValue());
            if (bindObj.getDestinationType() == BindActionType.NOTIFICATION) {
                // Notifications need no destination columns
            }
            else if (bindObj.getDestinationType() == BindActionType.DEVICE) {

                values.put("DestDevice", bindObj.getDestinationDeviceUuid());
                values.put("DestDeviceType", bindObj.getDestDeviceType().getValue());

                if (bindObj.getDestDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT ||
                        bindObj.getDestDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT){

                    values.put("destinationSubDeviceType", bindObj.getDestSubDeviceType());
                }
                values.put("DestEvent", bindObj.getEvent_destination());


                if (bindObj.hasDestinationEventDetail()){
                    values.put("destination_event_detail", bindObj.getDestinationEventDetail());
                }

                if (bindObj.hasDestinationSetPoint()){
                    values.put("destination_set_point", bindObj.getDestinationSetPoint());
                }

                // Event -1 means the action carries a full device state
                if (bindObj.getEvent_destination() == -1) {
                    values.put("destinationState", bindObj.getDeviceStateAction().toString());
                }

            } else if (bindObj.getDestinationType() == BindActionType.CALL) {
                values.put("PhoneNumber", bindObj.getCallNumber());
            }
            else if (bindObj.getDestinationType() == BindActionType.SMS) {
                values.put("PhoneNumber", bindObj.getCallNumber());
            }
            else if (bindObj.getDestinationType() == BindActionType.EMAIL) {
                values.put("email", bindObj.getEmail());
            }

            values.put("PeriodEnable", bindObj.isPeriodEnable());

            if (bindObj.isPeriodEnable()) {
                values.put("FromTime", bindObj.getFromTime());
                values.put("EndTime", bindObj.getEndTime());
            }

            values.put("RepeatType", bindObj.getRepeat_type().getValue());

            values.put("DelayEnable", bindObj.isDelayEnable());
            if (bindObj.isDelayEnable()) {
                values.put("Delay", bindObj.getDelay());
            }

            values.put("Enable", bindObj.isEnable());

            values.put("EnglishText", bindObj.getEnglishText());
            values.put("PersianText", bindObj.getPersianText());
            values.put("Uuid", bindObj.getUuid());

            db.update("BindTable", values, "Id = ?", new String[]{String.valueOf(bindObj.getId())});

            return true;
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
