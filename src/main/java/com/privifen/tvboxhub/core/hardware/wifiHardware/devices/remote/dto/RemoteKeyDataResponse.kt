/*
 * Reads the "data" object of a JSON reply into a RemoteButtonData, in addition to the request id
 * that RemoteResponse reads.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import org.json.JSONException
import org.json.JSONObject

class RemoteKeyDataResponse(message: String) : RemoteResponse(message) {

    var data: RemoteButtonData? = null

    init {
        try {
            val json = JSONObject(message)
            // data stays null when the key is absent, when the message is not valid JSON, or when
            // "data" is not an object; parse errors are only printed.
            if (json.has(DATA_JSON_KEY)) {
                val jsonObject = json.getJSONObject(DATA_JSON_KEY)
                data = RemoteButtonData(jsonObject!!)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val DATA_JSON_KEY = "data"
    }
}
