/*
 * Builds a one-key JSON payload naming the removed automation.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * Builds {"id": id} for a removed automation.
 */
class AutomationRemovedNotification(val id: Long?) : GatewayResponse() {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        // JSONObject.put with a null value removes the key, so a null id gives {}.
        json.put(ID_JSON_KEY, id)
        return json
    }

    companion object {
        private const val ID_JSON_KEY = "id"
    }
}
