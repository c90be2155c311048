/*
 * Reads the reply to a door sensor state request, copying is_open, battery, battery_status and
 * plugged_in from the result object into nullable fields.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiDoorSensor

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONObject

class DoorSensorGetStateResponse(message: String) : JsonRpcResponse(message) {
    companion object {
        private const val IS_OPEN_JSON_KEY = "is_open"
        private const val IS_CHARGING_JSON_KEY = "battery_status"
        private const val BATTERY_JSON_KEY = "battery"
        private const val IS_PLUGGED_IN_JSON_KEY = "plugged_in"
    }

    var isOpen: Boolean? = null
    var battery: Int? = null
    var isCharging: BatteryChargingState? = null
    var isPluggedIn: Boolean? = null

    init {
        val responseObj = JSONObject(message)

        // A reply without result leaves every field null, and a key missing from result leaves
        // just its own field null.
        if (responseObj.has("result")) {

            // Unlike the notifications, result is read directly as a nested object; a non-object
            // value makes getJSONObject throw JSONException.
            val resultObj = responseObj.getJSONObject("result")

            if (resultObj.has(IS_OPEN_JSON_KEY)) {
                isOpen = resultObj.getBoolean(IS_OPEN_JSON_KEY)
            }
            if (resultObj.has(BATTERY_JSON_KEY)) {
                battery = resultObj.getInt(BATTERY_JSON_KEY)
            }
            if (resultObj.has(IS_CHARGING_JSON_KEY)) {
                // isCharging holds the BatteryChargingState converted from the integer code, not a
                // Boolean.
                isCharging = BatteryChargingState.fromValue(resultObj.getInt(IS_CHARGING_JSON_KEY))
            }
            if (resultObj.has(IS_PLUGGED_IN_JSON_KEY)) {
                isPluggedIn = resultObj.getBoolean(IS_PLUGGED_IN_JSON_KEY)
            }
        }
    }
}
