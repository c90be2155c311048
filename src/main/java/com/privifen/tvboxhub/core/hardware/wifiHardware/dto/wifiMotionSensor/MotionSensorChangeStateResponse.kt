/*
 * Parses the reply to a motion sensor change-state request into the same nullable status fields
 * and change flags that the change notification carries. The init block reads result.final_state
 * for current values and result.changed_items for the names of values that changed. isStateChanged
 * reports whether any flag was raised. Parsing runs once, after the base class has received the
 * message, and later reads see only what it filled in.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiMotionSensor

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONException
import org.json.JSONObject

class MotionSensorChangeStateResponse @Throws(JSONException::class) constructor(message: String?) : JsonRpcResponse(message) {
    //region Status
    var isMovement: Boolean? = null
    var chargingState: BatteryChargingState? = null
    var battery: Int? = null
    var isPluggedIn: Boolean? = null
    var color: TitanSwitchColor? = null
    var sensitivity: Int? = null
    //endregion

    //region ChangedState
    var isMovementChanged = false
    var isChargingChanged = false
    var batteryChanged = false
    var isPluggedInChanged = false
    var colorChanged = false
    var sensitivityChanged = false
    //endregion


    init {
        // A null message leaves every status field null and every flag false instead of throwing.
        // Malformed JSON still throws JSONException.
        if (message != null) {
            val rootResResJson = JSONObject(message)

            if (rootResResJson.has("result")) {
                // result and final_state are both fetched with getString and re-parsed into
                // separate JSONObject instances. changed_items, by contrast, is read as an array
                // straight from result.
                val resultJson = JSONObject(rootResResJson.getString("result"))

                if (resultJson.has("final_state")) {
                    val finalStateJson = JSONObject(resultJson.getString("final_state"))

                    if (finalStateJson.has(IS_MOVEMENT_JSON_KEY)) {
                        isMovement =finalStateJson.getBoolean(IS_MOVEMENT_JSON_KEY)
                    }
                    if (finalStateJson.has(IS_CHARGING_JSON_KEY)) {
                        chargingState = BatteryChargingState.fromValue(finalStateJson.getInt(IS_CHARGING_JSON_KEY))
                    }
                    if (finalStateJson.has(BATTERY_JSON_KEY)) {
                        battery = finalStateJson.getInt(BATTERY_JSON_KEY)
                    }
                    if (finalStateJson.has(IS_PLUGGED_IN_JSON_KEY)) {
                        isPluggedIn =finalStateJson.getBoolean(IS_PLUGGED_IN_JSON_KEY)
                    }
                    if (finalStateJson.has(COLOR_JSON_KEY)) {
                        color = TitanSwitchColor.fromValue(finalStateJson.getInt(COLOR_JSON_KEY))
                    }
                    if (finalStateJson.has(SENSITIVITY_JSON_KEY)) {
                        sensitivity = finalStateJson.getInt(SENSITIVITY_JSON_KEY)
                    }
                }

                if (resultJson.has(CHANGED_ITEM_JSON_KEY)) {
                    val changedItems = resultJson.getJSONArray(CHANGED_ITEM_JSON_KEY)
                    // Unknown names are skipped. For example, ["is_detecting"] sets only
                    // isMovementChanged, and isStateChanged then returns true.
                    for (i in 0 until changedItems.length()) {
                        val changedItem = changedItems.getString(i)
                        if (changedItem == IS_MOVEMENT_JSON_KEY) isMovementChanged = true
                        if (changedItem == IS_CHARGING_JSON_KEY) isChargingChanged = true
                        if (changedItem == BATTERY_JSON_KEY) batteryChanged = true
                        if (changedItem == IS_PLUGGED_IN_JSON_KEY) isPluggedInChanged = true
                        if (changedItem == COLOR_JSON_KEY) colorChanged = true
                        if (changedItem == SENSITIVITY_JSON_KEY) sensitivityChanged = true
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null message or for a result without changed_items, even when
     * final_state supplied values.
     */
    fun isStateChanged(): Boolean {
        return isMovementChanged || isChargingChanged || batteryChanged || isPluggedInChanged || colorChanged || sensitivityChanged
    }

    companion object {
        private const val IS_MOVEMENT_JSON_KEY = "is_detecting"
        private const val IS_CHARGING_JSON_KEY = "battery_status"
        private const val BATTERY_JSON_KEY = "battery"
        private const val COLOR_JSON_KEY = "color"
        private const val SENSITIVITY_JSON_KEY = "sensitivity"
        private const val IS_PLUGGED_IN_JSON_KEY = "plugged_in"
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
    }
}
