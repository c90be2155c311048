/*
 * Turns a JSON message string into an optional set of cooler settings: each property is filled
 * only when its key appears in the object, so null means the message did not carry that setting.
 * All parsing happens in the init block inside one try, in the order the keys are checked. The
 * first failure, such as malformed JSON or a value of the wrong type, is printed and swallowed,
 * which leaves properties read before it set and all later ones null. Power and color arrive as
 * integers and are mapped through the fromValue functions of PowerState and TitanSwitchColor.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState
import org.json.JSONObject

class EvaporateCoolerChangeStateRequest(
    message: String
) {

    companion object {
        private const val POWER_KEY = "power"
        private const val PUMP_KEY = "pump"
        private const val SLOW_FAN_KEY = "slow_fan"
        private const val FAST_FAN_KEY = "fast_fan"
        private const val COLOR_KEY = "color"
        private const val USE_ROOM_COLOR_KEY = "use_room_color"
        private const val START_WITH_FAST_MODE_KEY = "start_with_fast_mode"
        private const val KEEP_FAST_MODE_KEY = "keep_fast_mode"
        private const val PUMP_ONLY_DURATION_KEY = "pump_only_duration"
    }

    var powerState: PowerState? = null
    var pump: Boolean? = null
    var slowFan: Boolean? = null
    var fastFan: Boolean? = null
    var ledColor: TitanSwitchColor? = null
    var useRoomColor: Boolean? = null
    var startWithFastMode: Boolean? = null
    var keepFastMode: Boolean? = null
    var pumpOnlyDuration: Int? = null

    init {
        // getBoolean also accepts the strings "true" and "false", and getInt accepts numeric
        // strings, so {"pump":"true","pump_only_duration":"30"} gives pump true and 30.
        try {
            val json = JSONObject(message)

            if (json.has(POWER_KEY)) {
                powerState = PowerState.fromValue(json.getInt(POWER_KEY))
            }

            if (json.has(PUMP_KEY)) {
                pump = json.getBoolean(PUMP_KEY)
            }

            if (json.has(SLOW_FAN_KEY)) {
                slowFan = json.getBoolean(SLOW_FAN_KEY)
            }

            if (json.has(FAST_FAN_KEY)) {
                fastFan = json.getBoolean(FAST_FAN_KEY)
            }

            if (json.has(COLOR_KEY)) {
                ledColor = TitanSwitchColor.fromValue(json.getInt(COLOR_KEY))
            }

            if (json.has(USE_ROOM_COLOR_KEY)) {
                useRoomColor = json.getBoolean(USE_ROOM_COLOR_KEY)
            }

            if (json.has(START_WITH_FAST_MODE_KEY)) {
                startWithFastMode = json.getBoolean(START_WITH_FAST_MODE_KEY)
            }

            if (json.has(KEEP_FAST_MODE_KEY)) {
                keepFastMode = json.getBoolean(KEEP_FAST_MODE_KEY)
            }

            // Read last, so any earlier failure leaves this null even when the key is present.
            if (json.has(PUMP_ONLY_DURATION_KEY)) {
                pumpOnlyDuration = json.getInt(PUMP_ONLY_DURATION_KEY)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
