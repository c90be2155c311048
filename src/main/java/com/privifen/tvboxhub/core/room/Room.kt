/*
 * Holds one room's settings (id, name, order, avatar, color) and its devices keyed by uuid. Gson
 * stores color and avatar under "roomColor" and "roomAvatar", while toJson builds a separate shape
 * that lists only device keys. The add, change and remove methods keep the device map in step with
 * each device's own room link via roomChanged and roomColorChanged. They then report to the
 * optional listener.
 */
package com.privifen.tvboxhub.core.room

import com.google.gson.annotations.SerializedName
import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomRequest
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.user.UserObj
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Room : Serializable {
    @SerializedName("roomColor")
    var color: TitanSwitchColor = TitanSwitchColor.UNKNOWN

    @SerializedName("roomAvatar")
    var avatar: RoomAvatar = RoomAvatar.UNKNOWN
    /**
     * Marked transient, so Java serialization skips the device map and Gson skips it by default; a
     * deserialized room needs its devices added again.
     */
    @Transient
    var devices: HashMap<String, HomeDevice> = HashMap<String, HomeDevice>()
    var id: Int? = null
    var name: String? = null
    var order = 0


    constructor(id: Int, name: String, avatar: RoomAvatar?, color: TitanSwitchColor?, order: Int?) {
        this.id = id
        this.name = name
        if (color != null) {
            this.color = color
        }
        if (avatar != null) {
            this.avatar = avatar
        }
        if(order != null) {
            this.order = order
        }
    }

    /**
     * This constructor leaves id null and order 0 and keeps the passed map itself as the room's
     * device map rather than copying it.
     */
    constructor(name: String, avatar: RoomAvatar?, color: TitanSwitchColor?, devices: HashMap<String, HomeDevice>) {
        this.name = name
        if (color != null) {
            this.color = color
        }
        if (avatar != null) {
            this.avatar = avatar
        }
        this.devices = devices
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val room = JSONObject()
        room.put(COLOR_KEY, color.value)
        room.put(AVATAR_KEY, avatar.value)
        room.put(NAME_KEY, name)
        val deviceList = JSONArray()
        for (device in devices.keys) {
            deviceList.put(device)
        }
        room.put(DEVICES_KEY, deviceList)
        room.putOpt(ROOM_ID_KEY, id)


        return room
    }


    @Transient
    var listener: RoomListener? = null



    interface RoomListener {
        fun onRoomDevicesChanged(room: Room, user: UserObj?)
        fun onRoomSettingChanged(
            room: Room,
            nameChanged: Boolean,
            avatarChanged: Boolean,
            colorChanged: Boolean,
            user: UserObj?
        )
    }

    /**
     * A uuid already in the room returns at once, so the listener fires only on a real insertion.
     */
    fun addNewDevice(newDevice: HomeDevice, user: UserObj?) {
        if (devices.containsKey(newDevice.uuid)) return
        devices[newDevice.uuid] = newDevice
        if (listener != null) {
            listener!!.onRoomDevicesChanged(this, user)
        }
    }

    /**
     * Unlike addNewDevice, this overwrites any entry with the same uuid and notifies no one.
     */
    fun addDevice(device: HomeDevice) {
        devices[device.uuid] = device
    }

    fun change(request: ChangeRoomRequest, newDevices: HashMap<String, HomeDevice>?, user: UserObj) {
        var nameChanged = false
        // The name changes only when the request's name is non-empty and differs; null or "" keeps
        // the current name.
        if (request.name != null && request.name?.length!! > 0 && !request.name.equals(name))  {
            name = request.name
            nameChanged = true
        }

        var colorChanged = false
        // Null or UNKNOWN in the request means no change; the same holds for avatar below.
        if (request.color != null && request.color != TitanSwitchColor.UNKNOWN && request.color != color) {
            color = request.color!!
            colorChanged = true
        }

        var avatarChanged = false
        if (request.avatar != null && request.avatar != RoomAvatar.UNKNOWN && request.avatar != avatar) {
            avatar = request.avatar!!
            avatarChanged = true
        }
        var devicesChanged = false
        // The device set is replaced only when both request.devices and newDevices are non-null;
        // newDevices is the full target set. For example, with {a, b} now and {b, c} given, a gets
        // roomChanged(null) and is removed, c gets roomChanged(this) and is added, and b is
        // untouched.
        if (request.devices != null) {
            if (newDevices != null) {
                // Removals are collected first and applied after the loop, because removing from a
                // HashMap while iterating it throws ConcurrentModificationException.
                val oldDevices = ArrayList<String>()

                for ((uuid, device) in devices) {
                    var find = newDevices[uuid]
                    if (find == null) {
                        oldDevices.add(uuid)
                        //从房间里删除设备的时候把设备从房间移除
                        device.roomChanged(null)
                        devicesChanged = true
                    }
                }
                //移除设备
                for (uuid in oldDevices) {
                    devices.remove(uuid)
                }

                //添加新的设备
                for ((uuid, device) in newDevices) {
                    val d = devices[uuid]
                    if (d == null) {
                        //移新移动到这个房间的设备要把设备对象的房间对象更换了
                        device.roomChanged(this)
                        devices[uuid] = device
                        devicesChanged = true
                    }
                }
            }
        }



        // Settings are reported before devices hear of the color change and before the device-list
        // callback.
        if (avatarChanged || nameChanged || colorChanged) {
            if (listener != null) {
                listener!!.onRoomSettingChanged(this, nameChanged, avatarChanged, colorChanged, user)
            }
        }
        //把房间颜色的改变通知给房间设备对象
        if (colorChanged) {
            // This runs after the device diff, so devices just moved in are told too and removed
            // ones are not.
            for ((_, device) in devices) {
                device.roomColorChanged()
            }
        }
        if (devicesChanged) {
            if (listener != null) {
                listener!!.onRoomDevicesChanged(this, user)
            }
        }
    }


    /**
     * Notifies with a null user and does nothing for an unknown uuid.
     */
    fun deviceRemoved(deviceUuid: String) {
        if (devices.containsKey(deviceUuid)) {
            devices.remove(deviceUuid)
            if (listener != null) {
                listener!!.onRoomDevicesChanged(this, null)
            }
        }
    }

    /**
     * Same removal as deviceRemoved but silent, with no listener call.
     */
    fun deviceAddedToOtherRoom(deviceUuid: String) {
        if (devices.containsKey(deviceUuid)) {
            devices.remove(deviceUuid)
        }
    }

    /**
     * Keys used only by toJson; these differ from the Gson names on color and avatar.
     */
    companion object {
        const val NAME_KEY = "name"
        const val AVATAR_KEY = "avatar"
        const val COLOR_KEY = "color"
        const val DEVICES_KEY = "device_macs"
        const val ROOM_ID_KEY = "room_id"
    }
}
