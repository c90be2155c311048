/*
 * Parses a client message that lists room ids in their new order. parseMessage fills roomIds from
 * the room_ids JSON array, and checkRequest counts the request as valid only when that array was
 * found.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.room

import com.privifen.tvboxhub.communication.localSocket.ClientRequest
import org.json.JSONObject

/**
 * Received as a JSON from client.
 * Request to change the order of rooms.
 */
class ChangeRoomOrderRequest(message: String): ClientRequest(message) {
    var roomIds: Array<Int>? = null
    override fun checkRequest(): Boolean {
        // An empty array still passes; only a missing room_ids key fails.
        return roomIds != null
    }

    override fun parseMessage(message: String?) {
        if(message == null)
            return
        val json = JSONObject(message)

        if(json.has(ROOMS_ID_KEY)){
            val idArrayJson = json.getJSONArray(ROOMS_ID_KEY)
            // Element order is kept, so [3,1,2] becomes roomIds 3, 1, 2; a non-numeric element
            // makes getInt throw.
            val arr = Array<Int>(idArrayJson.length()){idArrayJson.getInt(it)}
            roomIds = arr
        }

    }

    companion object{
        const val ROOMS_ID_KEY = "room_ids"
    }
}
