package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Class that is used to get the brands of a remote
 *
 * @property categoryId identifier of category
 * @constructor create remote request that is used to retrieve brands of a remote
 */
open class GetRemoteBrandsRequest(categoryId: Int) : RemoteRequest(RemoteApiMethod.GET_BRANDS), Serializable {

    /** Identifier of category */
    val categoryId: Int = categoryId

    /**
     * Adds only category_id to the base fields; a JSON error is printed and the base object is
     * still returned.
     */
    override fun toJson(): JSONObject {
        // create the base json object and append unique information to it
        val base = super.toJson()
        try {
            base.put(CATEGORY_ID_JSON_KEY, categoryId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // return the updated json object
        return base
    }

    /**
     * The class is open, so an override of toJson must call super to keep category_id.
     */
    companion object {
        /** identifier of category id */
        private const val CATEGORY_ID_JSON_KEY = "category_id"
    }
}
