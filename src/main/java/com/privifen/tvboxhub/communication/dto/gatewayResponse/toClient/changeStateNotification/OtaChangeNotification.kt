/*
 * Builds the JSON notification about a device firmware update. The init block copies the update
 * flag and the firmware version into properties inherited from BasicChangeStateNotification.
 * toJson then always adds both of them to the base object.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class OtaChangeNotification(
    mac: String,
    deviceType: HomeDeviceType,
    newUpdateExist: Boolean,
    firmwareVersion: Long,
) : BasicChangeStateNotification(mac, deviceType) {
    companion object {
        private const val VERSION_NAME_LABEL = "version_name"
        private const val OTA_EXISTS_LABEL = "ota_exists"
    }

    init {
        this.newUpdateExist = newUpdateExist
        this.firmwareVersion = firmwareVersion
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        // The numeric firmware version is put under the version_name key as a number, not as a
        // string.
        json.put(VERSION_NAME_LABEL, firmwareVersion)
        json.put(OTA_EXISTS_LABEL, newUpdateExist)

        return json
    }
}
