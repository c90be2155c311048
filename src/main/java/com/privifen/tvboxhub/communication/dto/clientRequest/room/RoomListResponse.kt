/*
 * Sends the full room list to a client as one JSON object whose rooms key holds each room's own
 * toJson output, in list order.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.room

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse
import com.privifen.tvboxhub.core.room.Room
import org.json.JSONArray
import org.json.JSONObject

class RoomListResponse(val rooms: List<Room>): GatewayResponse()  {
    override fun toJson(): JSONObject {
        val json = JSONObject()

        val jsonArray = JSONArray()
        rooms.forEach {
            // Each room serializes itself, so the layout of each entry is set by Room and not
            // here.
            jsonArray.put(it.toJson())
        }

        json.put(ROOMS_KEY, jsonArray)
        return json
    }

    companion object{
        const val ROOMS_KEY = "rooms"
    }

}
