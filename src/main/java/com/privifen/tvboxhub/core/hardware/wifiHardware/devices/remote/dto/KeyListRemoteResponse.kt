package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import org.json.JSONException
import org.json.JSONObject

/**
 * class that is used to create a response
 * representing the response of an attempted
 * key list retrieval to the server
 *
 * @param json the [String] containing the json
 * of this response
 */
class KeyListRemoteResponse(json: String) : RemoteResponse(json) {

    /**
     * <p> A [List] of the keys, if the request was
     * successful and those keys were received </p>
     */
    var keys: MutableList<String>? = null

    init {
        try {
            // attempt to convert the json message into a json object, and check if it contains the data key
            val message = JSONObject(json)
            // keys stays null when "data" is absent or the json is invalid; an empty array gives
            // an empty list, so null and empty mean different things.
            if (message.has(DATA_JSON_KEY)) {
                keys = ArrayList()
                // if it does, create a json array
                // from that given object
                val array = message.getJSONArray(DATA_JSON_KEY)
                // and move through the array which has been created
                val arrayLength = array.length()
                // Each key is lowercased so it compares equal to the lowercased key sent by
                // GetRemoteKeyDataRequest.
                for (i in 0 until arrayLength) {
                    // add each lowercased key in this array to
                    // the key list
                    keys?.add(array.getString(i).lowercase())
                }
            }
        } catch (e: JSONException) {
            // An element that cannot be read stops the loop, and keys keeps only the entries read
            // before it.
            e.printStackTrace()
        }
    }

    companion object {
        /** <p> The key for this response's key array </p> */
        private const val DATA_JSON_KEY = "data"
    }
}
