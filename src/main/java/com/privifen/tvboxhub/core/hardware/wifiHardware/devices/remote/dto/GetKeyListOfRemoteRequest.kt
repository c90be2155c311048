package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Class that is used to get the key list of a remote
 *
 * @property categoryId Id of the category
 * @constructor create a remote request to get the keys of a remote
 *
 * @param index Index of a remote
 */
class GetKeyListOfRemoteRequest(private val index: Int, categoryId: Int) : RemoteRequest(RemoteApiMethod.GET_KEYS), Serializable {

    /** Category Id of remote */
    val categoryId: Int = categoryId

    /**
     * Adds index_id and category_id to the base request fields; on a JSON error the trace is
     * printed and the base object is still returned.
     */
    override fun toJson(): JSONObject {
        // create the base json object and append unique information to it
        val base = super.toJson()
        try {
            base.put(INDEX_JSON_KEY, index)
            base.put(CATEGORY_ID_JSON_KEY, categoryId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // return the updated json object
        return base
    }

    /**
     * index_id and category_id use the same names as in GetRemoteKeyDataRequest.
     */
    companion object {
        /** Category id of remote key identifier */
        private const val CATEGORY_ID_JSON_KEY = "category_id"
        /** Index of remote key identifier */
        private const val INDEX_JSON_KEY = "index_id"
    }
}
