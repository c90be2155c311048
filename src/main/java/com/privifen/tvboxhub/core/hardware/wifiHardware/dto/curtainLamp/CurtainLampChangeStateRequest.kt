/*
 * Builds the outgoing change-state request for a curtain-and-lamp device. Callers set only the
 * fields they want changed, and toJson copies each non-null one into a "params" object under the
 * device's short keys, on top of what the base request serializes. Unset fields are left out of
 * the message, so a request with nothing set sends an empty params object.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtainLamp

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand

import org.json.JSONObject

class CurtainLampChangeStateRequest : JsonRpcRequest(DeviceProtocolMethod.CHANGE_STATE) {
    var color: TitanSwitchColor? = null
        set(value) { field = value}
    var firstLightPole: SwitchCommand? = null
        set(value) { field = value }
    var secondLightPole: SwitchCommand? = null
        set(value) { field = value }
    var curtainState: CurtainState? = null
        set(value) {field = value}
    /**
     * Written as a plain integer under "c1_time"; unlike the other fields it has no value wrapper
     * to unpack.
     */
    var curtainTime: Int? = null
        set(value) {field = value}

    companion object {
        private const val FIRST_LIGHT_POLE_KEY = "p1"
        private const val SECOND_LIGHT_POLE_KEY = "p2"
        private const val LED_COLOR_KEY = "color"
        private const val CURTAIN_CHANNEL_STATE_KEY = "c1"
        private const val CURTAIN_CHANNEL_DURATION_KEY = "c1_time"
    }

    override fun toJson(): JSONObject {
        val jsonObject = super.toJson()
        val stateJsonObject = JSONObject()

        color?.let { stateJsonObject.put(LED_COLOR_KEY, it.value) }
        firstLightPole?.let {stateJsonObject.put(FIRST_LIGHT_POLE_KEY, it.value)  }
        secondLightPole?.let { stateJsonObject.put(SECOND_LIGHT_POLE_KEY, it.value) }
        curtainState?.let { stateJsonObject.put(CURTAIN_CHANNEL_STATE_KEY, it.value) }
        curtainTime?.let{ stateJsonObject.put(CURTAIN_CHANNEL_DURATION_KEY, it)}


        // Put last so params holds every field set above; this replaces any "params" the base
        // object already had.
        jsonObject.put("params", stateJsonObject)
        return jsonObject
    }
}
