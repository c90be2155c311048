/*
 * Parses the remote type and brand id from a client's JSON message, using key names from
 * ClientAddRemoteRequest. Each field keeps its default when parsing fails.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.remote

import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.Companion.BRAND_ID_JSON_KEY
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.Companion.DEVICE_TYPE_JSON_KEY
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

/**
 * Wizard step asking the code sets (indices) of one remote type and brand.
 */
class ClientGetRemoteIndicesRequest(message: String) {
    var deviceType: HomeDeviceType = HomeDeviceType.UNKNOWN
    /**
     * Stays 0 when the message has no usable brand id.
     */
    var brandId: Int = 0

    init {
        try {
            val json = JSONObject(message)
            deviceType = HomeDeviceType.fromInt(json.getInt(DEVICE_TYPE_JSON_KEY))
            // This is read after the device type. A message with a valid type but no brand id
            // keeps the parsed type and leaves brandId at 0.
            brandId = json.getInt(BRAND_ID_JSON_KEY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
