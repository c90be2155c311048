/*
 * Parses the device's reply to a change-state request into nullable state fields and boolean
 * changed flags. The init block reads "result" as a string and parses it again, then fills the
 * state from its "final_state" entry and the flags from its "changed_items" list of key names.
 * Fields stay null or false when their key is absent. Malformed JSON or non-numeric values make
 * the JSON library throw from the constructor.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtainLamp

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONObject

class CurtainLampChangeStateResponse(message: String) : JsonRpcResponse(message) {
    companion object {
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val FIRST_LIGHT_POLE_KEY = "p1"
        private const val SECOND_LIGHT_POLE_KEY = "p2"
        private const val LED_COLOR_KEY = "color"
        private const val CURTAIN_CHANNEL_STATE_KEY = "c1"
        private const val CURTAIN_CHANNEL_DURATION_KEY = "c1_time"
    }
    /**
     * Declared above init so these initializers run first; if they were moved below it, they would
     * reset the parsed values to null and false.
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
     * Only the curtain and pole flags count here, so a reply whose only change is the LED color
     * returns false.
     */
    fun anyStateChanged(): Boolean {
        return curtainTimeChanged || curtainStateChanged || firstLightPoleChanged || secondLightPoleChanged
    }

    init {
        val jsonMessage = JSONObject(message)
        if (jsonMessage.has("result")) {
            val result = JSONObject(jsonMessage.getString("result"))
            if (result.has(FINAL_STATE_JSON_KEY)) {
                // final_state is also read as a string and parsed again, in the same way as result
                // above.
                val finalState = JSONObject(result.getString(FINAL_STATE_JSON_KEY))
                if (finalState.has(LED_COLOR_KEY)) color =
                    TitanSwitchColor.fromValue(finalState.getInt(LED_COLOR_KEY))

                if (finalState.has(CURTAIN_CHANNEL_STATE_KEY)){
                    curtainState = CurtainState.fromInt(finalState.getInt(CURTAIN_CHANNEL_STATE_KEY))
                }

                if (finalState.has(CURTAIN_CHANNEL_DURATION_KEY)){
                    curtainTime = finalState.getInt(CURTAIN_CHANNEL_DURATION_KEY)
                }

                if (finalState.has(FIRST_LIGHT_POLE_KEY)) {
                    // Any positive number means ON, and zero or a negative number means OFF; for
                    // example, p1 = 2 gives ON.
                    firstLightPole = if(finalState.getInt(FIRST_LIGHT_POLE_KEY) > 0) PoleSwitchState.ON
                    else PoleSwitchState.OFF
                }

                if (finalState.has(SECOND_LIGHT_POLE_KEY)) {
                    secondLightPole = if(finalState.getInt(SECOND_LIGHT_POLE_KEY) > 0) PoleSwitchState.ON
                    else PoleSwitchState.OFF
                }


            }
            if (result.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItems = result.getJSONArray(CHANGED_ITEM_JSON_KEY)
                for (i in 0 until changedItems.length()) {
                    // Each entry is matched against the same short keys. Unknown names are
                    // skipped, and a repeated name just sets a flag that is already true.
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
