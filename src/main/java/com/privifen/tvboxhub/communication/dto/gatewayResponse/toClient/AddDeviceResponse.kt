package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * Base of every add_device reply. Subclasses call super.toJson() and add their own keys after
 * "sub_event".
 */
open class AddDeviceResponse(private val responseType: AddDeviceResponseType) : GatewayResponse() {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(SUB_EVENT_LABEL, responseType.value)
        return json
    }

    companion object {
        private const val SUB_EVENT_LABEL = "sub_event"
    }
}
