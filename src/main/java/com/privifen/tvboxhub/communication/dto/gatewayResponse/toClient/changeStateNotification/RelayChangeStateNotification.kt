/*
 * Builds the JSON state notification for a four-channel relay with device type RELAY4. The four
 * channel states and the keep-state flag are fixed at construction. Each one is written only when
 * it has a definite value, so one notification can report any subset of the channels.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import org.json.JSONObject

class RelayChangeStateNotification (
    mac: String,
    private val ch1: PoleSwitchState?,
    private val ch2: PoleSwitchState?,
    private val ch3: PoleSwitchState?,
    private val ch4: PoleSwitchState?,
    private val keepState: Boolean?
): BasicChangeStateNotification(mac, HomeDeviceType.RELAY4) {

    companion object {
        private const val CHANNEL1_LABEL = "channel1"
        private const val CHANNEL2_LABEL = "channel2"
        private const val CHANNEL3_LABEL = "channel3"
        private const val CHANNEL4_LABEL = "channel4"
        private const val KEEP_STATE_AFTER_REBOOT_LABEL = "keep_on_after_reboot"
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()

        //Kanály
        when (ch1) {
            // Each channel maps ON to true and OFF to false, while null or any other
            // PoleSwitchState leaves that channel's key out. For example, ch1=ON, ch2=null,
            // ch3=OFF and ch4=null give channel1 true and channel3 false, with no channel2 or
            // channel4.
            PoleSwitchState.ON -> json.put(CHANNEL1_LABEL, true)
            PoleSwitchState.OFF -> json.put(CHANNEL1_LABEL, false)
            else -> {}
        }
        when (ch2) {
            PoleSwitchState.ON -> json.put(CHANNEL2_LABEL, true)
            PoleSwitchState.OFF -> json.put(CHANNEL2_LABEL, false)
            else -> Unit
        }
        when (ch3) {
            PoleSwitchState.ON -> json.put(CHANNEL3_LABEL, true)
            PoleSwitchState.OFF -> json.put(CHANNEL3_LABEL, false)
            else -> {}
        }
        when (ch4) {
            PoleSwitchState.ON -> json.put(CHANNEL4_LABEL, true)
            PoleSwitchState.OFF -> json.put(CHANNEL4_LABEL, false)
            else -> {}
        }

        //Informace, jak zařízení naloží s hodnotami kanálů po znovuzapnutí proudu
        keepState?.let { json.put(KEEP_STATE_AFTER_REBOOT_LABEL, keepState) }

        // keep_on_after_reboot is present only when keepState is non-null. A null flag omits the
        // key rather than sending false.
        return json
    }
}
