package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationAction;
import com.privifen.tvboxhub.core.automation.AutomationActionType;
import com.privifen.tvboxhub.core.automation.AutomationCondition;
import com.privifen.tvboxhub.core.automation.AutomationConditionType;
import com.privifen.tvboxhub.core.automation.CallSMSAutomationAction;
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction;
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition;
import com.privifen.tvboxhub.core.automation.EmailAutomationAction;
import com.privifen.tvboxhub.core.automation.ScenarioAutomationAction;
import com.privifen.tvboxhub.core.automation.TimeAutomationCondition;
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationAction;
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationCondition;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationAction;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationCondition;
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationAction;
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationCondition;
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationAction;
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationCondition;
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationAction;
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationCondition;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationAction;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationCondition;
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.multiSensor.MultiSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationAction;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationCondition;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationAction;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationCondition;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationAction;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationCondition;
import com.privifen.tvboxhub.core.automation.split.TuyaSplitAutomationAction;
import com.privifen.tvboxhub.core.automation.thermostat.PrivifenThermostatAutomationAction;
import com.privifen.tvboxhub.core.automation.thermostat.ThermostatAutomationCondition;
import com.privifen.tvboxhub.core.automation.thermostat.volkan.VolkanAutomationAction;
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationAction;
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationCondition;
import com.privifen.tvboxhub.core.automation.tv.TvAutomationAction;
import com.privifen.tvboxhub.core.bind.BindObj;
import com.privifen.tvboxhub.core.bind.enums.BindActionType;
import com.privifen.tvboxhub.core.bind.enums.BindConditionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes automations and binds. An automation is a row in automationTable plus child
 * rows in automationConditionTable and automationActionTable linked by automationId. Each child
 * row holds a type number and a JSON parameters string. Binds live in BindTable.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Loads the actions of one automation in ascending row id order. Rows with null parameters,
     * JSON that fails to parse, or a type with no matching branch are skipped, so the list can be
     * shorter than the row count. With no rows, the result is an empty list.
     */
    private List<AutomationAction> getAutomationActions(long automationId) {
        List<AutomationAction> result = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * from automationActionTable WHERE automationId = ?  order by id";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(automationId)});

        if (cursor == null)
            return result;

        if (cursor.getCount() == 0)
            return result;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long actionId = cursor.getLong(cursor.getColumnIndex("id"));
            int actionTypeInt = cursor.getInt(cursor.getColumnIndex("type"));
            AutomationActionType type = AutomationActionType.Companion.fromValue(actionTypeInt);
            String parameters = cursor.getString(cursor.getColumnIndex("parameters"));

            if (parameters == null) {
                // The cursor must be advanced before continue, or the loop would read the same row
                // forever.
                cursor.moveToNext();
                continue;
            }

            AutomationAction action = null;
            try {
                JSONObject jsonObject = new JSONObject(parameters);
                switch (type) {
                    case DEVICE:
                        // This generic action is built only to read the device type, which picks
                        // the concrete class; that class then parses the same JSON again.
                        DeviceAutomationAction deviceAction = new DeviceAutomationAction(jsonObject);
                        // A device type with no case here leaves action null, so that row is
                        // silently left out of the result.
                        switch (deviceAction.getDeviceType()) {
                            case TV_IR_REMOTE:
                                action = new TvAutomationAction(jsonObject);
                                break;
                            case SPLIT_IR_REMOTE:
                                action = new TuyaSplitAutomationAction(jsonObject);
                                break;
                            // All four switch kinds map to the same lamp action class.
                            case DPST:
                            case SINGLE_POLE_SWITCH:
                            case THREE_POLE_SWITCH:
                            case FOUR_POLE_SWITCH:
                                action = new LampAutomationAction(jsonObject);
                                break;
                            case PLUG:
                                action = new PlugAutomationAction(jsonObject);
                                break;
                            case SIREN:
                                action = new SirenAutomationAction(jsonObject);
                                break;
                            case SEDNA_THERMOSTAT:
                                action = new VolkanAutomationAction(jsonObject);
                                break;
                            case EVAPORATE_COOLER:
                                action = new CoolerAutomationAction(jsonObject);
                                break;
                            case CURTAIN:
                                action = new CurtainAutomationAction(jsonObject);
                                break;
                            case RELAY4:
                                action = new RelayAutomationAction(jsonObject);
                                break;
                            case PRIVIFEN_THERMOSTAT:
                                action = new PrivifenThermostatAutomationAction(jsonObject);
                                break;
                            case TOILET_SWITCH:
                                action = new ToiletAutomationAction(jsonObject);
                                break;
                            case DOOR_BELL:
                                action = new DoorBellAutomationAction(jsonObject);
                                break;
                            case ELEVATOR_SWITCH:
                                action = new ElevatorAutomationAction(jsonObject);
                                break;
                            case CURTAIN_LAMP:
                                action = new CurtainLampAutomationAction(jsonObject);
                                break;
                        }
                        break;
                    case SCENARIO:
                        action = new ScenarioAutomationAction(jsonObject);
                        break;
                    // CALL and SMS rows are both built as the same action class.
                    case CALL:
                    case SMS:
                        action = new CallSMSAutomationAction(jsonObject);
                        break;
                    case EMAIL:
                        action = new EmailAutomationAction(jsonObject);
                        break;
                    // NOTIFICATION rows use the plain AutomationAction with no subclass.
                    case NOTIFICATION:
                        action = new AutomationAction(jsonObject);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (action != null) {
                // The row id and owner id always come from the table columns, set after
                // construction, whatever the JSON holds.
                action.setId(actionId);
                action.setAutomationId(automationId);
                result.add(action);
            }
            cursor.moveToNext();
        }

        return result;
    }

    /**
     * Loads the conditions of one automation in ascending row id order, with the same skipping
     * rules as getAutomationActions: null parameters, unparsable JSON or an unmatched type drop
     * the row.
     */
    private List<AutomationCondition> getAutomationConditions(long automationId) {
        List<AutomationCondition> result = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * from automationConditionTable WHERE automationId = ?  order by id";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(automationId)});

        if (cursor == null)
            return result;

        if (cursor.getCount() == 0)
            return result;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Despite its name, this holds the condition row's id.
            long actionId = cursor.getLong(cursor.getColumnIndex("id"));
            int actionTypeInt = cursor.getInt(cursor.getColumnIndex("type"));
            AutomationConditionType type = AutomationConditionType.Companion.fromValue(actionTypeInt);
            String parameters = cursor.getString(cursor.getColumnIndex("parameters"));

            if (parameters == null) {
                cursor.moveToNext();
                continue;
            }

            AutomationCondition condition = null;
            try {
                JSONObject jsonObject = new JSONObject(parameters);
                switch (type) {
                    case DEVICE:
                        // Built only to read the device type; the chosen condition class parses
                        // the same JSON again. Unlisted device types leave condition null and the
                        // row is skipped.
                        DeviceAutomationCondition deviceCondition = new DeviceAutomationCondition(jsonObject);
                        switch (deviceCondition.getDeviceType()) {
                            case MOTION:
                            case WIFI_MOTION_SENSOR:
                                condition = new MotionSensorAutomationCondition(jsonObject);
                                break;
                            case DPST:
                            case SINGLE_POLE_SWITCH:
                            case THREE_POLE_SWITCH:
                            case FOUR_POLE_SWITCH:
                                // The four switch kinds share one condition class, which alone
                                // among these also receives the concrete device type.
                                condition = new LampAutomationCondition(jsonObject, deviceCondition.getDeviceType());
                                break;
                            case PLUG:
                                condition = new PlugAutomationCondition(jsonObject);
                                break;
                            case SIREN:
                                condition = new SirenAutomationCondition(jsonObject);
                                break;
                            // Both thermostat models share one condition class here, while actions
                            // use a separate class per model.
                            case SEDNA_THERMOSTAT:
                            case PRIVIFEN_THERMOSTAT:
                                condition = new ThermostatAutomationCondition(jsonObject);
                                break;
                            case EVAPORATE_COOLER:
                                condition = new CoolerAutomationCondition(jsonObject);
                                break;
                            case CURTAIN:
                                condition = new CurtainAutomationCondition(jsonObject);
                                break;
                            case RELAY4:
                                condition = new RelayAutomationCondition(jsonObject);
                                break;
                            case TOILET_SWITCH:
                                condition = new ToiletAutomationCondition(jsonObject);
                                break;
                            case DOOR_BELL:
                                condition = new DoorBellAutomationCondition(jsonObject);
                                break;
                            case ELEVATOR_SWITCH:
                                condition = new ElevatorAutomationCondition(jsonObject);
                                break;
                            case MULTI_PURPOSE_SENSOR:
                                condition = new MultiSensorAutomationCondition(jsonObject);
                                break;
                            case CURTAIN_LAMP:
                                condition = new CurtainLampAutomationCondition(jsonObject);
                                break;
                            // Both door sensor kinds share one condition class, as the two motion
                            // sensor kinds above do.
                            case DOOR:
                            case WIFI_DOOR_SENSOR:
                                condition = new DoorSensorAutomationCondition(jsonObject);
                                break;
                        }
                        break;
                    case TIME:
                        condition = new TimeAutomationCondition(jsonObject);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (condition != null) {
                condition.setId(actionId);
                condition.setAutomationId(automationId);
                result.add(condition);
            }
            cursor.moveToNext();
        }

        return result;
    }

    /**
     * Rewrites the header row, then replaces every condition and action: old child rows are
     * deleted and the current lists are inserted again. Each condition and action therefore gets a
     * new row id, which is written back onto the object. Any exception is logged and swallowed,
     * and the caller gets no result.
     */
    public void editAutomation(Automation automation) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", automation.getName());
            values.put("enable", automation.getEnable());
            values.put("delay", automation.getDelay());
            values.put("periodType", automation.getPeriodType().getValue());
            values.put("fromTime", automation.getFromTime());
            values.put("endTime", automation.getEndTime());
            values.put("repeat", automation.encodeRepeat());
            db.update("automationTable", values, "id = ?", new String[]{String.valueOf(automation.getId())});

            // The deletions must run before the inserts below, or the freshly inserted rows would
            // be deleted too. Passing db lets the helpers reuse this writable handle instead of
            // fetching their own.
            removeAutomationConditions(automation.getId(), db);
            removeAutomationActions(automation.getId(), db);

            for (AutomationCondition condition :
                    automation.getConditionList()) {
                // The owning automation id is set before the insert, and the returned row id
                // replaces whatever id the object had.
                condition.setAutomationId(automation.getId());
                condition.setId(addNewCondition(condition, db));
            }

            for (AutomationAction action :
                    automation.getActionList()) {
                action.setAutomationId(automation.getId());
                action.setId(addNewAction(action, db));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the enable column; every other field and the child rows stay as stored.
     */
    public void changeEnableAutomation(Automation automation) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("enable", automation.getEnable());
            db.update("automationTable", values, "id = ?", new String[]{String.valueOf(automation.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same header columns as editAutomation but leaves conditions and actions
     * untouched, so their row ids stay the same.
     */
    public void editAutomationBasicInfo(Automation automation) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", automation.getName());
            values.put("enable", automation.getEnable());
            values.put("delay", automation.getDelay());
            values.put("periodType", automation.getPeriodType().getValue());
            values.put("fromTime", automation.getFromTime());
            values.put("endTime", automation.getEndTime());
            values.put("repeat", automation.encodeRepeat());
            db.update("automationTable", values, "id = ?", new String[]{String.valueOf(automation.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the header row together with all conditions and actions that carry its id. SQLite
     * reports a count of zero or more, so the result is true unless an exception is thrown, even
     * when no row matched.
     */
    public boolean removeAutomation(Automation automation) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int deletedCount = db.delete("automationTable", "id = ?",
                    new String[]{String.valueOf(automation.getId())});
            db.delete("automationConditionTable", "automationId = ?",
                    new String[]{String.valueOf(automation.getId())});
            db.delete("automationActionTable", "automationId = ?",
                    new String[]{String.valueOf(automation.getId())});

            if (deletedCount >= 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null db makes this open its own writable handle; editAutomation passes its own so both
     * share one handle. The result is true unless an exception is thrown, including when there was
     * nothing to delete.
     */
    public boolean removeAutomationConditions(long automationId, SQLiteDatabase db) {
        try {
            if (db == null)
                db = this.getWritableDatabase();
            int deletedCount = db.delete("automationConditionTable",
                    "automationId = ?",
                    new String[]{String.valueOf(automationId)});

            if (deletedCount >= 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same contract as removeAutomationConditions, for the action table.
     */
    public boolean removeAutomationActions(long automationId, SQLiteDatabase db) {
        try {
            if (db == null)
                db = this.getWritableDatabase();
            int deletedCount = db.delete("automationActionTable",
                    "automationId = ?",
                    new String[]{String.valueOf(automationId)});

            if (deletedCount >= 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes one condition row by its own id, leaving the automation and its other conditions
     * untouched.
     */
    public boolean removeAutomationCondition(AutomationCondition condition) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int deletedCount = db.delete("automationConditionTable",
                    "id = ?",
                    new String[]{String.valueOf(condition.getId())});

            if (deletedCount >= 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean removeAutomationAction(AutomationAction action) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int deletedCount = db.delete("automationActionTable",
                    "id = ?",
                    new String[]{String.valueOf(action.getId())});

            if (deletedCount >= 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts one bind row and returns its new row id, or -1 when an exception is caught.
     * SQLiteDatabase.insert also returns -1 when the insert fails. Which columns get written
     * depends on the source and destination types.
     */
    public long addBind(BindObj bind) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Name", bind.getName());
            values.put("SourceType", bind.getSourceType().getValue());
            values.put("IsRemoved", false);
            // Only the columns for the chosen source type are filled; the columns of the other
            // type stay unset, so they read back as null or the column default.
            if (bind.getSourceType() == BindConditionType.TIME) {
                values.put("SourceTime", bind.getSource_time());
            } else if (bind.getSourceType() == BindConditionType.DEVICE) {
                values.put("SourceEvent", bind.getEvent_source());
                values.put("SourceDevice", bind.getSourceDeviceUuid());
                values.put("SourceDeviceType", bind.getSourceDeviceType().getValue());
                if (bind.getSourceDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT &&
                        bind.getSourceDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT)
                    values.put("sourceSubDeviceType", bind.getSrcSubDeviceType());
                if (bind.hasSourceTemperature())
                    values.put("source_temperature", bind.getSourceTemperature());
                if (bind.hasTemperatureComparison())
                    values.put("temperature_comparison", bind.getTemperatureComparison().getValue());
            }
            values.put("DestType", bind.getDestinationType().getValue());
            // For NOTIFICATION, DestType is the only destination column written.
            if (bind.getDestinationType() != BindActionType.NOTIFICATION) {
                if (bind.getDestinationType() == BindActionType.DEVICE) {
                    values.put("DestDevice", bind.getDestinationDeviceUuid());
                    values.put("DestDeviceType", bind.getDestDeviceType().getValue());
                    if (bind.getDestDeviceType() == HomeDeviceType.MARSUS_THERMOSTAT &&
                            bind.getDestDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT)
                        values.put("sourceSubDeviceType", bind.getDestSubDeviceType());
                    values.put("DestEvent", bind.getEvent_destination());
                    if (bind.hasDestinationEventDetail())
                        values.put("destination_event_detail", bind.getDestinationEventDetail());
                    if (bind.hasDestinationSetPoint())
                        values.put("destination_set_point", bind.getDestinationSetPoint());
                    // When the destination event is -1, the device state action is also stored, as
                    // text, in destinationState.
                    if (bind.getEvent_destination() == -1)
                        values.put("destinationState", bind.getDeviceStateAction().toString());
                } else if (bind.getDestinationType() == BindActionType.CALL) {
                    // CALL and SMS both store their number in the same PhoneNumber column; only
                    // DestType tells them apart.
                    values.put("PhoneNumber", bind.getCallNumber());
                } else if (bind.getDestinationType() == BindActionType.SMS) {
                    values.put("PhoneNumber", bind.getCallNumber());
                } else if (bind.getDestinationType() == BindActionType.EMAIL) {
                    values.put("email", bind.getEmail());
                }
            }

            // The flag is always written, but FromTime and EndTime are written only while it is
            // on, so a disabled period leaves them unset.
            values.put("PeriodEnable", bind.isPeriodEnable());
            if (bind.isPeriodEnable()) {
                values.put("FromTime", bind.getFromTime());
                values.put("EndTime", bind.getEndTime());
            }

            values.put("RepeatType", bind.getRepeat_type().getValue());
            // As with the period, Delay is written only when the delay flag is on.
            values.put("DelayEnable", bind.isDelayEnable());
            if (bind.isDelayEnable())
                values.put("Delay", bind.getDelay());
            values.put("Enable", bind.isEnable());
            values.put("EnglishText", bind.getEnglishText());
            values.put("PersianText", bind.getPersianText());
            values.put("Uuid", bind.getUuid());

            // Inserting Row
            return db.insert("BindTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
