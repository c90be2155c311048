package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote

import org.json.JSONObject

/**
 * A failed wizard step, sent as sub_event "error" with the error type's number.
 */
class AddRemoteError(deviceMac: String?, val errorType: AddRemoteErrorType) : AddRemoteResponse(deviceMac, "error") {
    override fun toJson(): JSONObject = super.toJson().put(ERROR_TYPE_JSON_KEY, errorType.value)

    enum class AddRemoteErrorType(val value: Int) {
        UNDEFINED_ERROR(0),
        DEVICE_IS_DISCONNECT(1),
        GATEWAY_NOT_CONNECT_TO_SERVER(2)
    }

    companion object {
        private const val ERROR_TYPE_JSON_KEY = "error_type"
    }
}
