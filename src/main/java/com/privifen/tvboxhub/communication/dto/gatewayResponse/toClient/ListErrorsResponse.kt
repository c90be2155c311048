package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONArray
import org.json.JSONObject

/**
 * The gateway's current problems under "errors"; an empty array means none.
 */
class ListErrorsResponse : GatewayResponse() {
    var errors: List<Error> = emptyList()

    override fun toJson(): JSONObject = JSONObject().put(ERRORS_JSON_KEY, JSONArray(errors.map { it.toJson() }))

    companion object {
        private const val ERRORS_JSON_KEY = "errors"
    }
}
