/*
 * Parses an incoming notification message. It follows the change-state reply but reads "params"
 * instead of "result": params is taken as a string and parsed again, final_state inside it as a
 * nested object, and changed_items as an array of key names. The init block fills the nullable
 * state fields and the changed flags, and anything absent stays null or false. Malformed JSON or
 * non-numeric values throw from the constructor.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtainLamp

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification

import org.json.JSONObject

class CurtainLampNotification(message: String) : JsonRpcNotification(message) {
    companion object {
        private const val FIRST_LIGHT_POLE_KEY = "p1"
        private const val SECOND_LIGHT_POLE_KEY = "p2"
        private const val LED_COLOR_KEY = "color"
        private const val CURTAIN_CHANNEL_STATE_KEY = "c1"
        private const val CURTAIN_CHANNEL_DURATION_KEY = "c1_time"
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
    }
    /**
     * These initializers must stay above init; otherwise they would run after it and clear the
     * parsed values.
     */
    var firstLightPole: PoleSwitchState? = null
    var secondLightPole: PoleSwitchState? = null
    var color: TitanSwitchColor? = null
    var curtainState: CurtainState? = null
    var curtainTime: Int? = null
    var firstLightPoleChanged = false
    var secondLightPoleChanged = false
    var colorChanged = false
    var curtainStateChanged = false
    var curtainTimeChanged = false
    /**
     * Color changes are left out, so a notification whose changed_items lists only "color" gives
     * false.
     */
    fun anyStateChanged(): Boolean {
        return curtainStateChanged || curtainTimeChanged || firstLightPoleChanged || secondLightPoleChanged
    }

    init {
        val jsonMessage = JSONObject(message)
        if(jsonMessage.has("params")) {
           val params = JSONObject(jsonMessage.getString("params"))
            if (params.has(FINAL_STATE_JSON_KEY)) {
                // Read with getJSONObject, unlike params above, so final_state must be a JSON
                // object rather than text.
                val finalState = params.getJSONObject(FINAL_STATE_JSON_KEY)
                if (finalState.has(CURTAIN_CHANNEL_STATE_KEY)){
                    curtainState = CurtainState.fromInt(finalState.getInt(CURTAIN_CHANNEL_STATE_KEY))
                }
                if (finalState.has(CURTAIN_CHANNEL_DURATION_KEY)){
                    curtainTime = finalState.getInt(CURTAIN_CHANNEL_DURATION_KEY)
                }
                if(finalState.has(FIRST_LIGHT_POLE_KEY)) {
                    // For example, p1 = 1 gives ON and p1 = 0 gives OFF, because only values above
                    // zero count as on.
                    firstLightPole = if(finalState.getInt(FIRST_LIGHT_POLE_KEY) > 0) PoleSwitchState.ON
                    else PoleSwitchState.OFF
                }
                if(finalState.has(SECOND_LIGHT_POLE_KEY)) {
                    secondLightPole = if(finalState.getInt(SECOND_LIGHT_POLE_KEY) > 0) PoleSwitchState.ON
                    else PoleSwitchState.OFF
                }
                if (finalState.has(LED_COLOR_KEY)) color = TitanSwitchColor.fromValue(finalState.getInt(LED_COLOR_KEY))
            }
            if (params.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItems = params.getJSONArray(CHANGED_ITEM_JSON_KEY)
                for (i in 0 until changedItems.length()) {
                    // Unrecognised names are ignored, and a key listed twice simply sets its flag
                    // again.
                    when (changedItems.getString(i)) {
                        LED_COLOR_KEY -> colorChanged = true
                        FIRST_LIGHT_POLE_KEY -> firstLightPoleChanged = true
                        SECOND_LIGHT_POLE_KEY -> secondLightPoleChanged = true
                        CURTAIN_CHANNEL_STATE_KEY -> curtainStateChanged = true
                        CURTAIN_CHANNEL_DURATION_KEY -> curtainTimeChanged = true
                    }
                }
            }
        }
    }
}
