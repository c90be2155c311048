package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * One gateway problem in an error_list reply, identified by its code.
 */
open class Error(val code: Int) {
    open fun toJson(): JSONObject = JSONObject().put(CODE_JSON_KEY, code)

    companion object {
        private const val CODE_JSON_KEY = "code"
    }
}
