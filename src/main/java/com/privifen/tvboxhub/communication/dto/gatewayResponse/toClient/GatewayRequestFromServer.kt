package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * Base of requests the gateway asks of the cloud server; toJson() is the server_gw message.
 */
abstract class GatewayRequestFromServer {
    abstract fun toJson(): JSONObject
}
