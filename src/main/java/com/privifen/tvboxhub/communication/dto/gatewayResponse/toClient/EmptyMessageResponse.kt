package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * A reply or acknowledgement with no payload: {}.
 */
class EmptyMessageResponse : GatewayResponse() {
    override fun toJson(): JSONObject = JSONObject()
}
