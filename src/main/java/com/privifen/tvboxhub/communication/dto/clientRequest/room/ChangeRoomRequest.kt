/*
 * Parses a client message that edits one existing room, chosen by room_id, with an optional
 * colour, name, avatar and device MAC list. parseMessage copies each key that is present into its
 * nullable field and leaves absent ones null. checkRequest accepts the result only when the id is
 * set and at least one of the other four fields is set too.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.room

import com.privifen.tvboxhub.communication.localSocket.ClientRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.room.RoomAvatar
import org.json.JSONObject

/**
 * Приходит в формате json
 * Приходит на смену конкретной комнаты. Значит ключ сущности (room_id) обязательный
 * Остальные параметры необязательны, но хотя бы один из них должен быть задан
 */
class ChangeRoomRequest(message: String?): ClientRequest(message){
    var id: Int? = null
    var color: TitanSwitchColor? = null
    var avatar: RoomAvatar? = null
    var name: String? = null
    var devices: Array<String>? = null
    override fun checkRequest(): Boolean {
        // For example, {"room_id":5} alone fails, while {"room_id":5,"name":"Hall"} passes.
        if(id == null) return false
        return !(color == null &&
                avatar == null &&
                name == null &&
                devices == null)
    }

    override fun parseMessage(message: String?) {
        if(message == null)
            return

        val json = JSONObject(message)

        // room_id is read without a has check, so a message without it throws a JSONException here
        // rather than leaving id null for checkRequest to reject.
        id = json.getInt(ROOM_ID_KEY)

        if(json.has(ROOM_COLOR_KEY)){
            // Colour and avatar arrive as integers and are converted through fromValue.
            color = TitanSwitchColor.fromValue(json.getInt(ROOM_COLOR_KEY));
        }

        if(json.has(ROOM_NAME_KEY)){
            name = json.getString(ROOM_NAME_KEY);
        }

        if(json.has(ROOM_AVATAR_KEY)){
            avatar = RoomAvatar.fromValue(json.getInt(ROOM_AVATAR_KEY));
        }

        if(json.has(ROOM_DEVICES_KEY)){
            val devicesJsonArray = json.getJSONArray(ROOM_DEVICES_KEY)
            // An empty JSON array still sets devices to an empty array, and checkRequest counts
            // that as a change.
            val arr = Array<String>(devicesJsonArray.length()){devicesJsonArray.getString(it)}
            devices = arr;
        }

    }

    companion object{
        const val ROOM_NAME_KEY = "name"
        const val ROOM_ID_KEY = "room_id"
        const val ROOM_COLOR_KEY = "color"
        const val ROOM_AVATAR_KEY = "avatar"
        const val ROOM_DEVICES_KEY = "device_macs"
    }
}
