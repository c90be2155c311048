/*
 * Parses the device's reply to a state query into nullable fields. Unlike the change-state reply,
 * "result" is taken as a nested object and the keys sit directly in it, with no final_state or
 * changed_items. Any missing key leaves its field null.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtainLamp

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONObject

class CurtainLampGetStateResponse(message: String) : JsonRpcResponse(message) {

    /**
     * Declared before init so these null initializers run first and cannot overwrite the values
     * parsed below.
     */
    var firstLightPole: PoleSwitchState? = null
    var secondLightPole: PoleSwitchState? = null
    var ledColor: TitanSwitchColor? = null

    var curtainState: CurtainState? = null

    var curtainTime: Int? = null

    /**
     * True only when the reply carried a color that fromValue mapped to a non-null value.
     */
    fun hasLed(): Boolean { return ledColor != null }


    companion object {
        private const val FIRST_LIGHT_POLE_KEY = "p1"
        private const val SECOND_LIGHT_POLE_KEY = "p2"
        private const val LED_COLOR_KEY = "color"
        private const val CURTAIN_CHANNEL_STATE_KEY = "c1"
        private const val CURTAIN_CHANNEL_DURATION_KEY = "c1_time"
    }

    init {
        val jsonMessage = JSONObject(message)
        if(jsonMessage.has("result")) {
            val result = jsonMessage.getJSONObject("result")

            if (result.has(LED_COLOR_KEY)) ledColor = TitanSwitchColor.fromValue(result.getInt(LED_COLOR_KEY))

            if (result.has(CURTAIN_CHANNEL_STATE_KEY)){
                curtainState = CurtainState.fromInt(result.getInt(CURTAIN_CHANNEL_STATE_KEY))
            }
            if (result.has(CURTAIN_CHANNEL_DURATION_KEY)){
                curtainTime = result.getInt(CURTAIN_CHANNEL_DURATION_KEY)
            }
            if(result.has(FIRST_LIGHT_POLE_KEY)) {
                // A positive value means ON and anything else means OFF, so 0 and -1 both give
                // OFF.
                firstLightPole = if(result.getInt(FIRST_LIGHT_POLE_KEY) > 0) PoleSwitchState.ON
                else PoleSwitchState.OFF
            }
            if(result.has(SECOND_LIGHT_POLE_KEY)) {
                secondLightPole = if(result.getInt(SECOND_LIGHT_POLE_KEY) > 0) PoleSwitchState.ON
                else PoleSwitchState.OFF
            }
        }
    }
}
