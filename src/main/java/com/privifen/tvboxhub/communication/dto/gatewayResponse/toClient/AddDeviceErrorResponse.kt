/*
 * Builds the error form of an add_device reply. The base writes "sub_event" and this class appends
 * the error number and the device id. putOpt skips null values, so an unset error type or device
 * id is simply absent from the JSON.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * Why a device search or pairing failed, with the device id when one device is concerned.
 */
class AddDeviceErrorResponse : AddDeviceResponse(AddDeviceResponseType.ERROR) {
    var errorType: AddDeviceErrorType? = null
    var deviceId: String? = null

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.putOpt(ERROR_TYPE_LABEL, errorType?.value)
        json.putOpt(DEVICE_ID_LABEL, deviceId)
        return json
    }

    /**
     * These numbers go out under "error_type", so changing one changes what clients receive.
     */
    enum class AddDeviceErrorType(val value: Int) {
        PASSWORD_IS_NULL(1),
        PAIR_TIMEOUT(2),
        BLE_PERMISSION_NOT_GRANTED(3),
        LOCATION_PERMISSION_NOT_GRANTED(4),
        LOCATION_DISABLED(5)
    }

    companion object {
        private const val ERROR_TYPE_LABEL = "error_type"
        private const val DEVICE_ID_LABEL = "device_id"
    }
}
