/*
 * Parses the remote type, brand id and code-set index that the client picked, in that order, from
 * its JSON message. Parsing stops at the first missing or malformed key and the exception is
 * printed. Fields read before that point stay set, and the rest keep UNKNOWN, 0 or null.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.remote

import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.Companion.BRAND_ID_JSON_KEY
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.Companion.DEVICE_TYPE_JSON_KEY
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.Companion.INDEX_JSON_KEY
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

/**
 * Wizard step adding the virtual remote of the chosen type, brand and index.
 */
class ClientJoinRemoteCommandRequest(message: String) {
    var deviceType: HomeDeviceType = HomeDeviceType.UNKNOWN
    var brandId: Int = 0
    /**
     * Kept as text, not as a number. It stays null when the key is absent or an earlier read
     * failed.
     */
    var index: String? = null

    init {
        try {
            val json = JSONObject(message)
            deviceType = HomeDeviceType.fromInt(json.getInt(DEVICE_TYPE_JSON_KEY))
            brandId = json.getInt(BRAND_ID_JSON_KEY)
            index = json.getString(INDEX_JSON_KEY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
