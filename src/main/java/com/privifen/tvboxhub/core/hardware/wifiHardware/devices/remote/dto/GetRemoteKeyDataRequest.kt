package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import java.io.Serializable
import org.json.JSONObject

/**
 * Class that is used to get the key data of a remote
 *
 * @property categoryId Identifier of category of remote
 * @property index Identifier of index of remote
 * @property key Identifier of key of remote
 */
class GetRemoteKeyDataRequest(categoryId: Int, index: Int, key: String) : RemoteRequest(RemoteApiMethod.GET_KEY_DATA),
    Serializable {

    /**
     * Identifier of the category the remote belongs to
     */
    private val categoryId: Int = categoryId

    /**
     * Index of remote
     */
    private val index: Int = index

    /**
     * Key of remote
     */
    private val key: String = key

    override fun toJson(): JSONObject {
        // create the base json object and append unique info to it
        val req = super.toJson()
        // Catches any Exception, not only JSONException, so nothing thrown while building escapes
        // toJson.
        try {
            req.put(CATEGORY_ID_JSON_KEY, categoryId)
            req.put(INDEX_JSON_KEY, index)
            // The key is sent lowercased, for example "Power" becomes "power", which matches the
            // lowercased keys from KeyListRemoteResponse.
            val keyLowerCase = key.lowercase()
            req.put(KEY_JSON_KEY, keyLowerCase)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // return the created json object
        return req
    }

    /**
     * index_id and category_id have the same names as in GetKeyListOfRemoteRequest.
     */
    companion object {
        /** category of remote key identifier */
        private const val CATEGORY_ID_JSON_KEY = "category_id"
        /** index of remote key identifier */
        private const val INDEX_JSON_KEY = "index_id"
        /** key of remote key identifier */
        private const val KEY_JSON_KEY = "key"
    }
}
