package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse
import org.json.JSONObject

/**
 * Base of add_virtual_remote replies: the blaster's mac and the wizard step answered.
 */
abstract class AddRemoteResponse(val deviceMac: String?, private val subEvent: String) : GatewayResponse() {
    override fun toJson(): JSONObject = JSONObject().put(MAC_JSON_KEY, deviceMac).put(SUB_EVENT_JSON_KEY, subEvent)

    companion object {
        private const val MAC_JSON_KEY = "mac"
        private const val SUB_EVENT_JSON_KEY = "sub_event"
    }
}
