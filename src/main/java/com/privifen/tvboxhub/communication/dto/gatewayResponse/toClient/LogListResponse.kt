package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONArray
import org.json.JSONObject

/**
 * The log list of clients older than protocol 35, already in JSON, under "logs".
 */
class LogListResponse(val logs: JSONArray) : GatewayResponse() {
    override fun toJson(): JSONObject = JSONObject().put(LOGS_JSON_KEY, logs)

    companion object {
        private const val LOGS_JSON_KEY = "logs"
    }
}
