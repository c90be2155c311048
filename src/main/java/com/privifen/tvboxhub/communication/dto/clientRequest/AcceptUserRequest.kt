/*
 * Parses a JSON message in its constructor to pull out an optional user identifier.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest

import org.json.JSONObject

class AcceptUserRequest(val message: String) {
    /**
     * Left unset when the key is missing; reading it then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userId: String

    init {
        val jsonObject = JSONObject(message)

        if (jsonObject.has(USER_ID_JSON_KEY)) {
            userId = jsonObject.getString(USER_ID_JSON_KEY)
        }

    }

    companion object {
        private const val USER_ID_JSON_KEY = "user_id"
    }

}
