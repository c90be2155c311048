/*
 * Reports the result of the join-virtual-remote step. The remote type's number is always written,
 * while brand id, uuid and index go through putOpt and are left out when null.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote

import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest.AddRemoteSubEvent
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

/**
 * A virtual remote was added on the blaster: its uuid with the type, brand and index chosen.
 */
class RemoteJoinedNotification(deviceMac: String?, val deviceType: HomeDeviceType, val brandId: Int?, val uuid: String?, val index: String?) :
    AddRemoteResponse(deviceMac, AddRemoteSubEvent.JOIN_VIRTUAL_REMOTE.value) {
    /**
     * With no uuid, the JSON holds the base keys, device_type, and whichever of brand_id and index
     * are set.
     */
    override fun toJson(): JSONObject = super.toJson()
        .put(DEVICE_TYPE_JSON_KEY, deviceType.value)
        .putOpt(BRAND_ID_JSON_KEY, brandId)
        .putOpt(UUID_JSON_KEY, uuid)
        .putOpt(INDEX_JSON_KEY, index)

    companion object {
        private const val DEVICE_TYPE_JSON_KEY = "device_type"
        private const val BRAND_ID_JSON_KEY = "brand_id"
        private const val UUID_JSON_KEY = "uuid"
        private const val INDEX_JSON_KEY = "index"
    }
}
