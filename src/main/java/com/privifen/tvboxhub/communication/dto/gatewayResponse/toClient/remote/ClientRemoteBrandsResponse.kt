/*
 * Answers the brands wizard step. On top of mac and sub_event it writes the remote type's number
 * and one JSON per brand, each built by BrandItem itself.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote

import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.AddRemoteSubEvent
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * The brands known for one remote type.
 */
class ClientRemoteBrandsResponse(deviceMac: String?, val deviceType: HomeDeviceType, val brands: List<BrandItem>) :
    AddRemoteResponse(deviceMac, AddRemoteSubEvent.GET_REMOTE_BRANDS.value) {
    /**
     * The type's number is written beside the brands, so the reply names the type they belong to.
     */
    override fun toJson(): JSONObject = super.toJson()
        .put(DEVICE_TYPE_JSON_KEY, deviceType.value)
        .put(BRANDS_JSON_KEY, JSONArray(brands.map { it.toJson() }))

    companion object {
        private const val DEVICE_TYPE_JSON_KEY = "device_type"
        private const val BRANDS_JSON_KEY = "brands"
    }
}
