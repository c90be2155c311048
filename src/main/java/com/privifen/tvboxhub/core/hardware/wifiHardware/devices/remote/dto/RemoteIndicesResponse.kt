/*
 * Reads the "indices" array of integers from a JSON reply message, in addition to the request id
 * that RemoteResponse reads from the same message.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RemoteIndicesResponse(message: String) : RemoteResponse(message) {

    var indices: MutableList<Int>? = null

    init {
        try {
            val json = JSONObject(message)
            if (json.has(INDICES_JSON_KEY)) {
                // The list is created only when the key is present, so null means the key was
                // absent and an empty list means an empty array.
                indices = mutableListOf()
                val jsonArray: JSONArray = json.getJSONArray(INDICES_JSON_KEY)
                for (i in 0 until jsonArray.length()) {
                    // If an element is not an integer, the JSONException is caught below, and any
                    // values added before it stay in the list.
                    indices!!.add(jsonArray.getInt(i))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val INDICES_JSON_KEY = "indices"
    }
}
