/*
 * Parses a request to delete one room, taking room_id from JSON and counting the request as valid
 * only when that id was found.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.room

import com.privifen.tvboxhub.communication.localSocket.ClientRequest
import org.json.JSONObject

class RemoveRoomRequest(message: String?): ClientRequest(message) {
    var roomId: Int? = null
    override fun checkRequest() = roomId != null

    override fun parseMessage(message: String?) {
        if(message == null)
            return

        val json = JSONObject(message)

        // A missing key leaves roomId null for checkRequest to reject, unlike ChangeRoomRequest,
        // which throws when room_id is missing.
        if(json.has(ROOM_ID_KEY))
            roomId = json.getInt(ROOM_ID_KEY)
    }

    companion object{
        const val ROOM_ID_KEY = "room_id"
    }
}
