/*
 * Parses a door bell notification from its raw JSON text. The constructor reads params and fills
 * color, state and duration from its final_state object. It also sets a flag for each of those
 * names found in changed_items. Fields whose keys are absent stay null, and their flags stay
 * false.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.doorBell

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification

import org.json.JSONObject

class DoorBellNotification(message: String) : JsonRpcNotification(message) {
    companion object {
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val FINAL_STATE_JSON_KEY = "final_state"
    }

    var color: TitanSwitchColor? = null
    var state: Boolean? = null
    var duration: Int? = null

    var colorChanged = false
    var stateChanged = false
    var durationChanged = false

    init {
        val json = JSONObject(message)
        if (json.has("params")) {
            // Params is taken as a string and reparsed, while final_state below is read directly
            // as a nested object, so the two levels are expected in different forms.
            val params = JSONObject(json.getString("params"))
            if (params.has(FINAL_STATE_JSON_KEY)) {
                val finalState = params.getJSONObject(FINAL_STATE_JSON_KEY)

                if (finalState.has("color"))
                    color = TitanSwitchColor.fromValue(finalState.getInt("color"))

                if (finalState.has("state"))
                    // A positive state value, for example 1, maps to true, and zero or below maps
                    // to false.
                    state = finalState.getInt("state") > 0

                if (finalState.has("duration"))
                    duration = finalState.getInt("duration")
            }

            if(params.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItemsArray = params.getJSONArray(CHANGED_ITEM_JSON_KEY)
                for (i in 0 until changedItemsArray.length()) {
                    // Matching is exact and case-sensitive. Unknown names are skipped, and
                    // duplicates only repeat the same assignment.
                    val item = changedItemsArray.getString(i)

                    if(item.equals("color"))
                        colorChanged = true

                    if(item.equals("state"))
                        stateChanged = true

                    if(item.equals("duration"))
                        durationChanged = true
                }
            }
        }
    }
}
