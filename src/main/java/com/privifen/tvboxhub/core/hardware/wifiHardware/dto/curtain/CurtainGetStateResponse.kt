/*
 * Parses the reply to a curtain get-state request, where result holds c1, c1_time, c2, c2_time and
 * color directly rather than under final_state. Each field is set only when its key is present and
 * otherwise stays null.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtain

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONObject

class CurtainGetStateResponse(message: String) : JsonRpcResponse(message) {

    var c1State: CurtainState? = null
    var c1Time: Int? = null
    var c2State: CurtainState? = null
    var c2Time: Int? = null
    var color: TitanSwitchColor? = null
    /**
     * This is true only when the reply carries a color key, whatever value fromValue returns for
     * it. A reply without color leaves it false.
     */
    var hasColorFeature: Boolean = false

    companion object {
        private const val C1_KEY = "c1"
        private const val C1_TIME_KEY = "c1_time"
        private const val C2_KEY = "c2"
        private const val C2_TIME_KEY = "c2_time"
        private const val COLOR_KEY = "color"
    }

    init {
        val json = JSONObject(message)

        if (json.has("result")) {
            // Unlike the change-state reply, result is taken as a nested object and is not
            // re-parsed from a string.
            val result = json.getJSONObject("result")

            // state c1
            if (result.has(C1_KEY)) {
                this.c1State = CurtainState.fromInt(result.getInt(C1_KEY))
            }

            // time c1
            if (result.has(C1_TIME_KEY)) {
                this.c1Time = result.getInt(C1_TIME_KEY)
            }

            // state c2
            if (result.has(C2_KEY)) {
                this.c2State = CurtainState.fromInt(result.getInt(C2_KEY))
            }

            // time c2
            if (result.has(C2_TIME_KEY)) {
                this.c2Time = result.getInt(C2_TIME_KEY)
            }

            //color
            if (result.has(COLOR_KEY)) {
                this.color = TitanSwitchColor.fromValue(result.getInt(COLOR_KEY))
                this.hasColorFeature = true
            }
        }
    }
}
