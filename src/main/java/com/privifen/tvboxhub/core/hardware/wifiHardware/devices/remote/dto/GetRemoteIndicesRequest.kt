package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * class that is used to retrieve the indices of a remote from a brand.
 *
 * @property brandId Id of brand that the remote belongs to
 * @property categoryId Id of category that the remote belongs to
 * @constructor create a remote request that is used to retrieve indices of a remote
 */
class GetRemoteIndicesRequest(brandId: Int, categoryId: Int) : RemoteRequest(RemoteApiMethod.GET_INDICES), Serializable {

    /** brand of remote id */
    val brandId: Int = brandId

    /** category of remote id*/
    val categoryId: Int = categoryId

    /**
     * Sends brand_id and category_id on top of the base fields; on a JSON error the trace is
     * printed and the base object is returned, possibly without one of them.
     */
    override fun toJson(): JSONObject {
        // create the base json object and append unique information to it
        val base = super.toJson()
        try {
            base.put(BRAND_ID_JSON_KEY, brandId)
            base.put(CATEGORY_ID_JSON_KEY, categoryId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // return the updated json object
        return base
    }

    /**
     * category_id has the same name as in the other request classes.
     */
    companion object {
        /** Identifier of brand of remote*/
        private const val BRAND_ID_JSON_KEY = "brand_id"

        /** Identifier of category of remote*/
        private const val CATEGORY_ID_JSON_KEY = "category_id"
    }

}
