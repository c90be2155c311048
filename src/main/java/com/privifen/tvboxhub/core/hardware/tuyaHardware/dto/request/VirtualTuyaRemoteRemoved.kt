/*
 * Builds the request that reports a virtual remote removed from its parent device, adding the
 * remote id and parent device id to the base request's JSON.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod
import org.json.JSONObject

class VirtualTuyaRemoteRemoved(
    val remoteId: String,
    val parentDeviceId: String,
) : TuyaRequest(TuyaApiMethod.VIRTUAL_DEVICE_REMOVED) {

    private val DEVICE_ID_JSON_KEY = "device_id"
    private val REMOTE_ID_JSON_KEY = "remote_id"

    override fun toJson(): JSONObject {
        // Starting from the superclass JSON keeps whatever fields the base request writes, and the
        // two ids are then added alongside them.
        val json = super.toJson()
        json.put(REMOTE_ID_JSON_KEY, remoteId)
        json.put(DEVICE_ID_JSON_KEY, parentDeviceId)
        return json
    }

}
