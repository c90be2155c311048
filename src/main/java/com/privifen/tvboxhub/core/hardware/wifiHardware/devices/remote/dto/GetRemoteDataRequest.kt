package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Class that is used to get the button data of a remote
 *
 * @property categoryId Identifier of category
 * @constructor create remote request to get the remote data
 *
 * @param indices button index data
 */
class GetRemoteDataRequest(indices: ArrayList<Int>, categoryId: Int) : RemoteRequest(RemoteApiMethod.GET_DATA), Serializable {

    /** indices of the requested remote data */
    private val indices: ArrayList<Int> = indices

    /** Id of remote category */
    val categoryId: Int = categoryId

    override fun toJson(): JSONObject {
        // create the base json object and append unique information to it
        val base = super.toJson()
        // If a put fails, the trace is printed and the object is returned without the fields not
        // yet added.
        try {
            // create a json array for all the indices
            val array = JSONArray()
            // Indices are written in list order; an empty list still sends an empty "indices"
            // array rather than leaving the key out.
            for (index in indices) {
                array.put(index)
            }

            // put indices and category id into base
            base.put(INDICES_JSON_KEY, array)
            base.put(CATEGORY_ID_JSON_KEY, categoryId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // return the built object
        return base
    }

    companion object {
        /** category of remote json identifier */
        private const val CATEGORY_ID_JSON_KEY = "category_id"
        /** indices of remote button json identifier */
        private const val INDICES_JSON_KEY = "indices"
    }
}
