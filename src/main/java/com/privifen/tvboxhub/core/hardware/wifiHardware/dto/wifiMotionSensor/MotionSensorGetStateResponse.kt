/*
 * Parses the reply to a motion sensor get-state request, reading each reported value directly from
 * the result object into a nullable field. Unlike the change-state reply, it has no final_state
 * wrapper and no list of changed items, so it holds only a snapshot.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiMotionSensor

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONException
import org.json.JSONObject

class MotionSensorGetStateResponse @Throws(JSONException::class) constructor(message: String) : JsonRpcResponse(message) {
    /**
     * Fields stay null when result or the matching key is missing. A key that is present but has
     * the wrong type throws JSONException.
     */
    var isMovement: Boolean? = null
    var battery: Int? = null
    var isCharging: BatteryChargingState? = null
    var isPluggedIn: Boolean? = null
    var color: TitanSwitchColor? = null
    var sensitivity: Int? = null

    init {
        val rootResJson = JSONObject(message)

        if (rootResJson.has("result")) {
            // Here result must be a nested JSON object, read with getJSONObject rather than
            // re-parsed from a string.
            val resultJson = rootResJson.getJSONObject("result")

            if (resultJson.has(IS_DETECT_MOVEMENT_JSON_KEY)) {
                isMovement = resultJson.getBoolean(IS_DETECT_MOVEMENT_JSON_KEY)
            }
            if (resultJson.has(BATTERY_JSON_KEY)) {
                battery = resultJson.getInt(BATTERY_JSON_KEY)
            }
            if (resultJson.has(IS_CHARGING_JSON_KEY)) {
                // battery_status is read as an integer and mapped through
                // BatteryChargingState.fromValue, so isCharging holds that enum type rather than a
                // boolean.
                isCharging = BatteryChargingState.fromValue(resultJson.getInt(IS_CHARGING_JSON_KEY))
            }
            if (resultJson.has(IS_PLUGGED_IN_JSON_KEY)) {
                isPluggedIn = resultJson.getBoolean(IS_PLUGGED_IN_JSON_KEY)
            }
            if (resultJson.has(COLOR_JSON_KEY)) {
                color = TitanSwitchColor.fromValue(resultJson.getInt(COLOR_JSON_KEY))
            }
            if (resultJson.has(SENSITIVITY_JSON_KEY)) {
                sensitivity = resultJson.getInt(SENSITIVITY_JSON_KEY)
            }

        }
    }

    companion object {
        private const val IS_DETECT_MOVEMENT_JSON_KEY = "is_detecting"
        private const val IS_CHARGING_JSON_KEY = "battery_status"
        private const val BATTERY_JSON_KEY = "battery"
        private const val COLOR_JSON_KEY = "color"
        private const val SENSITIVITY_JSON_KEY = "sensitivity"
        private const val IS_PLUGGED_IN_JSON_KEY = "plugged_in"
    }
}
