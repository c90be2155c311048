/*
 * Announces a device rename by adding the new name under the name key to the base notification
 * JSON for the given device type.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import org.json.JSONObject

class DeviceNameChangedNotification(
    mac: String,
    deviceType: HomeDeviceType,
    private val newName: String
) :
    BasicChangeStateNotification(mac, deviceType) {
    override fun toJson(): JSONObject {
        val json = super.toJson()
        // The name is written unchanged, with no trimming or validation.
        json.put(NAME_JSON_LABEL, newName)
        return json
    }
    companion object {
        private const val NAME_JSON_LABEL = "name"
    }
}
