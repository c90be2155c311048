/*
 * Parses a JSON message for a single on/off state, leaving state null when the key is missing or
 * the message cannot be parsed, so null stays distinct from false.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import org.json.JSONObject

class PlugChangeStateRequest(
    message: String
) {

    companion object {
        private const val STATE_JSON_KEY = "state"
    }

    var state: Boolean? = null

    init {
        try {
            val json = JSONObject(message)

            if (json.has(STATE_JSON_KEY)) {
                state = json.getBoolean(STATE_JSON_KEY)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
