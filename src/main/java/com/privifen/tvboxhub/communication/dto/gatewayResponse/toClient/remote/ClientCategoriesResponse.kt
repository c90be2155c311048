/*
 * Answers the get-sub-types wizard step. The base adds mac and sub_event, and this class appends
 * the remote types as their numeric values.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote

import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.AddRemoteSubEvent
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The remote types the blaster can learn, as device type numbers under "sub_types".
 */
class ClientCategoriesResponse(deviceMac: String?, val categories: List<HomeDeviceType>) :
    AddRemoteResponse(deviceMac, AddRemoteSubEvent.GET_SUB_TYPES.value) {
    /**
     * With two categories, the array holds their two numbers in list order. An empty list gives
     * "sub_types":[].
     */
    override fun toJson(): JSONObject = super.toJson().put(SUB_TYPES_JSON_KEY, JSONArray(categories.map { it.value }))

    companion object {
        private const val SUB_TYPES_JSON_KEY = "sub_types"
    }
}
