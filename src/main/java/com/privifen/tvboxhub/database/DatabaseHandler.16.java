package com.privifen.tvboxhub.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.room.RoomAvatar;
import com.privifen.tvboxhub.log.modernLog.ModernScenarioLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wifi devices are keyed by Uuid in WifiDeviceTable. Rooms are keyed by their integer id in
 * RoomTable, and a device points to its room through roomID.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    public void addWifiDevice(WifiDevice device) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("BuildNumber", device.getBuildNumber());
            values.put("Uuid", device.getUuid());
            values.put("AliasName", device.getAliasName());
            values.put("Name", device.getName());
            values.put("LastIp", device.getIpAddress());
            values.put("Type", device.getDeviceType().getValue());
            // New devices always start with isRemoved set to false.
            values.put("isRemoved", false);
            values.put("brand", device.getBrand());
            values.put("model", device.getModel());
            values.put("firmwareVersion", device.getFirmwareVersion());
            values.put("roomID", device.getRoomId());

            // With no config, the column is left out of the insert and keeps its table default.
            if (device.getDeviceConfig() != null) {
                values.put("config", device.getDeviceConfig().toString());
            }
            // Errors are swallowed, so the caller cannot tell whether the row was stored.
            db.insert("WifiDeviceTable", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean editWifiDeviceConfig(WifiDevice device, BaseDeviceConfig deviceConfig) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("config", deviceConfig.toString());

            // The result only reports that no exception occurred. It stays true even when no row
            // has this Uuid.
            db.update("WifiDeviceTable", values, "Uuid = ?", new String[]{
                    device.getUuid()
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean editWifiDeviceName(WifiDevice device, String newName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("AliasName", newName);
            db.update("WifiDeviceTable", values, "Uuid = ?", new String[]{
                    device.getUuid()
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean editWifiDeviceRoom(WifiDevice device, Room newRoom) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // A null room or a room without an id clears the link, the same as
            // removeDeviceFromRoom.
            if (newRoom == null || newRoom.getId() == null) {
                values.putNull("roomID");
            } else {
                values.put("roomID", newRoom.getId());
            }
            db.update("WifiDeviceTable", values, "Uuid = ?", new String[]{
                    device.getUuid()
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isExistDevice(String uuid) {
        new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String temp = "SELECT * from WifiDeviceTable where Uuid = ? ";
        Cursor cursor = db
                .rawQuery(temp, new String[]{
                        uuid}
                );

        // Returns true when at least one row has this Uuid, including rows flagged isRemoved.
        if (cursor == null) {
            return false;
        }
        if (cursor.getCount() == 0) {
            return false;
        }

        return true;
    }

    public void updateDevicePowerLogId(WifiDevice device) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("lastPowerLogId", device.getLastPowerLogId());
            // String.valueOf turns a null Uuid into the text "null", which matches no real row.
            db.update("WifiDeviceTable", values, "Uuid= ?", new String[]{String.valueOf(device.getUuid())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDeviceSyncPowerLogId(String deviceUuid, long powerLogId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("lastPowerLogId", powerLogId);
            db.update("WifiDeviceTable", values, "Uuid= ?", new String[]{String.valueOf(deviceUuid)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long addModernScenarioLog(ModernScenarioLog modernScenarioLog) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("ScenarioId", modernScenarioLog.getScenarioId());
            values.put("ScenarioLogType", modernScenarioLog.getScenarioLogType().getValue());

            // Returns the new row id, or -1 if the insert failed or threw.
            return db.insert("ScenarioLogTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public long addRoom(Room room) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", room.getName());
            values.put("avatarId", room.getAvatar().getValue());
            values.put("color", room.getColor().getValue());
            values.put("ordering", room.getOrder());
            // Returns the new room id, or -1 on failure.
            return db.insert("RoomTable", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void changeRoomOrder(List<Integer> roomIds) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Each room gets its position in the list as its new ordering
        String temp = "UPDATE RoomTable SET ordering= case id";
        for (int i = 0; i < roomIds.size(); i++) {
            temp = temp + " When " + roomIds.get(i).intValue() + " THEN " + i;
        }
        temp = temp + " END;";
        db.execSQL(temp);
    }

    public void changeRoom(Room room) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", room.getName());
        values.put("avatarId", room.getAvatar().getValue());
        values.put("color", room.getColor().getValue());
        values.put("ordering", room.getOrder());
        // Only the row with this id is rewritten. An unknown id changes nothing.
        db.update("RoomTable", values, "id =" + room.getId(), null);
    }

    public int removeRoom(int Id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns the number of deleted rows. Device roomID values pointing at this room are left
        // as they are.
        return db.delete("RoomTable", "id=" + Id, null);
    }

    public List<Room> getRooms() {
        List<Room> rooms = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Descending order puts the highest ordering first, which is the reverse of the list given
        // to changeRoomOrder.
        String temp = "SELECT * from RoomTable order by ordering desc";
        Cursor cursor = db.rawQuery(
                temp, null);
        if (cursor == null) {
            return rooms;
        }
        // An empty table leaves the cursor already after the last row, so the loop adds nothing
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RoomAvatar roomAvatar = RoomAvatar.Companion.fromValue(cursor.getInt(cursor.getColumnIndex("avatarId")));
            TitanSwitchColor color = TitanSwitchColor.Companion.fromValue(cursor.getInt(cursor.getColumnIndex("color")));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int order = cursor.getInt(cursor.getColumnIndex("ordering"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            Room room = new Room(id, name, roomAvatar, color, order);
            rooms.add(room);
            cursor.moveToNext();
        }
        return rooms;
    }

    public void addDeviceToRoom(HomeDevice device, Room room) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("roomID", room.getId());
            db.update("WifiDeviceTable", values, " Uuid=? ",
                    new String[]{
                            device.getUuid()
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeDeviceFromRoom(HomeDevice device) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.putNull("roomID");
            db.update("WifiDeviceTable", values, " Uuid=? ",
                    new String[]{
                            device.getUuid()
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
