/*
 * Parses a motion sensor's JSON-RPC change notification into nullable status fields and boolean
 * change flags. The constructor passes the message to the base class, then reads
 * params.final_state for current values and params.changed_items for which values changed.
 * isStateChanged combines the flags. The change list names fields by the same keys final_state
 * uses, so both halves share the key constants.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiMotionSensor

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification
import org.json.JSONException
import org.json.JSONObject

class MotionSensorChangeNotification : JsonRpcNotification {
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

    @Throws(JSONException::class)
    constructor(message: String) : super(message) {

        // The message is parsed again here, separately from the base class. Malformed JSON or a
        // value of the wrong type throws JSONException out of the constructor.
        val notificationJson = JSONObject(message)

        if (notificationJson.has("params")) {
            // params is fetched with getString and parsed into its own JSONObject, whereas
            // final_state below is read directly as a nested object.
            val paramsJson = JSONObject(notificationJson.getString("params"))

            if (paramsJson.has(FINAL_STATE_JSON_KEY)) {
                val finalStateJson = paramsJson.getJSONObject(FINAL_STATE_JSON_KEY)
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

            if (paramsJson.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItems = paramsJson.getJSONArray(CHANGED_ITEM_JSON_KEY)

                // Each entry is compared with every key, so unknown names are ignored and
                // duplicates only set the same flag again. For example, ["battery", "color"]
                // raises batteryChanged and colorChanged only.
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

    /**
     * This is true if any flag was raised. It is false when changed_items is absent, even if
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
