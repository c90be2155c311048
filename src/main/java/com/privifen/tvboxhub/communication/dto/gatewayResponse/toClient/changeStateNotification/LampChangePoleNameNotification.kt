/*
 * Serializes a notification that a switch's custom pole names changed; the caller supplies the
 * device type, which is passed to the base class along with the MAC. toJson extends the base JSON
 * with the enable flag and up to four names, writing each one only when it is non-null.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import org.json.JSONObject

class LampChangePoleNameNotification (
    mac: String,
    val enable: Boolean?,
    val pole1Name: String?,
    val pole2Name: String?,
    val pole3Name: String?,
    val pole4Name: String?,
    val homeDeviceType: HomeDeviceType
): BasicChangeStateNotification(mac, homeDeviceType) {
    override fun toJson(): JSONObject {
        val json = super.toJson()

        enable?.let {
            json.put(USE_CUSTOM_SWITCH_NAMES_LABEL, it)
        }
        // An empty string name is still written; only null leaves that switchN_name key out.
        pole1Name?.let {
            json.put(SWITCH_1_NAME, it)
        }
        pole2Name?.let {
            json.put(SWITCH_2_NAME, it)
        }
        pole3Name?.let {
            json.put(SWITCH_3_NAME, it)
        }
        pole4Name?.let {
            json.put(SWITCH_4_NAME, it)
        }

        return json
    }

    companion object {
        private const val USE_CUSTOM_SWITCH_NAMES_LABEL = "use_custom_switch_names"
        private const val SWITCH_1_NAME = "switch1_name"
        private const val SWITCH_2_NAME = "switch2_name"
        private const val SWITCH_3_NAME = "switch3_name"
        private const val SWITCH_4_NAME = "switch4_name"
    }
}
