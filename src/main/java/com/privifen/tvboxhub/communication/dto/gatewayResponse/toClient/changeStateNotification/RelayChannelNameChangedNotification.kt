/*
 * Builds the notification sent to clients when a four-channel relay's channel names or its
 * custom-name setting change. It adds to the base notification JSON from
 * BasicChangeStateNotification only the fields that changed. Each channel name is written only
 * when it is non-null, so null means unchanged, while an empty string is still sent.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class RelayChannelNameChangedNotification(
    mac: String,
    val isEnableChanged: Boolean,
    val enable: Boolean,
    val ch1Name: String?,
    val ch2Name: String?,
    val ch3Name: String?,
    val ch4Name: String?
) :
    BasicChangeStateNotification(mac, HomeDeviceType.RELAY4) {
    public override fun toJson(): JSONObject {
        val json = super.toJson()
        // The flag gates the value, so enable=false is still sent whenever isEnableChanged is
        // true.
        if (isEnableChanged) {
            json.put(USE_CUSTOM_SWITCH_NAMES_LABEL, enable)
        }
        if (ch1Name != null) {
            json.put(CHANNEL_1_NAME, ch1Name)
        }
        if (ch2Name != null) {
            json.put(CHANNEL_2_NAME, ch2Name)
        }
        if (ch3Name != null) {
            json.put(CHANNEL_3_NAME, ch3Name)
        }
        if (ch4Name != null) {
            json.put(CHANNEL_4_NAME, ch4Name)
        }
        return json
    }

    companion object {
        private const val USE_CUSTOM_SWITCH_NAMES_LABEL = "use_custom_channel_names"
        private const val CHANNEL_1_NAME = "channel1_name"
        private const val CHANNEL_2_NAME = "channel2_name"
        private const val CHANNEL_3_NAME = "channel3_name"
        private const val CHANNEL_4_NAME = "channel4_name"
    }
}
