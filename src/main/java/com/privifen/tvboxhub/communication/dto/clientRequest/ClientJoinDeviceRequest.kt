/*
 * Reads the join step of an add-device packet. The parent parse sets subEvent first, then this
 * class reads device_id, room_id and config from the same JSON. The request is valid only when
 * subEvent was parsed and device_id is present; room_id and config stay optional.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest

import com.privifen.tvboxhub.communication.dto.clientRequest.Config.BaseConfig
import com.privifen.tvboxhub.communication.dto.clientRequest.Config.CurtainConfig
import org.json.JSONObject

/**
 * Pairs a found device, by its device id, optionally into a room and with a curtain channel
 * config.
 */
class ClientJoinDeviceRequest(message: String?) : ClientAddDeviceRequest(message) {
    var deviceId: String? = null
    var roomId: Int? = null
    var config: BaseConfig? = null

    override fun parseMessage(message: String?) {
        super.parseMessage(message)
        // One exception stops the keys that follow. A room_id that is not an int leaves deviceId
        // set but config null.
        try {
            val json = JSONObject(message)
            if (json.has(DEVICE_ID_JSON_KEY)) deviceId = json.getString(DEVICE_ID_JSON_KEY)
            if (json.has(ROOM_ID_JSON_KEY)) roomId = json.getInt(ROOM_ID_JSON_KEY)
            // config is always built as a CurtainConfig from the nested object.
            if (json.has(CONFIG_JSON_KEY)) config = CurtainConfig(json.getJSONObject(CONFIG_JSON_KEY))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * roomId and config are not checked.
     */
    override fun checkRequest(): Boolean = super.checkRequest() && deviceId != null

    companion object {
        private const val DEVICE_ID_JSON_KEY = "device_id"
        private const val ROOM_ID_JSON_KEY = "room_id"
        private const val CONFIG_JSON_KEY = "config"
    }
}
