/*
 * Builds the message sent to clients after a room changes. It carries the id, an optional colour
 * and avatar, the name and the uuids of the room's devices. The public constructor, unlike the one
 * in NewRoomNotification, accepts a null colour and avatar.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.room

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.room.RoomAvatar
import org.json.JSONArray
import org.json.JSONObject

class RoomChangedNotification private constructor(): GatewayResponse()  {

    constructor(id: Int, color: TitanSwitchColor?, avatar: RoomAvatar?, name: String, devices: Collection<HomeDevice>) : this(){
        this.id = id
        this.color = color
        this.avatar = avatar
        this.name = name
        this.devices = devices.map { it.uuid }.toTypedArray()
    }

    var id: Int? = null
    var color: TitanSwitchColor? = null
    var avatar: RoomAvatar? = null
    var name: String = ""
    var devices: Array<String> = arrayOf()

    override fun toJson(): JSONObject {
        val json = JSONObject()

        json.put(ROOM_ID_KEY, id)
        // put with a null value removes the key, so a room without a colour or avatar is sent with
        // no color or avatar entry.
        json.put(COLOR_KEY, color?.value)
        json.put(AVATAR_KEY, avatar?.value)
        json.put(NAME_KEY, name)

        // The JSONArray constructor copies each uuid from the array in order, and an empty array
        // still writes device_macs as [].
        json.put(DEVICES_KEY, JSONArray(devices))

        return json
    }

    companion object{
        const val ROOM_ID_KEY = "room_id"
        const val COLOR_KEY = "color"
        const val AVATAR_KEY = "avatar"
        const val NAME_KEY = "name"
        const val DEVICES_KEY = "device_macs"
    }

}
