package com.privifen.tvboxhub.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.scenario.models.LampActionOfScenario;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J34: a database of version 19 is upgraded on first open; its legacy scenario action codes become JSON actions. */
@RunWith(RobolectricTestRunner.class)
// the handler is a singleton of the process and keeps the files of the test that built it: the version-19 case builds it
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DatabaseUpgradeTest {

    @Test
    public void legacyScenarioActionsAreConvertedOnUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHandler handler = DatabaseHandler.getInstance(app, -1);
        // the file a hub of version 19 left: its schema, one scenario with a lamp action stored as code 26 (on)
        SQLiteOpenHelper version19 = new SQLiteOpenHelper(app, DatabaseHandler.DATABASE_NAME, null, 19) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                handler.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase old = version19.getWritableDatabase();
        ContentValues scenario = new ContentValues();
        scenario.put("Name", "evening");
        long scenarioId = old.insert("ScenarioTable", null, scenario);
        ContentValues action = new ContentValues();
        action.put("DeviceUuid", "lamp-9");
        action.put("ScenarioId", scenarioId);
        action.put("DeviceType", 5);
        action.put("WhatToDo", 26);
        action.put("WhatToDoJson", "{}");
        old.insert("ScenarioActionTable", null, action);
        version19.close();

        LampActionOfScenario lamp = (LampActionOfScenario) handler.getAllScenario().get(scenarioId).getDeviceActions().get("lamp-9");
        assertEquals(PoleSwitchState.ON, lamp.getState1());
    }

    /** A database of version 8 goes through every step in one upgrade: its actions get their device type, and the
     *  Tuya table made on the way (with roomId) gets no second roomId. */
    @Test
    public void version8DatabaseGoesThroughEveryStep() {
        SQLiteDatabase old = SQLiteDatabase.create(null);
        old.execSQL("CREATE TABLE ScenarioActionTable (Id INTEGER PRIMARY KEY AUTOINCREMENT, DeviceUuid TEXT, ScenarioId INTEGER, WhatToDo INTEGER)");
        old.execSQL("CREATE TABLE BindTable (Id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT)");
        old.execSQL("CREATE TABLE WifiDeviceTable (Uuid TEXT)");
        old.execSQL("CREATE TABLE BleTable (Uuid TEXT)");
        old.execSQL("CREATE TABLE UserTable (Uuid TEXT)");
        // a lamp action stored as code 26 (single pole on)
        old.execSQL("INSERT INTO ScenarioActionTable (DeviceUuid, ScenarioId, WhatToDo) VALUES ('lamp-8', 1, 26)");

        DatabaseHandler.getInstance(RuntimeEnvironment.getApplication(), -1).onUpgrade(old, 8, 20);

        assertEquals(0, DatabaseUtils.queryNumEntries(old, "automationTable"));
        Cursor action = old.rawQuery("SELECT DeviceType FROM ScenarioActionTable", null);
        action.moveToFirst();
        assertEquals(5, action.getInt(0));
        action.close();
    }
}
