/*
 * Reports an error to a client as a numeric code with an optional message.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

class DebugLogNotification(val code: DebugLogCode, val reason: String?): GatewayResponse() {
    /**
     * Codes are sent by their Int value, not their name, so changing a value changes what clients
     * receive.
     */
    enum class DebugLogCode (val value: Int){
        COMMAND_FAILED(0),
        PERMISSION_DENIED (1),
        MEDIA_PLAYER_ERROR (2),
        INCORRECT_MESSAGE (3)
    }

    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("code", code.value)
        if(reason != null) {
            jsonObject.put("message", reason)
        }
        return jsonObject
    }
}
