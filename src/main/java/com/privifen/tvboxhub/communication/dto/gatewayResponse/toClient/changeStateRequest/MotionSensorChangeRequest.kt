/*
 * Reads optional motion-sensor settings from a JSON message: a battery threshold, LED color,
 * room-color flag and detection duration, each left null when its key is missing. The class is
 * open so MultiSensorChangeRequest can add keys, and this init runs before any subclass init. One
 * try covers all keys in order, so a bad value stops parsing and later properties stay null.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import org.json.JSONObject

open class MotionSensorChangeRequest(
    message: String
) {

    companion object {
        private const val CRITICAL_BATTERY_LEVEL_LABEL = "critical_battery_level"
        private const val COLOR_JSON_KEY = "color"
        private const val USE_ROOM_COLOR_JSON_KEY = "use_room_color"
        private const val MOTION_DETECTION_DURATION_JSON_KEY = "motion_detection_duration"
    }

    var criticalBatteryLevel: Int? = null
    var ledColor: TitanSwitchColor? = null
    var useRoomColor: Boolean? = null
    var motionDetectionDuration: Int? = null

    init {
        try {
            val json = JSONObject(message)

            if (json.has(CRITICAL_BATTERY_LEVEL_LABEL)) {
                criticalBatteryLevel = json.getInt(CRITICAL_BATTERY_LEVEL_LABEL)
            }

            if (json.has(COLOR_JSON_KEY)) {
                ledColor = TitanSwitchColor.fromValue(json.getInt(COLOR_JSON_KEY))
            }

            if (json.has(USE_ROOM_COLOR_JSON_KEY)) {
                useRoomColor = json.getBoolean(USE_ROOM_COLOR_JSON_KEY)
            }

            // Read last, so any earlier failure leaves this null even when the key is present.
            if (json.has(MOTION_DETECTION_DURATION_JSON_KEY)) {
                motionDetectionDuration = json.getInt(MOTION_DETECTION_DURATION_JSON_KEY)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
