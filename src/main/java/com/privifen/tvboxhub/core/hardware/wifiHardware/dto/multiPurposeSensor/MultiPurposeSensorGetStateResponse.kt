/*
 * Turns a multi-purpose sensor's JSON-RPC reply into nullable fields by parsing the raw message
 * and reading its "result" object. Each reading is copied only when its key is present, so a null
 * field means the reply did not carry that value. A reply without "result" leaves every field
 * null. The numeric codes for light level, colour and battery status, and the motion boolean, are
 * handed to the matching type's fromValue. All decoding runs once in init, so the fields are
 * filled by the time the constructor returns.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.multiPurposeSensor

import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONObject

class MultiPurposeSensorGetStateResponse(message: String) : JsonRpcResponse(message) {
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

    companion object {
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
    }

    init {
        // Unlike the relay replies, this parses the full message rather than the inherited result.
        // No JSONException is caught here, so malformed text, or a "result" that is not an object,
        // makes the constructor throw.
        val jsonResponse = JSONObject(message)
        if (jsonResponse.has("result")) {
            val result = jsonResponse.getJSONObject("result")
            if (result.has(LIGHT_LEVEL_JSON_KEY)) {
                lightLevel = LightLevel.fromValue(result.getInt(LIGHT_LEVEL_JSON_KEY))
            }
            if (result.has(MOTION_JSON_KEY)) {
                isMovement = MotionState.fromValue(result.getBoolean(MOTION_JSON_KEY))
            }
            if (result.has(SOUND_JSON_KEY)) {
                isSound = result.getBoolean(SOUND_JSON_KEY)
            }
            if (result.has(TEMPERATURE_JSON_KEY)) {
                temperature = result.getDouble(TEMPERATURE_JSON_KEY)
            }
            if (result.has(TEMPERATURE_CALIBRATION_OFFSET_JSON_KEY)) {
                // The offset is stored beside the raw temperature and is not applied to it: a
                // reply of 21.5 with an offset of -0.5 keeps 21.5 in temperature.
                temperatureCalibrationOffset = result.getDouble(TEMPERATURE_CALIBRATION_OFFSET_JSON_KEY)
            }
            if (result.has(HUMIDITY_JSON_KEY)) {
                humidity = result.getInt(HUMIDITY_JSON_KEY)
            }
            if (result.has(COLOR_JSON_KEY)) {
                color = TitanSwitchColor.fromValue(result.getInt(COLOR_JSON_KEY))
            }
            if (result.has(BATTERY_JSON_KEY)) {
                battery = result.getInt(BATTERY_JSON_KEY)
            }
            if (result.has(BATTERY_STATUS_JSON_KEY)) {
                batteryStatus = BatteryChargingState.fromValue(result.getInt(BATTERY_STATUS_JSON_KEY))
            }
            if (result.has(IS_PLUGGED_IN_JSON_KEY)) {
                isPluggedIn = result.getBoolean(IS_PLUGGED_IN_JSON_KEY)
            }
        }
    }
}
