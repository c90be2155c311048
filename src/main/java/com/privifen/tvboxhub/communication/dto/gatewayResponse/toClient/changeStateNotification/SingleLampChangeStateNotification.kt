/*
 * Reports a single-pole switch's on/off state to clients on top of the base notification JSON, and
 * adds its color when it is known. poleState is fixed at construction, while color is a var that
 * the caller may set later and that is read when toJson runs.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import org.json.JSONObject

class SingleLampChangeStateNotification(mac: String, val poleState: PoleSwitchState) :
    BasicChangeStateNotification(mac, HomeDeviceType.SINGLE_POLE_SWITCH) {
    var color: TitanSwitchColor? = null
    public override fun toJson(): JSONObject {
        val json = super.toJson()
        // Only ON and OFF map to a boolean; any other PoleSwitchState leaves the state key out.
        if (poleState === PoleSwitchState.ON) {
            json.put(STATE_LABEL, true)
        } else if (poleState === PoleSwitchState.OFF) {
            json.put(STATE_LABEL, false)
        }
        if (color != null && color != TitanSwitchColor.UNKNOWN) {
            json.put(COLOR_KEY, color!!.value)
        }
        return json
    }

    companion object {
        private const val STATE_LABEL = "state"
        private const val COLOR_KEY = "color"
    }
}
