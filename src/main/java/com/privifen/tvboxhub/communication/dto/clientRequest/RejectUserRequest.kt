package com.privifen.tvboxhub.communication.dto.clientRequest

import org.json.JSONObject

class RejectUserRequest(val message: String) {
    lateinit var userId: String

    init {
        val jsonObject = JSONObject(message)

        // If user_id is absent, userId stays uninitialized and reading it throws.
        if (jsonObject.has(USER_ID_JSON_KEY)) {
            userId = jsonObject.getString(USER_ID_JSON_KEY)
        }

    }

    companion object {
        private const val USER_ID_JSON_KEY = "user_id"
    }

}
