package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import org.json.JSONArray
import org.json.JSONObject

/**
 * The paired devices, each as its device-list JSON, under "devices". Without a list it sends an
 * empty array.
 */
class DeviceListResponse : GatewayResponse() {
    var devices: List<HomeDevice> = emptyList()

    override fun toJson(): JSONObject {
        val array = JSONArray()
        devices.forEach { array.put(it.toDeviceListJson()) }
        return JSONObject().put(DEVICES_JSON_KEY, array)
    }

    companion object {
        private const val DEVICES_JSON_KEY = "devices"
    }
}
