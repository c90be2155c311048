/*
 * Parses the reply to a curtain change-state request. It yields nullable final values for both
 * channels, their times and the colour, plus flags naming which of them the device reports as
 * changed. The constructor reads result, copies whichever keys appear in its final_state, then
 * scans changed_items. Values and flags come from separate parts of the message, so a flag may be
 * set for a field that stays null.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtain

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONObject

class CurtainChangeStateResponse(message: String) : JsonRpcResponse(message) {

    private val CHANGED_ITEM_JSON_KEY = "changed_items"
    private val FINAL_STATE_JSON_KEY = "final_state"
    private val C1_KEY = "c1"
    private val C1_TIME_KEY = "c1_time"
    private val C2_KEY = "c2"
    private val C2_TIME_KEY = "c2_time"
    private val COLOR_KEY = "color"

    var c1State: CurtainState? = null
    var c1Time: Int? = null
    var c2State: CurtainState? = null
    var c2Time: Int? = null
    var color: TitanSwitchColor? = null

    /**
     * These flags start false and are only ever turned on by the changed_items scan below.
     */
    var c1StateChanged = false
    var c2StateChanged = false
    var c1TimeChanged = false
    var c2TimeChanged = false
    var colorChanged = false

    init {
        val json = JSONObject(message)

        if(json.has("result")) {
            // Both result and final_state below are read with getString and parsed again. A
            // missing result leaves every field null and every flag false.
            val result = JSONObject(json.getString("result"))

            if(result.has(FINAL_STATE_JSON_KEY)) {
                val finalState = JSONObject(result.getString(FINAL_STATE_JSON_KEY))

                if (finalState.has(C1_KEY)) {
                    // CurtainState.fromInt and TitanSwitchColor.fromValue decide what an
                    // unrecognised integer becomes, and their result is stored as is.
                    this.c1State = CurtainState.fromInt(finalState.getInt(C1_KEY))
                }
                if (finalState.has(C1_TIME_KEY)) {
                    this.c1Time = finalState.getInt(C1_TIME_KEY)
                }
                if (finalState.has(C2_KEY)) {
                    this.c2State = CurtainState.fromInt(finalState.getInt(C2_KEY))
                }
                if (finalState.has(C2_TIME_KEY)) {
                    this.c2Time = finalState.getInt(C2_TIME_KEY)
                }
                if (finalState.has(COLOR_KEY)) {
                    this.color = TitanSwitchColor.fromValue(
                        finalState.getInt(COLOR_KEY)
                    )
                }
            }

            if (result.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItem = result.getJSONArray(CHANGED_ITEM_JSON_KEY)
                val itemCount = changedItem.length()

                // Only exact key names set flags. "c1_time" sets c1TimeChanged but not
                // c1StateChanged, and unknown entries are skipped.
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
