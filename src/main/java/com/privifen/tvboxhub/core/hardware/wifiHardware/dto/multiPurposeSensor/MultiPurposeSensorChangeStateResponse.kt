/*
 * Parses the reply to a change-state request into the same nullable readings and change flags that
 * the change notification uses. The init block reads the result member and copies each reading
 * found under final_state into its field. It then sets a flag for each name in changed_items.
 * Parsing happens once, at construction, after the base class has received the same message text.
 * isStateChanged combines most flags for callers that only ask whether anything changed.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.multiPurposeSensor

import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONObject

class MultiPurposeSensorChangeStateResponse(message: String) : JsonRpcResponse(message) {

    /**
     * final_state readings and changed_items entries share these names; a reading and its flag
     * match only when both use the identical string.
     */
    companion object {
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val LIGHT_LEVEL_JSON_KEY = "light_level"
        private const val MOTION_JSON_KEY = "motion"
        private const val SOUND_JSON_KEY = "sound"
        private const val TEMPERATURE_JSON_KEY = "temperature"
        private const val TEMPERATURE_CALIBRATION_OFFSET_JSON_KEY = "temperature_calibration_offset"
        private const val HUMIDITY_JSON_KEY = "humidity"
        private const val COLOR_JSON_KEY = "color"
        private const val BATTERY_JSON_KEY = "battery"
        private const val BATTERY_STATUS_JSON_KEY = "battery_status"
        private const val IS_PLUGGED_IN_JSON_KEY = "plugged_in"

        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
    }

    /**
     * Readings stay null when result, final_state or their own key is absent.
     */
    var lightLevel: LightLevel? = null
    var isMovement: MotionState? = null
    var isSound: Boolean? = null
    var temperature: Double? = null
    var temperatureCalibrationOffset: Double? = null
    var humidity: Int? = null
    var color: TitanSwitchColor? = null
    var battery: Int? = null
    var batteryStatus: BatteryChargingState? = null
    var isPluggedIn: Boolean? = null

    /**
     * Flags are false unless their name appears in changed_items.
     */
    var lightLevelChanged: Boolean = false
    var isMovementChanged: Boolean = false
    var isSoundChanged: Boolean = false
    var temperatureChanged: Boolean = false
    var temperatureCalibrationOffsetChanged: Boolean = false
    var humidityChanged: Boolean = false
    var colorChanged: Boolean = false
    var batteryChanged: Boolean = false
    var batteryStatusChanged: Boolean = false
    var isPluggedInChanged: Boolean = false

    /**
     * colorChanged and temperatureCalibrationOffsetChanged are not part of this check, so a reply
     * that changes only color or the offset reports false here.
     */
    val isStateChanged: Boolean
        get() = lightLevelChanged ||
                isMovementChanged ||
                isSoundChanged ||
                temperatureChanged ||
                humidityChanged ||
                batteryChanged ||
                batteryStatusChanged ||
                isPluggedInChanged

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the fields above. If it were placed earlier, their null and false initializers
     * would run afterwards and wipe the parsed values.
     */
    init {
        val messageJsonObj = JSONObject(message)
        // Without result, as in a JSON-RPC error reply, every field keeps its default.
        if (messageJsonObj.has("result")) {
            // result is fetched as a string and parsed again as its own JSON object.
            val resultJsonObj =
                JSONObject(messageJsonObj.getString("result"))
            if (resultJsonObj.has(FINAL_STATE_JSON_KEY)) {
                // final_state is also fetched as a string and re-parsed, unlike the notification,
                // which reads it with getJSONObject.
                val finalStateJsonObj = JSONObject(resultJsonObj.getString(FINAL_STATE_JSON_KEY))
                if (finalStateJsonObj.has(LIGHT_LEVEL_JSON_KEY)) {
                    // Example: final_state {"humidity":40,"battery":80} sets humidity 40 and
                    // battery 80 and leaves the other readings null; a value that cannot be read
                    // as the requested type throws JSONException out of the constructor.
                    lightLevel = LightLevel.fromValue(finalStateJsonObj.getInt(LIGHT_LEVEL_JSON_KEY))
                }

                if (finalStateJsonObj.has(MOTION_JSON_KEY)) {
                    isMovement = MotionState.fromValue(finalStateJsonObj.getBoolean(MOTION_JSON_KEY))
                }
                if (finalStateJsonObj.has(SOUND_JSON_KEY)) {
                    isSound = finalStateJsonObj.getBoolean(SOUND_JSON_KEY)
                }
                if (finalStateJsonObj.has(TEMPERATURE_JSON_KEY)) {
                    temperature = finalStateJsonObj.getDouble(TEMPERATURE_JSON_KEY)
                }
                if (finalStateJsonObj.has(TEMPERATURE_CALIBRATION_OFFSET_JSON_KEY)) {
                    temperatureCalibrationOffset = finalStateJsonObj.getDouble(TEMPERATURE_CALIBRATION_OFFSET_JSON_KEY)
                }
                if (finalStateJsonObj.has(HUMIDITY_JSON_KEY)) {
                    humidity = finalStateJsonObj.getInt(HUMIDITY_JSON_KEY)
                }
                if (finalStateJsonObj.has(COLOR_JSON_KEY)) {
                    color = TitanSwitchColor.fromValue(finalStateJsonObj.getInt(COLOR_JSON_KEY))
                }
                if (finalStateJsonObj.has(BATTERY_JSON_KEY)) {
                    battery = finalStateJsonObj.getInt(BATTERY_JSON_KEY)
                }
                if (finalStateJsonObj.has(BATTERY_STATUS_JSON_KEY)) {
                    batteryStatus = BatteryChargingState.fromValue(finalStateJsonObj.getInt(BATTERY_STATUS_JSON_KEY))
                }
                if (finalStateJsonObj.has(IS_PLUGGED_IN_JSON_KEY)) {
                    isPluggedIn = finalStateJsonObj.getBoolean(IS_PLUGGED_IN_JSON_KEY)
                }
            }

            if (resultJsonObj.has(CHANGED_ITEM_JSON_KEY)) {
                // Flags are set from names alone, independent of which readings final_state
                // carried; unknown names are skipped and duplicates are harmless.
                val changedItemList = resultJsonObj.getJSONArray(CHANGED_ITEM_JSON_KEY)
                for (i in 0 until changedItemList.length()) {
                    val item = changedItemList.getString(i)
                    if (item == LIGHT_LEVEL_JSON_KEY) {
                        lightLevelChanged = true
                    }

                    if (item == MOTION_JSON_KEY) {
                        isMovementChanged = true
                    }

                    if (item == SOUND_JSON_KEY) {
                        isSoundChanged = true
                    }

                    if (item == TEMPERATURE_JSON_KEY) {
                        temperatureChanged = true
                    }

                    if (item == TEMPERATURE_CALIBRATION_OFFSET_JSON_KEY) {
                        temperatureCalibrationOffsetChanged = true
                    }

                    if (item == HUMIDITY_JSON_KEY) {
                        humidityChanged = true
                    }

                    if (item == COLOR_JSON_KEY) {
                        colorChanged = true
                    }

                    if (item == BATTERY_JSON_KEY) {
                        batteryChanged = true
                    }

                    if (item == BATTERY_STATUS_JSON_KEY) {
                        batteryStatusChanged = true
                    }

                    if (item == IS_PLUGGED_IN_JSON_KEY) {
                        isPluggedInChanged = true
                    }
                }
            }
        }
    }
}
