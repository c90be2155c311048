/*
 * Base for reply messages: parses the message as JSON and extracts the optional integer request
 * id, which subclasses add to.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import org.json.JSONException
import org.json.JSONObject

open class RemoteResponse(message: String) {

    /**
     * Stays null if the key is missing, the message is not valid JSON, or the value is not an
     * integer.
     */
    var reqId: Int? = null

    init {
        try {
            val json = JSONObject(message)
            if (json.has(REQUEST_ID_JSON_KEY)) reqId = json.getInt(REQUEST_ID_JSON_KEY)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val REQUEST_ID_JSON_KEY = "req_id"
    }
}
