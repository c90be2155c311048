/*
 * Serializes a switch's on/off state for each pole, plus an optional LED color, into a
 * change-state notification whose device type the caller chooses. The four pole states are fixed
 * at construction, while color is set afterwards. toJson adds state1 to state4 as booleans, and
 * color, to the base notification's JSON.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState

import org.json.JSONObject

class LampChangeStateNotification (
    mac: String,
    val p1: PoleSwitchState?,
    val p2: PoleSwitchState?,
    val p3: PoleSwitchState?,
    val p4: PoleSwitchState?,
    val homeDeviceType: HomeDeviceType
) : BasicChangeStateNotification(mac, homeDeviceType) {
    var color: TitanSwitchColor? = null

    override fun toJson(): JSONObject {
        val json = super.toJson()

        // ON becomes true and OFF becomes false; null or any other PoleSwitchState falls to else
        // and leaves that stateN key out. For example, p1 = ON and p2 = null give state1: true and
        // no state2.
        when (p1) {
            PoleSwitchState.ON -> json.put(FIRST_STATE_LABEL, true)
            PoleSwitchState.OFF -> json.put(FIRST_STATE_LABEL, false)
            else -> {}
        }
        when (p2) {
            PoleSwitchState.ON -> json.put(SECOND_STATE_LABEL, true)
            PoleSwitchState.OFF -> json.put(SECOND_STATE_LABEL, false)
            else -> {}
        }
        when (p3) {
            PoleSwitchState.ON -> json.put(THIRD_STATE_LABEL, true)
            PoleSwitchState.OFF -> json.put(THIRD_STATE_LABEL, false)
            else -> {}
        }
        when (p4) {
            PoleSwitchState.ON -> json.put(FOURTH_STATE_LABEL, true)
            PoleSwitchState.OFF -> json.put(FOURTH_STATE_LABEL, false)
            else -> {}
        }

        // UNKNOWN is filtered out along with null; the !! is needed because a mutable property
        // cannot be smart-cast after the check.
        if (color != null && color != TitanSwitchColor.UNKNOWN) {
            json.put(COLOR_KEY, color!!.value)
        }

        return json
    }

    companion object {
        private const val FIRST_STATE_LABEL = "state1"
        private const val SECOND_STATE_LABEL = "state2"
        private const val THIRD_STATE_LABEL = "state3"
        private const val FOURTH_STATE_LABEL = "state4"
        private const val COLOR_KEY = "color"
    }
}
