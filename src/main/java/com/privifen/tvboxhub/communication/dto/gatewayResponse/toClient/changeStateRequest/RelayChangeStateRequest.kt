/*
 * Turns a JSON message into commands for four relay channels, plus optional channel names, a
 * custom-name flag and a keep-after-reboot flag. Channels are non-null SwitchCommand values that
 * start at NOP and become TURN_ON or TURN_OFF from boolean keys. The other properties stay null
 * unless their key is read. Parsing runs in one try in key order, so a bad value ends it there,
 * keeping earlier results and printing the error. The has functions show which optional keys
 * arrived, and hasChangeState tells whether any channel got a command.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import org.json.JSONObject

class RelayChangeStateRequest(
    message: String
) {

    companion object {
        private const val CHANNEL_1_KEY = "channel1"
        private const val CHANNEL_2_KEY = "channel2"
        private const val CHANNEL_3_KEY = "channel3"
        private const val CHANNEL_4_KEY = "channel4"

        private const val CHANNEL_1_NAME_KEY = "channel1_name"
        private const val CHANNEL_2_NAME_KEY = "channel2_name"
        private const val CHANNEL_3_NAME_KEY = "channel3_name"
        private const val CHANNEL_4_NAME_KEY = "channel4_name"
        private const val CUSTOM_NAME_ENABLE_KEY = "use_custom_channel_names"

        /**
         * The property is keepStateAfterReboot, but the key read is keep_on_after_reboot.
         */
        private const val KEEP_STATE_AFTER_REBOOT_KEY = "keep_on_after_reboot"
    }

    var channel1: SwitchCommand = SwitchCommand.NOP
    var channel2: SwitchCommand = SwitchCommand.NOP
    var channel3: SwitchCommand = SwitchCommand.NOP
    var channel4: SwitchCommand = SwitchCommand.NOP
    var useCustomName: Boolean? = null
    var ch1Name: String? = null
    var ch2Name: String? = null
    var ch3Name: String? = null
    var ch4Name: String? = null

    var keepStateAfterReboot: Boolean? = null

    init {
        channel1 = SwitchCommand.NOP
        channel2 = SwitchCommand.NOP
        channel3 = SwitchCommand.NOP
        channel4 = SwitchCommand.NOP

        try {
            val json = JSONObject(message)

            // Unlike the lamp request, there is no plain "state" alias here; only channel1 to
            // channel4 are read.
            if (json.has(CHANNEL_1_KEY)) {
                channel1 = if (json.getBoolean(CHANNEL_1_KEY)) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            }

            if (json.has(CHANNEL_2_KEY)) {
                channel2 = if (json.getBoolean(CHANNEL_2_KEY)) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            }

            if (json.has(CHANNEL_3_KEY)) {
                channel3 = if (json.getBoolean(CHANNEL_3_KEY)) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            }

            if (json.has(CHANNEL_4_KEY)) {
                channel4 = if (json.getBoolean(CHANNEL_4_KEY)) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            }

            if (json.has(CUSTOM_NAME_ENABLE_KEY)) {
                useCustomName = json.getBoolean(CUSTOM_NAME_ENABLE_KEY)
            }

            // Names are read regardless of use_custom_channel_names, so a name may be set while
            // that flag is null or false.
            if (json.has(CHANNEL_1_NAME_KEY)) {
                ch1Name = json.getString(CHANNEL_1_NAME_KEY)
            }

            if (json.has(CHANNEL_2_NAME_KEY)) {
                ch2Name = json.getString(CHANNEL_2_NAME_KEY)
            }

            if (json.has(CHANNEL_3_NAME_KEY)) {
                ch3Name = json.getString(CHANNEL_3_NAME_KEY)
            }

            if (json.has(CHANNEL_4_NAME_KEY)) {
                ch4Name = json.getString(CHANNEL_4_NAME_KEY)
            }

            if (json.has(KEEP_STATE_AFTER_REBOOT_KEY)) {
                keepStateAfterReboot = json.getBoolean(KEEP_STATE_AFTER_REBOOT_KEY)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True when use_custom_channel_names was read, whether it was true or false.
     */
    fun hasCustomChannelNamingKey(): Boolean {
        return useCustomName != null
    }

    fun hasChannelName1Key(): Boolean {
        return ch1Name != null
    }

    fun hasChannelName2Key(): Boolean {
        return ch2Name != null
    }

    fun hasChannelName3Key(): Boolean {
        return ch3Name != null
    }

    fun hasChannelName4Key(): Boolean {
        return ch4Name != null
    }

    /**
     * True if at least one channel left NOP. For example, {"channel3":false} sets channel3 to
     * TURN_OFF, so this returns true, while {"channel1_name":"a"} alone returns false even though
     * hasChannelName1Key is true.
     */
    fun hasChangeState(): Boolean {
        return channel1 != SwitchCommand.NOP
                || channel2 != SwitchCommand.NOP
                || channel3 != SwitchCommand.NOP
                || channel4 != SwitchCommand.NOP
    }
}
