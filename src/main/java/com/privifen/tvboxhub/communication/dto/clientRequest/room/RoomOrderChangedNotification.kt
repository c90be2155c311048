/*
 * Tells clients the new room order as a room_ids array, the same key that ChangeRoomOrderRequest
 * reads. Unlike the other notifications, its no-argument constructor is public, and it leaves
 * roomsId null.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.room

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse
import org.json.JSONArray
import org.json.JSONObject

class RoomOrderChangedNotification(): GatewayResponse() {
    constructor(roomsId: Array<Int>): this(){
        this.roomsId = roomsId
    }

    var roomsId: Array<Int>? = null

    override fun toJson(): JSONObject {
        val json = JSONObject()

        val array = JSONArray()
        // A null roomsId still writes an empty room_ids array rather than leaving the key out.
        roomsId?.forEach { array.put(it) }

        json.put(ROOMS_ID_KEY, array)

        return json
    }

    companion object{
        const val ROOMS_ID_KEY = "room_ids"
    }
}
