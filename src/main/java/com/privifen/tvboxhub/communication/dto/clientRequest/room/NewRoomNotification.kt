/*
 * Builds the message sent to clients when a room is created. It carries the room id, colour,
 * avatar, name and the uuid of each device, and toJson writes them out. Code outside the class can
 * create it only through the public constructor, which takes non-null values and turns the device
 * objects into uuid strings up front.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.room

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.room.RoomAvatar
import org.json.JSONArray
import org.json.JSONObject

class NewRoomNotification private constructor(): GatewayResponse()  {

    constructor(id: Int,color: TitanSwitchColor, avatar: RoomAvatar, name: String, devices: Collection<HomeDevice>) : this(){
        this.id= id
        this.color = color
        this.avatar = avatar
        this.name = name
        // Only each device's uuid is kept; toJson writes these under the device_macs key.
        this.devices = devices.map { it.uuid }.toTypedArray()
    }

    var id: Int? = null
    var color: TitanSwitchColor? = null
    var avatar: RoomAvatar? = null
    var name: String = ""
    var devices: Array<String> = arrayOf()

    override fun toJson(): JSONObject {
        val json = JSONObject()

        // putOpt does nothing for a null value, so a missing colour or avatar leaves out its key
        // rather than writing JSON null.
        json.putOpt(COLOR_KEY, color?.value)
        json.putOpt(AVATAR_KEY, avatar?.value)
        json.putOpt(NAME_KEY, name)
        json.putOpt(ROOM_ID, id)

        val array = JSONArray()
        // The device list is always written, as an empty array when the room has no devices.
        devices.forEach { array.put(it) }
        json.putOpt(DEVICES_KEY, array)

        return json
    }

    companion object{
        const val ROOM_ID = "room_id"

        const val COLOR_KEY = "color"
        const val AVATAR_KEY = "avatar"
        const val NAME_KEY = "name"
        const val DEVICES_KEY = "device_macs"
    }
}
