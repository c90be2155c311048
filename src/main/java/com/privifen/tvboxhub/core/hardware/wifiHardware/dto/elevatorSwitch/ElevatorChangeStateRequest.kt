/*
 * Builds an elevator switch change-state request. Callers set any of the two channel commands, the
 * LED duration and the color, then call toJson to produce the message.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.elevatorSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand

import org.json.JSONObject

class ElevatorChangeStateRequest : JsonRpcRequest(
    DeviceProtocolMethod.CHANGE_STATE
) {
    /**
     * These keys match the ones the elevator response and notification parsers read back.
     */
    companion object {
        private const val CHANNEL1_JSON_KEY = "c1"
        private const val CHANNEL2_JSON_KEY = "c2"
        private const val LED_DURATION_JSON_KEY = "led_duration"
        private const val COLOR_JSON_KEY = "color"
    }

    var state1: SwitchCommand? = null
    var state2: SwitchCommand? = null
    var ledDuration: Int? = null
    var color: TitanSwitchColor? = null

    /**
     * Each non-null field goes into a fresh params object, so a request with only state1 set
     * yields params containing c1 alone. The put replaces any params the base JSON already had.
     */
    override fun toJson(): JSONObject {
        val json = super.toJson()
        val paramsJson = JSONObject()
        color?.let { paramsJson.put(COLOR_JSON_KEY, it.value) }
        state1?.let { paramsJson.put(CHANNEL1_JSON_KEY, it.value) }
        state2?.let { paramsJson.put(CHANNEL2_JSON_KEY, it.value) }
        ledDuration?.let { paramsJson.put(LED_DURATION_JSON_KEY, it) }
        json.put("params", paramsJson)
        return json
    }
}
