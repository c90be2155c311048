/*
 * Turns a JSON siren change-state message into a nullable state flag. The flag stays null when the
 * message is not valid JSON, lacks the state key or holds a non-boolean value.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import org.json.JSONObject

class SirenChangeStateRequest
constructor(message: String){

    var state: Boolean? = null

    init {
        try {
            val jsonObject = JSONObject(message)
            if (jsonObject.has(STATE_JSON_KEY)) {
                state = jsonObject.getBoolean(STATE_JSON_KEY)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        private const val STATE_JSON_KEY = "state"
    }
}
