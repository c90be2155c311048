package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.elevatorSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONObject

// Example json string: {"id":1,"result":{"c1":1,"c2":1}}
class ElevatorGetStateResponse(message: String): JsonRpcResponse(message) {
    companion object {
        private const val CHANNEL1_JSON_KEY = "c1"
        private const val CHANNEL2_JSON_KEY = "c2"
        private const val LED_DURATION_JSON_KEY = "led_duration"
        private const val COLOR_JSON_KEY = "color"
    }

    var state1: ElevatorState? = null // null if "c1" is not present in master item
    var state2: ElevatorState? = null // null if "c2" is not present in master item
    var ledDuration: Int? = null // null if no "led_duration" in master item
    var color: TitanSwitchColor? = null // null if no "color" in master item

    /**
     * A reply without "result" leaves all four fields null. A "result" that is not an object, or a
     * key whose value is not numeric, makes the constructor throw JSONException.
     */
    init {
        val root = JSONObject(message)

        if (root.has("result")) {
            val masterItem = root.getJSONObject("result")

            if (masterItem.has(CHANNEL1_JSON_KEY)) {
                state1 = ElevatorState.fromValue(masterItem.getInt(CHANNEL1_JSON_KEY))
            }

            if (masterItem.has(CHANNEL2_JSON_KEY)) {
                state2 = ElevatorState.fromValue(masterItem.getInt(CHANNEL2_JSON_KEY))
            }

            if (masterItem.has(LED_DURATION_JSON_KEY)) {
                ledDuration = masterItem.getInt(LED_DURATION_JSON_KEY)
            }

            if (masterItem.has(COLOR_JSON_KEY)) {
                color = TitanSwitchColor.fromValue(masterItem.getInt(COLOR_JSON_KEY))
            }
        }
    }

    /**
     * LED support depends only on "color" being present. "led_duration" alone does not count.
     */
    fun hasLed() = color != null
}
