/*
 * Parses a door bell's reply to a change-state request from its raw JSON text. The constructor
 * reads result and copies color, state and duration from its final_state object. It then marks
 * which of those the device listed in changed_items. Any missing key leaves its value null or its
 * flag false.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.doorBell

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONObject

class DoorBellChangeStateResponse(message: String) : JsonRpcResponse(message) {
    companion object {
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val FINAL_STATE_JSON_KEY = "final_state"
    }

    var color: TitanSwitchColor? = null
    var state: Boolean? = null
    var duration: Int? = null

    /**
     * These flags start false and turn true only when the matching name appears in changed_items,
     * whether or not final_state carried that field.
     */
    var stateChanged = false
    var durationChanged = false
    var colorChanged = false

    init {
        val json = JSONObject(message)
        if (json.has("result")) {
            // Result and final_state are both read as strings and reparsed as objects, so each
            // must come back from getString as JSON text.
            val result = JSONObject(json.getString("result"))
            if (result.has(FINAL_STATE_JSON_KEY)) {
                val finalState = JSONObject(result.getString(FINAL_STATE_JSON_KEY))

                if (finalState.has("color"))
                    color = TitanSwitchColor.fromValue(finalState.getInt("color"))

                if (finalState.has("state"))
                    // Any positive number counts as on: 1 gives true, while 0 or a negative number
                    // gives false.
                    state = finalState.getInt("state") > 0

                if (finalState.has("duration"))
                    duration = finalState.getInt("duration")
            }

            if(result.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItemsArray = result.getJSONArray(CHANGED_ITEM_JSON_KEY)
                for (i in 0 until changedItemsArray.length()) {
                    // Names other than state, duration and color are ignored, and a repeated name
                    // just sets the same flag again.
                    val item = changedItemsArray.getString(i)

                    if(item.equals("state"))
                        stateChanged = true

                    if(item.equals("duration"))
                        durationChanged = true

                    if(item.equals("color"))
                        colorChanged = true
                }
            }
        }
    }
}
