/*
 * Parses a client's JSON message into the remote type whose trial remote should be dropped. It
 * reads the device type key that ClientAddRemoteRequest defines.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.remote

import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.Companion.DEVICE_TYPE_JSON_KEY
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

/**
 * Wizard step dropping the remote being tried for one remote type.
 */
class ClientDiscardTempRemoteRequest(message: String) {
    var deviceType: HomeDeviceType = HomeDeviceType.UNKNOWN

    init {
        try {
            val json = JSONObject(message)
            // Malformed text or a missing key throws before this assignment. The exception is only
            // printed, so deviceType stays UNKNOWN.
            deviceType = HomeDeviceType.fromInt(json.getInt(DEVICE_TYPE_JSON_KEY))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
