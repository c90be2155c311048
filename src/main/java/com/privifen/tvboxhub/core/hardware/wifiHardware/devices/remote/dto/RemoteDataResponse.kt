package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import org.json.JSONException
import org.json.JSONObject

/**
 * class that is used to create a remote data response to be send from the remote
 *
 * @param json the [String] containing the json
 * of this response
 */
class RemoteDataResponse(json: String) : RemoteResponse(json){

    /** all the buttons in remote data */
    var data: MutableList<RemoteButtonData>? = null

    init {
        try {
            // attempt to convert the json message into a json object, and check if it contains the data key
            val message = JSONObject(json)
            // data stays null when "data" is absent or the json is invalid; an empty array gives
            // an empty list.
            if (message.has(DATA_JSON_KEY)) {
                data = ArrayList()
                // if it does, create a json array
                // from that given object
                val array = message.getJSONArray(DATA_JSON_KEY)
                // and move through the array which has been created
                val arrayLength = array.length()
                // A non-object element or a badly typed button field throws out of the loop, so
                // data keeps only the buttons parsed before it.
                for (i in 0 until arrayLength) {
                    // add each object in this array to
                    // the button list
                    data?.add(RemoteButtonData(array.getJSONObject(i)))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        /** The key for this response's remote array */
        private const val DATA_JSON_KEY = "data"
    }
}
