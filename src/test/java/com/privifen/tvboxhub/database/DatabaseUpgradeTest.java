package com.privifen.tvboxhub.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.scenario.models.LampActionOfScenario;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J34: a database of version 19 is upgraded on first open; its legacy scenario action codes become JSON actions. */
@RunWith(RobolectricTestRunner.class)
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
}
