/*
 * Parses a client request to create a room, reading an optional colour, avatar and device MAC list
 * and a name that checkRequest requires. Each key is copied only when present, so an absent key
 * leaves its field null rather than causing an error.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.room

import com.privifen.tvboxhub.communication.localSocket.ClientRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.room.RoomAvatar
import org.json.JSONObject

/**
 * Приходит в json формате
 */
class NewRoomRequest(message: String?) : ClientRequest(message) {

    var color: TitanSwitchColor? = null
    var name: String? = null
    var avatar: RoomAvatar? = null
    var deviceMacList: ArrayList<String>? = null

    override fun checkRequest(): Boolean {
        // Only null is rejected, so an empty name string still passes.
        return name != null
    }

    override fun parseMessage(message: String?) {
        if(message == null)
            return
        val json = JSONObject(message)

        if(json.has(COLOR_KEY)){
            color = TitanSwitchColor.fromValue(json.getInt(COLOR_KEY))
        }

        if(json.has(NAME_KEY)){
            name = json.getString(NAME_KEY)
        }

        if(json.has(AVATAR_KEY)){
            avatar = RoomAvatar.fromValue(json.getInt(AVATAR_KEY))
        }

        if(json.has(DEVICES_KEY)){
            // The list is created only when the key appears, so deviceMacList stays null when the
            // key is absent and becomes an empty list for an empty array. Calling parseMessage
            // again appends to the existing list.
            if(deviceMacList == null)
                deviceMacList = ArrayList()

            val jsonArray = json.getJSONArray(DEVICES_KEY)
            for (i in 0 until jsonArray.length()) {
                deviceMacList?.add(jsonArray.getString(i))
            }
        }

    }

    companion object{
        const val COLOR_KEY = "color"
        const val NAME_KEY = "name"
        const val AVATAR_KEY = "avatar"
        const val DEVICES_KEY = "device_macs"
    }
}
