/*
 * Reads an optional critical battery level from a JSON message. When the key is missing, or the
 * text is not valid JSON, criticalBatteryLevel stays null and any error is only printed.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import org.json.JSONObject

class DoorSensorChangeRequest(message: String) {
    private companion object {
        const val CRITICAL_BATTERY_LEVEL_LABEL = "critical_battery_level"
    }

    var criticalBatteryLevel: Int? = null

    init {
        try {
            val jsonObject = JSONObject(message)

            if (jsonObject.has(CRITICAL_BATTERY_LEVEL_LABEL)) {
                criticalBatteryLevel = jsonObject.getInt(CRITICAL_BATTERY_LEVEL_LABEL)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
