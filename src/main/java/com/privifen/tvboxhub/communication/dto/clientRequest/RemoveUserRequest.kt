package com.privifen.tvboxhub.communication.dto.clientRequest

import org.json.JSONObject

class RemoveUserRequest(val message: String) {
    lateinit var userId: String

    init {
        val jsonObject = JSONObject(message)

        // A message without user_id leaves userId uninitialized, so later reads throw.
        if (jsonObject.has(USER_ID_JSON_KEY)) {
            userId = jsonObject.getString(USER_ID_JSON_KEY)
        }

    }

    companion object {
        private const val USER_ID_JSON_KEY = "user_id"
    }

}
