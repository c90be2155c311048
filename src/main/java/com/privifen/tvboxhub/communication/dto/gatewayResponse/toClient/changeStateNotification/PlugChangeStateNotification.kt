/*
 * Builds the JSON state notification for a plug whose device type is fixed to PLUG.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState
import org.json.JSONObject

class PlugChangeStateNotification (
    mac: String,
    val plugState: PlugState
) : BasicChangeStateNotification(mac, HomeDeviceType.PLUG) {

    companion object {
        private const val STATE_LABEL = "state"
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()

        // ON maps to state true and OFF to false. Any other PlugState value leaves the state key
        // out, so the message carries only the base fields.
        if (plugState == PlugState.ON) {
            json.put(STATE_LABEL, true)
        } else if (plugState == PlugState.OFF) {
            json.put(STATE_LABEL, false)
        }

        return json
    }
}
