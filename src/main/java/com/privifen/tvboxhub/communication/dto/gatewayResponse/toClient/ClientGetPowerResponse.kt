package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONArray
import org.json.JSONObject

/**
 * Power readings for a get_power request, one per step, echoing the request id.
 */
class ClientGetPowerResponse : GatewayResponse() {
    var id: Long = 0
    var data: List<Double?> = emptyList()

    override fun toJson(): JSONObject = JSONObject().put(ID_JSON_KEY, id).put(DATA_JSON_KEY, JSONArray(data))

    companion object {
        private const val ID_JSON_KEY = "id"
        private const val DATA_JSON_KEY = "data"
    }
}
