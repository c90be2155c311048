/*
 * Tells clients that a room was deleted by sending its id under room_id.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.room

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse
import org.json.JSONObject

class RoomRemovedNotification private constructor(): GatewayResponse()  {

    constructor(id: Int) : this(){
        this.id= id
    }

    var id: Int? = null

    override fun toJson(): JSONObject {
        val json = JSONObject()

        // putOpt would leave the key out for a null id, but the public constructor always sets a
        // non-null Int.
        json.putOpt(ROOM_ID, id)

        return json
    }

    companion object{
        const val ROOM_ID = "room_id"
    }
}
