/*
 * Parses an elevator switch's reply to a change-state request from raw JSON text. The constructor
 * reads result and decodes both channel states, the LED duration and the color from final_state.
 * It records in flags which of those the device named in changed_items. Keys absent from the reply
 * leave their fields null and their flags false, and stateChanged summarises the flags.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.elevatorSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONObject

class ElevatorChangeStateResponse(message: String) : JsonRpcResponse(message) {
    companion object {
        private const val CHANNEL1_JSON_KEY = "c1"
        private const val CHANNEL2_JSON_KEY = "c2"
        private const val LED_DURATION_JSON_KEY = "led_duration"
        private const val COLOR_JSON_KEY = "color"
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val FINAL_STATE_JSON_KEY = "final_state"
    }

    var state1: ElevatorState? = null
    var state2: ElevatorState? = null
    var ledDuration: Int? = null
    var color: TitanSwitchColor? = null

    var colorChanged = false
    var state1Changed = false
    var state2Changed = false
    var ledDurationChanged = false

    init {
        val json = JSONObject(message)
        if (json.has("result")) {
            // Unlike the notification, both result and final_state are taken as strings and
            // reparsed, so each must come back from getString as JSON text.
            val result = JSONObject(json.getString("result"))
            if (result.has(FINAL_STATE_JSON_KEY)) {
                val finalState = JSONObject(result.getString(FINAL_STATE_JSON_KEY))

                if (finalState.has(CHANNEL1_JSON_KEY))
                    state1 = ElevatorState.fromValue(finalState.getInt(CHANNEL1_JSON_KEY))

                if (finalState.has(CHANNEL2_JSON_KEY))
                    state2 = ElevatorState.fromValue(finalState.getInt(CHANNEL2_JSON_KEY))

                if (finalState.has(LED_DURATION_JSON_KEY))
                    // The duration is kept as the raw integer, with no range check.
                    ledDuration = finalState.getInt(LED_DURATION_JSON_KEY)

                if (finalState.has(COLOR_JSON_KEY))
                    color = TitanSwitchColor.fromValue(finalState.getInt(COLOR_JSON_KEY))
            }

            if(result.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItemsArray = result.getJSONArray(CHANGED_ITEM_JSON_KEY)
                for (i in 0 until changedItemsArray.length()) {
                    // Each entry is compared against all four keys. Unknown names set nothing, and
                    // repeats are harmless.
                    val changedItem = changedItemsArray.getString(i)

                    if(changedItem.equals(COLOR_JSON_KEY))
                        colorChanged = true

                    if(changedItem.equals(CHANNEL1_JSON_KEY))
                        state1Changed = true

                    if(changedItem.equals(CHANNEL2_JSON_KEY))
                        state2Changed = true

                    if(changedItem.equals(LED_DURATION_JSON_KEY)) {
                        ledDurationChanged = true
                    }
                }
            }

        }
    }

    /**
     * Reports a change to channel 1, channel 2 or the LED duration. A reply whose changed_items
     * lists only color gives false.
     */
    fun stateChanged(): Boolean {
        return state1Changed || state2Changed || ledDurationChanged
    }
}
