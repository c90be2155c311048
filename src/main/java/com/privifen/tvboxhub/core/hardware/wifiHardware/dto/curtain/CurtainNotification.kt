/*
 * Parses an unsolicited curtain notification into the final state of two curtain channels, their
 * times and the colour, plus flags for the items reported as changed. Unlike the response classes,
 * the states and colour are non-null and start as DONTCARE and UNKNOWN, so absent keys still leave
 * usable values. Only the times stay null. The constructor reads params, then final_state, then
 * changed_items, and the two parts are not cross-checked.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtain

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification

import org.json.JSONObject

class CurtainNotification(message: String) : JsonRpcNotification(message) {

    companion object {
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val C1_KEY = "c1"
        private const val C1_TIME_KEY = "c1_time"
        private const val C2_KEY = "c2"
        private const val C2_TIME_KEY = "c2_time"
        private const val COLOR_KEY = "color"
    }

    /**
     * DONTCARE is both the default for a missing key and the fallback when fromInt returns null
     * for the number given.
     */
    var c1State: CurtainState = CurtainState.DONTCARE
    var c2State: CurtainState = CurtainState.DONTCARE
    var color: TitanSwitchColor = TitanSwitchColor.UNKNOWN
    /**
     * The times have no default and stay null unless final_state carries c1_time or c2_time.
     */
    var c1Time: Int? = null
    var c2Time: Int? = null

    var c1StateChanged = false
    var c2StateChanged = false
    var c1TimeChanged = false
    var c2TimeChanged = false
    var colorChanged = false

    init {
        val json = JSONObject(message)
        if (json.has("params")) {
            // params is fetched as a string and parsed again, while final_state is read as a
            // nested object.
            val params = JSONObject(json.getString(("params")))

            // final state
            if (params.has(FINAL_STATE_JSON_KEY)) {
                val finalState = params.getJSONObject(FINAL_STATE_JSON_KEY)

                if (finalState.has(C1_KEY)) {
                    this.c1State = CurtainState.fromInt(finalState.getInt(C1_KEY)) ?: CurtainState.DONTCARE
                }

                if (finalState.has(C2_KEY)) {
                    this.c2State = CurtainState.fromInt(finalState.getInt(C2_KEY)) ?: CurtainState.DONTCARE
                }

                if (finalState.has(C1_TIME_KEY)) {
                    this.c1Time = finalState.getInt(C1_TIME_KEY)
                }

                if (finalState.has(C2_TIME_KEY)) {
                    this.c2Time = finalState.getInt(C2_TIME_KEY)
                }

                if (finalState.has(COLOR_KEY)) {
                    this.color = TitanSwitchColor.fromValue(finalState.getInt(COLOR_KEY))
                }
            }

            // changed items
            if (params.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItem = params.getJSONArray(CHANGED_ITEM_JSON_KEY)
                val itemCount = changedItem.length()

                // A list such as ["c2", "color"] sets c2StateChanged and colorChanged. The other
                // flags stay false, and unknown names are ignored.
                for (i in 0 until itemCount) {
                    val item = changedItem.getString(i)

                    if (item.equals(C1_KEY)) {
                        this.c1StateChanged = true
                    }
                    if (item.equals(C2_KEY)) {
                        this.c2StateChanged = true
                    }
                    if (item.equals(C1_TIME_KEY)) {
                        this.c1TimeChanged = true
                    }
                    if (item.equals(C2_TIME_KEY)) {
                        this.c2TimeChanged = true
                    }
                    if (item.equals(COLOR_KEY)) {
                        this.colorChanged = true
                    }
                }
            }
        }
    }
}
