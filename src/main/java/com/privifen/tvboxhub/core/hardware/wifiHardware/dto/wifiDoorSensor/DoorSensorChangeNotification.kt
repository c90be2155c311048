/*
 * Parses a door sensor's JSON-RPC change notification into the reported door, battery and power
 * state, plus flags saying which of those items changed. The constructor reads params.final_state
 * for values and params.changed_items for flags. Both use the same key constants, so each flag
 * matches the field it describes, and isStateChanged then summarizes the flags.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiDoorSensor

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification

import org.json.JSONObject

class DoorSensorChangeNotification(message: String) : JsonRpcNotification(message) {
    companion object {
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val IS_OPEN_JSON_KEY = "is_open"
        private const val IS_CHARGING_JSON_KEY = "battery_status"
        private const val BATTERY_JSON_KEY = "battery"
        private const val IS_PLUGGED_IN_JSON_KEY = "plugged_in"
    }

    /**
     * Null means final_state did not carry that key.
     */
    var isOpen: Boolean? = null
    var chargingState: BatteryChargingState? = null
    var battery: Int? = null
    var isPluggedIn: Boolean? = null

    var isOpenChanged: Boolean = false
    var isChargingChanged: Boolean = false
    var batteryChanged: Boolean = false
    var isPluggedInChanged: Boolean = false

    /**
     * True when at least one known item was listed: changed_items ["battery"] gives true, while an
     * empty or missing array, or one with only unknown names, gives false.
     */
    fun isStateChanged() : Boolean {
        return isOpenChanged || isChargingChanged || batteryChanged || isPluggedInChanged
    }

    /**
     * The field initializers above run before this block, so the parsed values are not reset to
     * their defaults.
     */
    init {
        val responseObj = JSONObject(message)

        if (responseObj.has("params")) {
            val paramsObj = JSONObject(responseObj.getString("params"))

            //current state
            if (paramsObj.has(FINAL_STATE_JSON_KEY)) {
                val finalState = paramsObj.getJSONObject(FINAL_STATE_JSON_KEY)
                if (finalState.has(IS_OPEN_JSON_KEY)) {
                    this.isOpen = finalState.getBoolean(IS_OPEN_JSON_KEY)
                }
                if (finalState.has(IS_CHARGING_JSON_KEY)) {
                    // battery_status is an integer code mapped through
                    // BatteryChargingState.fromValue, and its flag is isChargingChanged.
                    this.chargingState = BatteryChargingState.fromValue(finalState.getInt(IS_CHARGING_JSON_KEY))
                }
                if (finalState.has(BATTERY_JSON_KEY)) {
                    this.battery = finalState.getInt(BATTERY_JSON_KEY)
                }
                if (finalState.has(IS_PLUGGED_IN_JSON_KEY)) {
                    this.isPluggedIn = finalState.getBoolean(IS_PLUGGED_IN_JSON_KEY)
                }
            }

            //changed items
            if (paramsObj.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItems = paramsObj.getJSONArray(CHANGED_ITEM_JSON_KEY)

                // Matching uses the same constants as final_state, so a name like "is_open" sets
                // isOpenChanged; other names are skipped.
                for (i in 0 until changedItems.length()) {
                    val changedItem = changedItems.getString(i)
                    if (changedItem == IS_OPEN_JSON_KEY) {
                        isOpenChanged = true
                    }
                    if (changedItem == IS_CHARGING_JSON_KEY) {
                        isChargingChanged = true
                    }
                    if (changedItem == BATTERY_JSON_KEY) {
                        batteryChanged = true
                    }
                    if (changedItem == IS_PLUGGED_IN_JSON_KEY) {
                        isPluggedInChanged = true
                    }
                }
            }
        }
    }
}
