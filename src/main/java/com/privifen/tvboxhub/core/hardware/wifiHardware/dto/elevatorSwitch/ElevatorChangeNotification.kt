/*
 * Parses an elevator switch notification that carries two channel states, an LED duration and a
 * color. The constructor reads params and takes values from its final_state object: c1 and c2 are
 * decoded through ElevatorState.fromValue, and color through TitanSwitchColor.fromValue. It then
 * turns each recognised name in changed_items into a flag. stateChanged combines these flags for
 * callers that only care whether the switching state moved.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.elevatorSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification

import org.json.JSONObject

class ElevatorChangeNotification(message: String) : JsonRpcNotification(message) {
    companion object {
        /**
         * The same short keys name both the final_state fields and the entries of changed_items,
         * so renaming one changes both lookups.
         */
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

    var state2Changed = false
    var state1Changed = false
    var colorChanged = false
    var ledDurationChanged = false

    init {
        val json = JSONObject(message)
        if (json.has("params")) {
            // Params arrives as text and is reparsed, while the final_state inside it is read as a
            // nested object.
            val params = JSONObject(json.getString("params"))
            if (params.has(FINAL_STATE_JSON_KEY)) {
                val finalState = params.getJSONObject(FINAL_STATE_JSON_KEY)

                if (finalState.has(CHANNEL1_JSON_KEY))
                    state1 = ElevatorState.fromValue(finalState.getInt(CHANNEL1_JSON_KEY))

                if (finalState.has(CHANNEL2_JSON_KEY))
                    state2 = ElevatorState.fromValue(finalState.getInt(CHANNEL2_JSON_KEY))

                if (finalState.has(LED_DURATION_JSON_KEY))
                    ledDuration = finalState.getInt(LED_DURATION_JSON_KEY)

                if (finalState.has(COLOR_JSON_KEY))
                    color = TitanSwitchColor.fromValue(finalState.getInt(COLOR_JSON_KEY))
            }

            if (params.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItemsArray = params.getJSONArray(CHANGED_ITEM_JSON_KEY)
                for (i in 0 until changedItemsArray.length()) {
                    val changedItem = changedItemsArray.getString(i)

                    // The when has no else branch, so any name other than c1, c2, color and
                    // led_duration leaves every flag unchanged.
                    when(changedItem) {
                        CHANNEL1_JSON_KEY -> state1Changed = true
                        CHANNEL2_JSON_KEY -> state2Changed = true
                        COLOR_JSON_KEY -> colorChanged = true
                        LED_DURATION_JSON_KEY -> ledDurationChanged = true
                    }
                }
            }
        }
    }

    /**
     * True if either channel or the LED duration changed. A color-only change, such as
     * changed_items holding just color, returns false.
     */
    fun stateChanged() : Boolean {
        return state1Changed || state2Changed || ledDurationChanged
    }
}
