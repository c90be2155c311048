/*
 * Parses the remote type, code-set index and function number of a test command from the client's
 * JSON message. Each read throws on a missing or malformed key, and the exception is printed and
 * ends parsing. Fields after the failed one keep UNKNOWN, null or 0.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.remote

import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.Companion.DEVICE_TYPE_JSON_KEY
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.Companion.FUNCTION_JSON_KEY
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.Companion.INDEX_JSON_KEY
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

/**
 * Wizard step sending one function of a code set (index) so the user can check it works.
 */
class ClientTestCommandRequest(message: String) {
    var deviceType: HomeDeviceType = HomeDeviceType.UNKNOWN
    var index: String? = null
    /**
     * Left at 0 when parsing stops before this key.
     */
    var function: Int = 0

    init {
        try {
            val json = JSONObject(message)
            deviceType = HomeDeviceType.fromInt(json.getInt(DEVICE_TYPE_JSON_KEY))
            index = json.getString(INDEX_JSON_KEY)
            function = json.getInt(FUNCTION_JSON_KEY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
