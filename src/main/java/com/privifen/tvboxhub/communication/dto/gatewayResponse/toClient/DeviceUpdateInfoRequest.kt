package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONArray
import org.json.JSONObject

/**
 * Asks the cloud server, under check_update_for_device, for the newest firmware of the added
 * device models: {"devices":[...]}.
 */
class DeviceUpdateInfoRequest : GatewayRequestFromServer() {
    private val devices = ArrayList<DeviceUpdateInfoRequestBody>()

    fun add(body: DeviceUpdateInfoRequestBody) {
        devices.add(body)
    }

    override fun toJson(): JSONObject = JSONObject().put(DEVICES_JSON_KEY, JSONArray(devices.map { it.toJson() }))

    companion object {
        const val DEVICES_JSON_KEY = "devices"
    }
}
