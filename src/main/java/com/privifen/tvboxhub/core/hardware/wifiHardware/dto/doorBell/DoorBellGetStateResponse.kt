/*
 * Parses a door bell's get-state reply, reading color, state and duration from the result object
 * when they are present. Absent keys stay null.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.doorBell

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONObject

class DoorBellGetStateResponse(message: String) : JsonRpcResponse(message) {
    var color: TitanSwitchColor? = null
    var state: Boolean? = null
    var duration: Int? = null

    init {
        val json = JSONObject(message)
        if (json.has("result")) {
            val result = json.getJSONObject("result")

            if (result.has("color"))
                color = TitanSwitchColor.fromValue(result.getInt("color"))

            if (result.has("state"))
                // A positive value means on, so 2 gives true and 0 gives false.
                state = result.getInt("state") > 0

            if (result.has("duration"))
                duration = result.getInt("duration")
        }
    }

    /**
     * A reply without a color key leaves color null, and this reports that as the bell having no
     * colored LED.
     */
    fun hasColoredLed(): Boolean {
        return color != null
    }
}
