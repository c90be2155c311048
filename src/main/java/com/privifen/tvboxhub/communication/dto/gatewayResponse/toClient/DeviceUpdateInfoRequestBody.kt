/*
 * Holds one model's brand, model name and type and turns them into an entry of a
 * DeviceUpdateInfoRequest. Its key constants are public because DeviceUpdateInfo reads the
 * server's answer with them.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * One device model whose newest firmware is asked for.
 */
class DeviceUpdateInfoRequestBody {
    var brand: String? = null
    var device_model: String? = null
    var device_type: Int = 0

    /**
     * A null brand or model leaves that key out, since put with null removes it.
     */
    fun toJson(): JSONObject = JSONObject()
        .put(BRAND_JSON_KEY, brand)
        .put(MODEL_JSON_KEY, device_model)
        .put(DEVICE_TYPE_JSON_KEY, device_type)

    companion object {
        const val BRAND_JSON_KEY = "brand"
        const val MODEL_JSON_KEY = "device_model"
        const val DEVICE_TYPE_JSON_KEY = "device_type"
    }
}
