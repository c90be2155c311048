package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import org.json.JSONException
import org.json.JSONObject

/**
 * class that is used to create a remote brand response send from remote
 *
 * @param json the [String] containing the json
 * of this response
 */
class RemoteBrandsResponse(json: String) : RemoteResponse(json) {

    /**
     * <p> Represents all the brands for the remote device </p>
     **/
    var brands: MutableList<BrandData>? = null

    /**
     * <p> Represents the data of a given brand (id/name) </p>
     * @param message the [JSONObject] to load the brand data from
     **/
    class BrandData(message: JSONObject) {

        /** <p> Represents the id of the given brand </p>*/
        var id: Int? = null

        /** <p> Represents the name of the given brand </p> */
        var name: String? = null

        /**
         * A field whose key is missing stays null; if id cannot be read as an int, the error is
         * printed and name is not read.
         */
        init {
            try {
                // load in the id of the brand
                if (message.has(ID_JSON_KEY)) {
                    id = message.getInt(ID_JSON_KEY)
                }

                // load in the name of the brand
                if (message.has(NAME_JSON_KEY)) {
                    name = message.getString(NAME_JSON_KEY)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        companion object {
            /** <p> Json Id of the brands </p> **/
            private const val ID_JSON_KEY = "id"

            /** <p> Json name of the brands </p> **/
            private const val NAME_JSON_KEY = "name"
        }

    }

    //load the message data in the class object right away
    init {
        // brands stays null when "brands" is absent or the json is invalid.
        try {
            // attempt to convert the json message into a json object, and check if it contains the brands key
            val message = JSONObject(json)
            if (message.has(BRANDS_JSON_KEY)) {
                // The list is created before the array is read, so an empty array gives an empty
                // list rather than null.
                brands = ArrayList()
                // if it does, create a json array
                // from that given object
                val array = message.getJSONArray(BRANDS_JSON_KEY)
                // and move through the array which has been created
                val arrayLength = array.length()
                // A non-object element throws and ends the loop, and brands keeps only the entries
                // added before it.
                for (i in 0 until arrayLength) {
                    // add each object in this array to
                    // the brand list
                    brands?.add(BrandData(array.getJSONObject(i)))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        /** <p> The key for this response's remote brand array </p> */
        private const val BRANDS_JSON_KEY = "brands"
    }
}
