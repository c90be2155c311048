package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * The server's reply to a DeviceUpdateInfoRequest. Malformed JSON gives an empty list.
 */
class DeviceUpdateInfoResponse(message: String) {
    val devices = ArrayList<DeviceUpdateInfo>()

    init {
        try {
            val array = JSONObject(message).getJSONArray(DeviceUpdateInfoRequest.DEVICES_JSON_KEY)
            for (i in 0 until array.length()) devices.add(DeviceUpdateInfo(array.getJSONObject(i)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
