/*
 * Stores infrared remote codes in a local SQLite database with two tables. remoteKeyData keeps one
 * row per button of a normal remote, keyed by device type, brand, model and button name.
 * splitKeyData keeps one row per combination of mode, fan and set point for a brand and model.
 * Writers and readers both lowercase brand, model and button text, so callers' casing does not
 * matter. The data methods each catch their own exceptions, print the stack trace and fall back to
 * false, null or an empty collection rather than throwing.
 */
package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.ArraySet;
import android.util.Log;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteButtonData;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitKeyDataModel;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RemoteDatabaseHandler extends SQLiteOpenHelper {

    private static final String TAG = "RemoteDatabaseHandler";
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "everymoteDatabase";

    private static final String DATABASE_KEY_DATA_TABLE_NAME = "remoteKeyData";

    private static final String ID_KEY = "id";
    private static final String DEVICE_TYPE_KEY = "device_type";
    private static final String BRAND_KEY = "brand";
    private static final String MODEL_KEY = "model";
    private static final String BUTTON_KEY = "key_name";
    private static final String BUTTON_ID_KEY = "key_id";
    private static final String DATA_KEY = "data";
    private static final String DUTY_CYCLE_KEY = "dutyCycle";
    private static final String PERIOD_KEY = "period";

    /**
     * Shared helper handed out by getInstance; created once and kept for the process lifetime.
     */
    private static RemoteDatabaseHandler instance = null;

    /**
     * Creates the helper on the first call only. Later calls return the same object and ignore the
     * context they pass.
     */
    public static RemoteDatabaseHandler getInstance(Context context) {

        if (instance == null) {
            instance = new RemoteDatabaseHandler(context);
        }
        return instance;
    }

    private RemoteDatabaseHandler(Context context) {

        // A null factory selects the default cursor. Because the version is 1, onCreate runs only
        // when the database file does not exist yet.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables

    @Override
    public void onCreate(SQLiteDatabase db) {

        // No uniqueness constraint here, so inserting the same button twice stores two rows;
        // getButtonData then returns whichever matching row it reads last.
        String CREATE_REMOTE_DATA_TABLE_SQL = "CREATE TABLE " + DATABASE_KEY_DATA_TABLE_NAME +
                " ( " + ID_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DEVICE_TYPE_KEY + " INTEGER," +
                BRAND_KEY + " TEXT," +
                MODEL_KEY + " TEXT," +
                BUTTON_KEY + " TEXT," +
                DATA_KEY + " TEXT," +
                DUTY_CYCLE_KEY + " INTEGER," +
                PERIOD_KEY + " INTEGER," +
                BUTTON_ID_KEY + " TEXT)";

        db.execSQL(CREATE_REMOTE_DATA_TABLE_SQL);


        // The split-table constants are declared further down, which is fine because they are
        // static constants. The UNIQUE clause makes a second insert of the same brand, model,
        // mode, fan and set point fail. SQLite treats NULLs as distinct in UNIQUE, so rows missing
        // a fan or set point are not deduplicated.
        String CREATE_REMOTE_SPLIT_DATA_TABLE_SQL = "CREATE TABLE " + DATABASE_SPLIT_KEY_DATA_TABLE_NAME +
                " ( " + SPLIT_ID_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                SPLIT_BRAND_KEY + " TEXT," +
                SPLIT_INDEX_KEY + " TEXT," +
                SPLIT_MODE_KEY + " INTEGER," +
                SPLIT_FAN_KEY + " INTEGER," +
                SPLIT_SET_POINT_KEY + " INTEGER," +
                SPLIT_PERIOD_KEY + " INTEGER," +
                SPLIT_DUTY_CYCLE_KEY + " INTEGER," +
                SPLIT_DATA_KEY + " TEXT, UNIQUE(" + SPLIT_BRAND_KEY + "," + SPLIT_INDEX_KEY + "," +
                SPLIT_MODE_KEY + "," + SPLIT_FAN_KEY + "," + SPLIT_SET_POINT_KEY +
                ") );";


        db.execSQL(CREATE_REMOTE_SPLIT_DATA_TABLE_SQL);

    }

    /**
     * Does nothing, so raising DATABASE_VERSION leaves existing tables as they are; any schema
     * change has to be written here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //SPLIT DATA TABLE

    private static final String DATABASE_SPLIT_KEY_DATA_TABLE_NAME = "splitKeyData";

    private static final String SPLIT_ID_KEY = "id";
    private static final String SPLIT_BRAND_KEY = "brand";
    /**
     * Both of these map to the columns "brand" and "model", the same names as BRAND_KEY and
     * MODEL_KEY. That is why the split queries below can filter with BRAND_KEY and MODEL_KEY.
     */
    private static final String SPLIT_INDEX_KEY = "model";
    private static final String SPLIT_MODE_KEY = "mode";
    private static final String SPLIT_FAN_KEY = "fan";
    private static final String SPLIT_SET_POINT_KEY = "set_point";
    private static final String SPLIT_PERIOD_KEY = "period";
    private static final String SPLIT_DUTY_CYCLE_KEY = "dutyCycle";
    private static final String SPLIT_DATA_KEY = "data";

    /**
     * A row is written only when its data, brand and modelIndex are all non-null; other rows are
     * skipped. Mode, fan and set point stay NULL when absent. Brand and modelIndex are lowercased
     * here.
     */
    public void insertSplitData(String brand, String modelIndex, List<SplitKeyDataModel> dataList) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // A null dataList throws inside the try and is only printed, so nothing is written.
            for (SplitKeyDataModel keyDataModel : dataList) {

                if (keyDataModel.getData() != null && brand != null && modelIndex != null) {

                    ContentValues values = new ContentValues();

                    values.put(SPLIT_BRAND_KEY, brand.toLowerCase());
                    values.put(SPLIT_INDEX_KEY, modelIndex.toLowerCase());

                    if (keyDataModel.getMode() != null) {
                        values.put(SPLIT_MODE_KEY, keyDataModel.getMode().getValue());
                    }

                    if (keyDataModel.getFan() != null) {
                        values.put(SPLIT_FAN_KEY, keyDataModel.getFan().getValue());
                    }

                    if (keyDataModel.getSetPoint() != null) {
                        values.put(SPLIT_SET_POINT_KEY, keyDataModel.getSetPoint());
                    }

                    values.put(SPLIT_PERIOD_KEY, keyDataModel.getPeriod());
                    values.put(SPLIT_DUTY_CYCLE_KEY, keyDataModel.getDutyCycle());
                    values.put(SPLIT_DATA_KEY, keyDataModel.getData());

                    // On a UNIQUE conflict, insert returns -1 instead of throwing. The result is
                    // ignored, so that row is dropped and the loop carries on with the rest.
                    db.insert(DATABASE_SPLIT_KEY_DATA_TABLE_NAME, null, values);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three queries. With fan null it matches mode and set point. With temp == -1 it
     * matches mode and fan. Otherwise it matches all three. For example, fan=null and temp=24
     * finds a row with set_point 24 whatever its fan column holds. mode must be non-null. If fan
     * is null and temp is -1, the first branch wins and looks for set_point -1.
     */
    public SplitKeyDataModel getSplitRemoteStateData(String brand, String modelIndex, SplitMode mode, SplitFan fan, int temp) {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String SELECT_QUERY;
            if (fan == null) {
                Log.d(TAG, "getSplitRemoteStateData: M-T mode=" + mode.getValue() + " setpoint=" + temp + " fan=" + null);
                SELECT_QUERY = "SELECT * FROM " + DATABASE_SPLIT_KEY_DATA_TABLE_NAME +
                        " WHERE " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ? AND " + SPLIT_MODE_KEY + " = ? " +
                        "AND " + SPLIT_SET_POINT_KEY + " = ? ";
                cursor = db.rawQuery(SELECT_QUERY, new String[]{brand.toLowerCase(), modelIndex.toLowerCase(), String.valueOf(mode.getValue()),
                        String.valueOf(temp)});
            } else if (temp == -1) {
                Log.d(TAG, "getSplitRemoteStateData: M-S mode=" + mode.getValue() + " setpoint=" + temp + " fan=" + fan.getValue());
                SELECT_QUERY = "SELECT * FROM " + DATABASE_SPLIT_KEY_DATA_TABLE_NAME +
                        " WHERE " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ? AND " + SPLIT_MODE_KEY + " = ? " +
                        "AND " + SPLIT_FAN_KEY + " = ? ";
                cursor = db.rawQuery(SELECT_QUERY, new String[]{brand.toLowerCase(), modelIndex.toLowerCase(), String.valueOf(mode.getValue()),
                        String.valueOf(fan.getValue())});
            } else {
                Log.d(TAG, "getSplitRemoteStateData: M-T-S mode=" + mode.getValue() + " setpoint=" + temp + " fan=" + fan.getValue());
                SELECT_QUERY = "SELECT * FROM " + DATABASE_SPLIT_KEY_DATA_TABLE_NAME +
                        " WHERE " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ? AND " + SPLIT_MODE_KEY + " = ? " +
                        "AND " + SPLIT_FAN_KEY + " = ? AND " + SPLIT_SET_POINT_KEY + " = ? ";
                cursor = db.rawQuery(SELECT_QUERY, new String[]{brand.toLowerCase(), modelIndex.toLowerCase(), String.valueOf(mode.getValue()),
                        String.valueOf(fan.getValue()), String.valueOf(temp)});
            }

            // An exception or no matching row both give null. The finally block still closes the
            // cursor after these early returns.
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() == 0) {
                return null;
            }

            // Only the first matching row is used. Mode, fan and set point in the result are
            // copied from the arguments, not from the row, so a fan-less lookup returns a model
            // whose fan is null.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                SplitKeyDataModel keyDataModel = new SplitKeyDataModel();

                String data = cursor.getString(cursor.getColumnIndex(SPLIT_DATA_KEY));
                int period = cursor.getInt(cursor.getColumnIndex(SPLIT_PERIOD_KEY));
                int dutyCycle = cursor.getInt(cursor.getColumnIndex(SPLIT_DUTY_CYCLE_KEY));

                keyDataModel.setData(data);
                keyDataModel.setPeriod(period);
                keyDataModel.setDutyCycle(dutyCycle);
                keyDataModel.setFan(fan);
                keyDataModel.setMode(mode);
                keyDataModel.setSetPoint(temp);

                return keyDataModel;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Lists each distinct mode stored for the brand and model, converted back through
     * SplitMode.fromValue. The list is empty when nothing matches or an error occurs.
     */
    public List<SplitMode> getSplitModes(String brand, String modelIndex) {

        List<SplitMode> modes = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String SELECT_QUERY = "SELECT DISTINCT(" + SPLIT_MODE_KEY + ") FROM " + DATABASE_SPLIT_KEY_DATA_TABLE_NAME +
                    " WHERE " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ? ";
            cursor = db.rawQuery(SELECT_QUERY, new String[]{brand.toLowerCase(), modelIndex.toLowerCase()});


            if (cursor == null) {
                return modes;
            }
            if (cursor.getCount() == 0) {
                return modes;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {


                SplitMode splitMode = SplitMode.Companion.fromValue(cursor.getInt(cursor.getColumnIndex(SPLIT_MODE_KEY)));
                modes.add(splitMode);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modes;
    }

    /**
     * Lowest set point stored for a brand, model and mode. For example, rows with set points 16
     * through 30 give 16. MIN skips NULL set points.
     */
    public Integer getMinimumSetPoint(String brand, String modelIndex,SplitMode splitMode) {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String SELECT_QUERY = "SELECT MIN (" + SPLIT_SET_POINT_KEY + ") as minSetPoint FROM " + DATABASE_SPLIT_KEY_DATA_TABLE_NAME +
                    " WHERE " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ? AND "+ SPLIT_MODE_KEY + " = ?";
            cursor = db.rawQuery(SELECT_QUERY, new String[]{brand.toLowerCase(), modelIndex.toLowerCase(),String.valueOf(splitMode.getValue())});


            if (cursor == null) {
                return null;
            }
            // An aggregate query always returns one row, even when nothing matches, so this check
            // does not catch that case. The NULL aggregate is then read through getInt.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                return cursor.getInt(cursor.getColumnIndex("minSetPoint"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Highest set point for the brand, model and mode, built the same way as the minimum: set
     * points 16 through 30 give 30.
     */
    public Integer getMaximumSetPoint(String brand, String modelIndex,SplitMode splitMode) {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String SELECT_QUERY = "SELECT MAX (" + SPLIT_SET_POINT_KEY + ") as maxSetPoint FROM " + DATABASE_SPLIT_KEY_DATA_TABLE_NAME +
                    " WHERE " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ? AND "+ SPLIT_MODE_KEY + " = ?";
            cursor = db.rawQuery(SELECT_QUERY, new String[]{brand.toLowerCase(), modelIndex.toLowerCase(),String.valueOf(splitMode.getValue())});


            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                return cursor.getInt(cursor.getColumnIndex("maxSetPoint"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Lists the distinct fan values stored for a brand, model and mode. The alias "fan" lets
     * getColumnIndex find the column.
     */
    public List<SplitFan> getValidFanState(String brand, String modelIndex, SplitMode mode) {

        List<SplitFan> fans = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String SELECT_QUERY = "SELECT DISTINCT(" + SPLIT_FAN_KEY + ") as fan FROM " + DATABASE_SPLIT_KEY_DATA_TABLE_NAME +
                    " WHERE " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ? AND " + SPLIT_MODE_KEY + " = ? ";
            cursor = db.rawQuery(SELECT_QUERY, new String[]{brand.toLowerCase(), modelIndex.toLowerCase(),
                    String.valueOf(mode.getValue())});


            if (cursor == null) {
                return fans;
            }
            if (cursor.getCount() == 0) {
                return fans;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // Rows without a fan, such as set-point-only codes, are skipped. For example,
                // stored fans 1, 2 and NULL yield two SplitFan entries.
                if (!cursor.isNull(cursor.getColumnIndex(SPLIT_FAN_KEY))) {
                    SplitFan splitFan = SplitFan.Companion.fromValue(cursor.getInt(cursor.getColumnIndex(SPLIT_FAN_KEY)));

                    fans.add(splitFan);
                }


                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fans;
    }


    ////// NORMAL REMOTES

    public boolean insertButtonData(HomeDeviceType remoteDeviceType, String brand, String model, List<RemoteButtonData> data) {

        // Null brand or model returns false before anything is written.
        if (brand == null || model == null) {
            return false;
        }

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            boolean status = true;
            for (RemoteButtonData key : data) {

                // Buttons missing data, name or id are skipped silently and do not change the
                // returned status.
                if (key.getData() != null && key.getKey() != null && key.getKeyId() != null) {

                    ContentValues values = new ContentValues();
                    values.put(DEVICE_TYPE_KEY, remoteDeviceType.getValue());
                    values.put(BRAND_KEY, brand.toLowerCase());
                    values.put(MODEL_KEY, model.toLowerCase());
                    values.put(DATA_KEY, key.getData());
                    values.put(PERIOD_KEY, key.getPeriod());
                    values.put(DUTY_CYCLE_KEY, key.getDutyCycle());
                    values.put(BUTTON_KEY, key.getKey().toLowerCase());
                    values.put(BUTTON_ID_KEY, key.getKeyId().toLowerCase());

                    long l = db.insert(DATABASE_KEY_DATA_TABLE_NAME, null, values);

                    // One failed insert makes the result false, but the remaining buttons are
                    // still inserted. An exception anywhere returns false; rows already inserted
                    // stay.
                    if (l < 0) {
                        status = false;
                    }
                }
            }

            return status;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Matches device type, brand, model and button name. String.valueOf turns a null brand or
     * model into the text "null". A null key throws, which is caught, so the method returns null.
     */
    public RemoteButtonData getButtonData(HomeDeviceType remoteDeviceType, String brand, String model, String key) {

        Log.d(TAG, "getButtonData: " + remoteDeviceType + " - " + brand + " - " + model + " - " + key);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String SELECT_QUERY = "SELECT * FROM " + DATABASE_KEY_DATA_TABLE_NAME +
                    " WHERE " + DEVICE_TYPE_KEY + " = ? AND " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ? " +
                    "AND " + BUTTON_KEY + " = ? ";
            cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(remoteDeviceType.getValue()), String.valueOf(brand).toLowerCase(),
                    String.valueOf(model).toLowerCase(), key.toLowerCase()});


            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            RemoteButtonData remoteButtonData = null;
            // Every matching row is read and each one overwrites remoteButtonData. With two rows
            // for "power", the one read last is returned.
            while (!cursor.isAfterLast()) {

                String data = cursor.getString(cursor.getColumnIndex(DATA_KEY));
                int dutyCycle = cursor.getInt(cursor.getColumnIndex(DUTY_CYCLE_KEY));
                int period = cursor.getInt(cursor.getColumnIndex(PERIOD_KEY));
                String btn = cursor.getString(cursor.getColumnIndex(BUTTON_KEY));
                String keyId = cursor.getString(cursor.getColumnIndex(BUTTON_ID_KEY));

                remoteButtonData = new RemoteButtonData(data, dutyCycle, period, btn, keyId);

                Log.d(TAG, "getButtonData: Exist Ok");

                cursor.moveToNext();
            }

            return remoteButtonData;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Deletes the normal-remote rows for this device type, brand and model.
     */
    public void deleteRemoteData(HomeDeviceType homeDeviceType, String brand, String model) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            db.delete(DATABASE_KEY_DATA_TABLE_NAME,
                    DEVICE_TYPE_KEY + " = ? AND " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ?",
                    new String[]{String.valueOf(homeDeviceType.getValue()), brand.toLowerCase(), model.toLowerCase()});

            // The split table has no device-type column, so its rows for the brand and model are
            // removed only when the type is SPLIT_IR_REMOTE.
            if (homeDeviceType == HomeDeviceType.SPLIT_IR_REMOTE) {
                db.delete(DATABASE_SPLIT_KEY_DATA_TABLE_NAME,
                        BRAND_KEY + " = ? AND " + MODEL_KEY + " = ?",
                        new String[]{brand.toLowerCase(), model.toLowerCase()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects button names into an ArraySet, which drops duplicates. The brand column is compared
     * with the decimal text of source. An empty cursor leaves the loops unentered, because
     * moveToFirst fails and isAfterLast is already true.
     */
    public Set<String> getAllKeys(HomeDeviceType homeDeviceType, int source, String sourceModel) {

        Set<String> keys = new ArraySet<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            {
                Cursor cursor = null;

                String SELECT_QUERY = "SELECT " + BUTTON_KEY + " FROM " + DATABASE_KEY_DATA_TABLE_NAME +
                        " WHERE " + DEVICE_TYPE_KEY + " = ? AND " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ? ";
                cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(homeDeviceType.getValue()), String.valueOf(source).toLowerCase(),
                        sourceModel.toLowerCase()});


                if (cursor != null) {


                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        String btn = cursor.getString(cursor.getColumnIndex(BUTTON_KEY));
                        if (btn != null)
                            keys.add(btn);


                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }

            {
                Cursor cursor = null;

                // This query ignores device type, so split-state names are added for any type
                // whose brand and model match.
                String SELECT_QUERY = "SELECT * FROM " + DATABASE_SPLIT_KEY_DATA_TABLE_NAME +
                        " WHERE " + BRAND_KEY + " = ? AND " + MODEL_KEY + " = ? ";
                cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(source).toLowerCase(),
                        sourceModel.toLowerCase()});


                if (cursor != null) {


                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // tardy is true when the row has a set point, and fan is true when it has
                        // a fan value.
                        boolean tardy = !cursor.isNull(cursor.getColumnIndex(SPLIT_SET_POINT_KEY));
                        boolean fan = !cursor.isNull(cursor.getColumnIndex(SPLIT_FAN_KEY));

                        // Builds synthetic names: mode 1, set point 24 and fan 2 gives
                        // "m1_t24_s2". Fan alone gives "m1_s2", and set point alone gives
                        // "m1_t24". A row with neither adds nothing.
                        if (tardy && fan) {
                            int setPointValue = cursor.getInt(cursor.getColumnIndex(SPLIT_SET_POINT_KEY));
                            keys.add("m" + cursor.getInt(cursor.getColumnIndex(SPLIT_MODE_KEY)) + "_t" + setPointValue +
                                    "_s" + cursor.getInt(cursor.getColumnIndex(SPLIT_FAN_KEY)));

                        } else if (fan) {

                            keys.add("m" + cursor.getInt(cursor.getColumnIndex(SPLIT_MODE_KEY)) + "_s" +
                                    cursor.getInt(cursor.getColumnIndex(SPLIT_FAN_KEY)));
                        } else if (tardy) {
                            int setPointValue = cursor.getInt(cursor.getColumnIndex(SPLIT_SET_POINT_KEY));
                            keys.add("m" + cursor.getInt(cursor.getColumnIndex(SPLIT_MODE_KEY)) + "_t" + setPointValue);

                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keys;
    }
}
