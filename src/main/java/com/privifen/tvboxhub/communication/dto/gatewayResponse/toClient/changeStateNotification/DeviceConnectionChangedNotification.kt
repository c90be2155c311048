/*
 * Reports that a device's connection state changed by adding a single boolean active field to the
 * base notification JSON.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import org.json.JSONObject

class DeviceConnectionChangedNotification(
    mac: String,
    deviceType: HomeDeviceType,
    private val connection: ConnectionState
) :
    BasicChangeStateNotification(mac, deviceType) {
    override fun toJson(): JSONObject {
        val json = super.toJson()
        // Only CONNECTED gives true. Every other ConnectionState is sent as false, so the client
        // cannot tell the non-connected states apart.
        json.put(ACTIVE_JSON_LABEL, connection == ConnectionState.CONNECTED)
        return json
    }
    companion object {
        private const val ACTIVE_JSON_LABEL = "active"
    }
}
