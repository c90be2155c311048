package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.privifen.tvboxhub.core.bind.enums.TvBindAction;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.scenario.models.BasicDeviceActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.BindStateInScenario;
import com.privifen.tvboxhub.core.scenario.models.DeviceActionFactory;
import com.privifen.tvboxhub.core.scenario.models.OldDeviceActionInScenario;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Stores virtual remotes and scenarios in SQLite. Most methods print and swallow exceptions, then
 * return an empty collection, false, 0 or -1 instead of throwing.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Returns the parent's non-removed TV and split IR remotes, keyed by uuid. Rows of any other
     * type are skipped. If two rows share a uuid, the later row replaces the earlier one in the
     * map.
     */
    public HashMap<String, VirtualPrivifenRemote> getPrivifenVirtualRemotes(PrivifenRemoteDevice privifenParent, RemoteDatabaseHandler lis) {
        HashMap<String, VirtualPrivifenRemote> result = new HashMap<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Remotes flagged as removed are skipped
            Cursor c = db.rawQuery("SELECT * FROM VirtualRemoteTable WHERE parentUuid = ? AND not isRemoved", new String[]{privifenParent.getUuid()});
            if (c == null) return result;

            if (c.getCount() == 0) return result;

            // Each row has its own try, so one bad row is skipped and the rest still load.
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                try {
                    String uuid = c.getString(c.getColumnIndex("uuid"));
                    String aliasName = c.getString(c.getColumnIndex("aliasName"));
                    String brandName = c.getString(c.getColumnIndex("brandName"));
                    String brandIdStr = c.getString(c.getColumnIndex("brandId"));
                    String model = c.getString(c.getColumnIndex("model"));
                    SplitConfig config = null;
                    // A missing or malformed config leaves config null. The row is still built,
                    // and the split remote receives a null config.
                    if (!c.isNull(c.getColumnIndex("config"))) {
                        try {
                            String json = c.getString(c.getColumnIndex("config"));
                            JSONObject object = new JSONObject(json);
                            config = new SplitConfig(object);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    int t = c.getInt(c.getColumnIndex("type"));
                    HomeDeviceType type = HomeDeviceType.fromInt(t);
                    VirtualPrivifenRemote res = null;
                    switch (type) {
                        case TV_IR_REMOTE:
                            // A null or non-numeric brandId throws NumberFormatException. The
                            // per-row catch then drops this remote.
                            int brandId = Integer.parseInt(brandIdStr);
                            res = new TvRemote(privifenParent, lis, aliasName, uuid, brandName, brandId, model, 0L, null);
                            break;
                        case SPLIT_IR_REMOTE:
                            int splitBrandId = Integer.parseInt(brandIdStr);
                            res = new SplitRemote(config, null, false, privifenParent, lis, aliasName, uuid, brandName, splitBrandId, model, 0L, null);
                            break;
                        default:
                            break;
                    }

                    if (res != null)
                        result.put(uuid,res);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public boolean removePrivifenVirtualRemote(String uuid) {
        try {
            SQLiteDatabase s = this.getWritableDatabase();
            long id = s.delete("VirtualRemoteTable", "uuid = ?", new String[]{String.valueOf(uuid)});
            // delete returns a row count, which is never negative. This therefore returns true
            // whenever the delete call completes, even if no row matched.
            if (id >= 0) return true;
            else return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the other readers, this method has no try, so database errors reach the caller. Each
     * scenario runs two extra queries, one for its actions and one for its binds.
     */
    public HashMap<Long, ScenarioObject> getAllScenario() {
        HashMap<Long, ScenarioObject> result = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM ScenarioTable", null);
        if (c == null) return result;

        if (c.getCount() == 0) return result;

        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            long scenarioId = c.getLong(c.getColumnIndex("Id"));
            ScenarioObject scenarioObject = new ScenarioObject();
            // The stored Id is a long but the object keeps an int, so ids beyond int range would
            // be truncated.
            scenarioObject.setId((int) scenarioId);
            scenarioObject.setName(c.getString(c.getColumnIndex("Name")));
            scenarioObject.setPictureId(c.getInt(c.getColumnIndex("AvatarId")));

            List<BasicDeviceActionOfScenario> deviceAction = getAllDeviceActionOfScenario(scenarioId);
            scenarioObject.setDeviceActions(deviceAction);

            List<BindStateInScenario> binds = getBindsOfScenario(scenarioId);

            scenarioObject.setBindsStateHashMap(binds);

            result.put(scenarioId, scenarioObject);
        }
        return result;
    }

    /**
     * The scenario row is inserted first so its Id can be used as ScenarioId for the child rows.
     * The inserts are not wrapped in a transaction. If the first insert fails, id is -1 and the
     * children are still written with ScenarioId -1.
     */
    public long addScenario(ScenarioObject object)  {
        try {
            SQLiteDatabase s = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Name", object.getName());
            cv.put("AvatarId", object.getPictureId());


            long id = s.insert("ScenarioTable", null, cv);

            for (BasicDeviceActionOfScenario action : object.getDeviceActions().values()) {
                long addedId = addDeviceAction(action, id, s);
                // Ids are written back only for rows that were inserted. An object whose insert
                // failed keeps its previous id.
                if (addedId >= 0)
                    action.setId(addedId);
            }
            for (BindStateInScenario item : object.getBindsStateHashMap().values()) {
                long res = addScenarioBind(item, id, s);
                if (res >= 0)
                    item.setId(res);
            }

            return id;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Child rows are replaced, not diffed. All actions and binds are deleted and reinserted, so
     * their Ids change on every edit. The new Ids are copied back into the in-memory objects.
     */
    public void editScenario(ScenarioObject object)  {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Name", object.getName());
            cv.put("AvatarId", object.getPictureId());

            db.update("ScenarioTable", cv, "Id = ? ", new String[]{String.valueOf(object.getId())});

            removeAllDeviceActionOfScenario(object.getId(), db);
            removeAllBindActionOfScenario(object.getId(), db);

            for (BasicDeviceActionOfScenario action : object.getDeviceActions().values()) {
                long addedId = addDeviceAction(action, object.getId(), db);
                if (addedId >= 0)
                    action.setId(addedId);
            }

            for (BindStateInScenario item : object.getBindsStateHashMap().values()) {
                long res = addScenarioBind(item, object.getId(), db);
                if (res >= 0)
                    item.setId(res);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * A null db opens a writable handle. Callers inside a scenario write pass their own handle.
     */
    private long addScenarioBind(BindStateInScenario s, long scenarioId, SQLiteDatabase db) {
        try {
            if (db == null)
                db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("bindId", s.getBindId());
            cv.put("ScenarioId", scenarioId);
            // The boolean is written as an integer, and getBindsOfScenario treats any value above
            // 0 as enabled.
            cv.put("isEnable", s.isEnable());

            long id = db.insert("ScenarioBindTable", null, cv);
            return id;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public void removeScenarioBind(long bindId, long scenarioId) {
        try {
            SQLiteDatabase s = this.getWritableDatabase();
            s.delete("ScenarioBindTable", "bindId = ? AND ScenarioId = ? ", new String[]{String.valueOf(bindId), String.valueOf(scenarioId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every bind loaded from the table is marked selected. isEnable defaults to false unless the
     * stored value is positive.
     */
    private List<BindStateInScenario> getBindsOfScenario(long id) {
        List<BindStateInScenario> result = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT * FROM ScenarioBindTable WHERE ScenarioId = ?", new String[]{String.valueOf(id)});
            if (c == null) return result;

            if (c.getCount() == 0) return result;

            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                BindStateInScenario sc = new BindStateInScenario();
                sc.setId(c.getLong(c.getColumnIndex("Id")));
                sc.setScenarioId(c.getLong(c.getColumnIndex("ScenarioId")));
                sc.setBindId(c.getLong(c.getColumnIndex("bindId")));
                sc.setSelect(true);
                sc.setEnable(false);
                if (c.getInt(c.getColumnIndex("isEnable")) > 0) {
                    sc.setEnable(true);
                }
                result.add(sc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private long addDeviceAction(BasicDeviceActionOfScenario action, long scenarioId, SQLiteDatabase db) {
        long id = -1;
        try {
            if (db == null)
                db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put("DeviceUuid", action.getUuid());
            cv.put("ScenarioId", scenarioId);
            cv.put("DeviceType", action.getType().getValue());
            cv.put("WhatToDoJson", action.toDatabaseJson().toString());

            id = db.insert("ScenarioActionTable", null, cv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return id;
    }

    /**
     * Builds actions for one scenario from their stored JSON. The try wraps the whole loop, so a
     * row with malformed WhatToDoJson stops the load and returns only the rows read before it.
     */
    public List<BasicDeviceActionOfScenario> getAllDeviceActionOfScenario(long scenarioId) {
        List<BasicDeviceActionOfScenario> result = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT * FROM ScenarioActionTable WHERE ScenarioId = ?", new String[]{String.valueOf(scenarioId)});
            if (c == null) return result;

            if (c.getCount() == 0) return result;

            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex("Id"));
                String deviceUuid = c.getString(c.getColumnIndex("DeviceUuid"));
                HomeDeviceType type = HomeDeviceType.fromInt(c.getInt(c.getColumnIndex("DeviceType")));
                JSONObject json = new JSONObject(c.getString(c.getColumnIndex("WhatToDoJson")));


                // Rows with an unknown type or no device uuid are skipped silently.
                if (type == HomeDeviceType.UNKNOWN || deviceUuid == null) continue;

                // The table columns overwrite any id, mac or type stored in the JSON, so the row's
                // own columns always win.
                json.put("id", id);
                json.put("mac", deviceUuid);
                json.put("type", type.getValue());

                // The factory can return null, and such actions are dropped from the result.
                BasicDeviceActionOfScenario basicDeviceActionOfScenario = DeviceActionFactory.Companion.createDeviceAction(json);
                if (basicDeviceActionOfScenario != null)
                    result.add(basicDeviceActionOfScenario);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public void removeDeviceAction(BasicDeviceActionOfScenario action) {
        try {
            SQLiteDatabase s = this.getWritableDatabase();
            s.delete("ScenarioActionTable", "Id = ?", new String[]{String.valueOf(action.getId())});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null db opens a writable handle, which lets callers outside a scenario write use this
     * method.
     */
    public void removeAllDeviceActionOfScenario(long scenarioId, SQLiteDatabase db) {
        try {
            if (db == null)
                db = this.getWritableDatabase();
            db.delete("ScenarioActionTable", "ScenarioId = ?", new String[]{String.valueOf(scenarioId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Child actions and binds are deleted before the scenario row. The return value counts only
     * deleted scenario rows, and is 0 if the scenario was not found or an error occurred.
     */
    public int removeScenario(ScenarioObject object)  {
        try {
            SQLiteDatabase s = this.getWritableDatabase();

            removeAllDeviceActionOfScenario(object.getId(), s);
            removeAllBindActionOfScenario(object.getId(), s);

            int rowsDeleted = s.delete("ScenarioTable", "Id = ?", new String[]{String.valueOf(object.getId())});

            return rowsDeleted;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    private void removeAllBindActionOfScenario(long scenarioId, SQLiteDatabase db) {
        try {
            if (db == null)
                db = this.getWritableDatabase();
            db.delete("ScenarioBindTable", "ScenarioId = ?", new String[]{String.valueOf(scenarioId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void deleteDeviceAction(BasicDeviceActionOfScenario action) {
        try {
            SQLiteDatabase s = this.getWritableDatabase();
            s.delete("ScenarioActionTable", "Id = ?", new String[]{String.valueOf(action.getId())});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Updates one action row in place by its Id. Thermostats and the default branch write the
     * encoded WhatToDo column, and the other types write WhatToDoJson. Only one of the two columns
     * is set, so the other keeps whatever value it had.
     */
    private void editDeviceAction(SQLiteDatabase db, OldDeviceActionInScenario action, long scenarioId) {
        try {
            if (db == null)
                db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("ScenarioId", scenarioId);
            if (action.getType() == HomeDeviceType.MARSUS_THERMOSTAT) {
                if (action.getMarsusThermostatType() == MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL)
                    cv.put("WhatToDo", FanCoilMarsusDevice.encodeState(action));
                else if (action.getMarsusThermostatType() == MarsusThermostatDevice.MarsusThermostatType.EVAPORATIVE_COOLER)
                    cv.put("WhatToDo", EvaporativeCoolerMarsusDevice.encodeState(action));
                else if (action.getMarsusThermostatType() == MarsusThermostatDevice.MarsusThermostatType.WARM_WATER_PACKAGE)
                    cv.put("WhatToDo", EvaporativeCoolerMarsusDevice.encodeState(action));
            } else if (action.getType() == HomeDeviceType.SEDNA_THERMOSTAT) {
                // A Sedna thermostat of any other subtype sets no WhatToDo, so that column is left
                // unchanged.
                if (action.getSednaThermostatType() == SednaThermostatDevice.SednaThermostatType.VOLKAN) {
                    cv.put("WhatToDo", VolkanThermostatDevice.encodeState(action));
                }
            } else if (action.getType() == HomeDeviceType.TV_IR_REMOTE) {
                JSONObject json = new JSONObject();
                if (action.getTvActionType() == TvBindAction.TVBindActionType.POWER)
                    json.put("power", 2);
                else if (action.getTvActionType() == TvBindAction.TVBindActionType.MUTE)
                    json.put("mute", 2);
                else if (action.getTvActionType() == TvBindAction.TVBindActionType.GO_CHANNEL)
                    json.put("channel", action.getTvChannel());

                cv.put("WhatToDoJson", json.toString());
            } else if (action.getType() == HomeDeviceType.SPLIT_IR_REMOTE){
                JSONObject json = new JSONObject();
                json.put("is_on",action.isOn());
                // Mode, fan and set point are written only when the unit is on. An off action
                // stores just is_on.
                if (action.isOn()) {
                    json.put("mode", action.getTuyaAcMode().getClientValue());
                    json.put("fan", action.getTuyaAcFan().getValue());
                    json.put("set_point", action.getSetPoint());
                }
                cv.put("WhatToDoJson", json.toString());
            }
            // Other IoT Devices
            else if (action.getType() == HomeDeviceType.CURTAIN){
                JSONObject json = new JSONObject();
                // DONTCARE channels are left out of the JSON. Curtain channels are put as the
                // CurtainState value itself, while relay channels below use getValue().
                if(action.getFirstChannelCurtain() != CurtainState.DONTCARE)
                    json.put("channel1",action.getFirstChannelCurtain());
                if(action.getSecondChannelCurtain() != CurtainState.DONTCARE)
                    json.put("channel2",action.getSecondChannelCurtain());
                cv.put("WhatToDoJson", json.toString());
            }
            else if (action.getType() == HomeDeviceType.RELAY4){
                JSONObject json = new JSONObject();
                if(action.getRelayChannel1() != PoleSwitchState.DONTCARE)
                    json.put("channel1",action.getRelayChannel1().getValue());
                if(action.getRelayChannel2() != PoleSwitchState.DONTCARE)
                    json.put("channel2",action.getRelayChannel2().getValue());
                if(action.getRelayChannel3() != PoleSwitchState.DONTCARE)
                    json.put("channel3",action.getRelayChannel3().getValue());
                if(action.getRelayChannel4() != PoleSwitchState.DONTCARE)
                    json.put("channel4",action.getRelayChannel4().getValue());
                cv.put("WhatToDoJson", json.toString());
            }
            // Evaporative Cooler
            else if (action.getType() == HomeDeviceType.EVAPORATE_COOLER){
                JSONObject json = new JSONObject();
                // A power flag takes precedence. Pump and fan states are written only when no
                // power flag is present, and if neither is present the JSON is empty.
                if (action.hasCoolerPower())
                    json.put("power",action.isCoolerPower());
                else if(action.hasCoolerState()) {
                    json.put("pump", action.isCoolerPump());
                    json.put("slow_fan", action.isCoolerSlowFan());
                    json.put("fast_fan", action.isCoolerFastFan());
                }
                cv.put("WhatToDoJson", json.toString());
            }
            else {
                cv.put("WhatToDo", action.getActionType().getValue());
            }
            // Every branch also rewrites the device uuid and type, so a changed type is persisted
            // together with its new payload.
            cv.put("DeviceUuid", action.getUuid());
            cv.put("DeviceType", action.getType().getValue());

            db.update("ScenarioActionTable", cv, "Id = ? ", new String[]{String.valueOf(action.getId())});

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
