/*
 * Answers the code-set wizard step with the remote type's number, the brand id and the code-set
 * indices. These come after the mac and sub_event written by the base.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote

import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.AddRemoteSubEvent
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The code sets (indices) known for one remote type and brand.
 */
class ClientRemoteIndicesResponse(deviceMac: String?, val deviceType: HomeDeviceType, val brandId: Int, val indices: List<String>) :
    AddRemoteResponse(deviceMac, AddRemoteSubEvent.GET_REMOTE_INDICES.value) {
    /**
     * The indices stay strings in the array. This matches the string index read by
     * ClientJoinRemoteCommandRequest and ClientTestCommandRequest.
     */
    override fun toJson(): JSONObject = super.toJson()
        .put(DEVICE_TYPE_JSON_KEY, deviceType.value)
        .put(BRAND_ID_JSON_KEY, brandId)
        .put(INDICES_JSON_KEY, JSONArray(indices))

    companion object {
        private const val DEVICE_TYPE_JSON_KEY = "device_type"
        private const val BRAND_ID_JSON_KEY = "brand_id"
        private const val INDICES_JSON_KEY = "indices"
    }
}
