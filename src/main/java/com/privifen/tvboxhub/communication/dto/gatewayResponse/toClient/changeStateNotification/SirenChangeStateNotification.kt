/*
 * Serializes a siren's alarm state, charging flag, power flag and battery level onto the base
 * notification JSON for clients.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class SirenChangeStateNotification(
    mac: String, private val sirenState: Boolean?, private val isCharging: Boolean?,
    private val isPluggedIn: Boolean?, private val batteryLevel: Byte?
) :
    BasicChangeStateNotification(mac, HomeDeviceType.SIREN) {
    public override fun toJson(): JSONObject {
        val json = super.toJson()
        // These calls use put rather than putOpt on nullable values, and org.json's put removes
        // the key when the value is null, so a null field is left out instead of appearing as JSON
        // null.
        json.put(STATE_LABEL, sirenState)
        json.put(IS_CHARGING_LABEL, isCharging)
        json.put(IS_PLUGGED_IN_LABEL, isPluggedIn)
        json.put(SIREN_BATTERY_LEVEL_KEY, batteryLevel)
        return json
    }

    companion object {
        private const val STATE_LABEL = "state"
        private const val IS_CHARGING_LABEL = "is_charging"
        private const val IS_PLUGGED_IN_LABEL = "power_enabled"
        private const val SIREN_BATTERY_LEVEL_KEY = "battery_level"
    }
}
