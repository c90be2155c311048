/*
 * Builds a JSON-RPC change-state request for a relay with up to four channels and an optional
 * keep-on-after-reboot flag. One constructor sets all four channel commands and the other sets
 * only the reboot flag. toJson adds a params object to what the base class produces. It leaves out
 * every channel whose command is NOP, and the flag when it is null.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.relay

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import org.json.JSONObject

class RelayChangeStateRequest : JsonRpcRequest {
    var ch1: SwitchCommand = SwitchCommand.NOP
    var ch2: SwitchCommand = SwitchCommand.NOP
    var ch3: SwitchCommand = SwitchCommand.NOP
    /**
     * Has no default, so each constructor must assign it.
     */
    var ch4: SwitchCommand
    var keepStateAfterReboot: Boolean? = null

    constructor(ch1Command: SwitchCommand, ch2Command: SwitchCommand, ch3Command: SwitchCommand, ch4Command: SwitchCommand) : super(
        JsonRpcRequest.DeviceProtocolMethod.CHANGE_STATE
    ) {
        ch1 = ch1Command
        ch2 = ch2Command
        ch3 = ch3Command
        ch4 = ch4Command
    }

    /**
     * All channels stay NOP here, so params carries only keep_on_after_reboot.
     */
    constructor(keepState: Boolean) : super(JsonRpcRequest.DeviceProtocolMethod.CHANGE_STATE) {
        ch4 = SwitchCommand.NOP
        keepStateAfterReboot = keepState
    }

    companion object {
        private const val FIRST_POLE_JSON_KEY = "c1"
        private const val SECOND_POLE_JSON_KEY = "c2"
        private const val THIRD_POLE_JSON_KEY = "c3"
        private const val FOURTH_POLE_JSON_KEY = "c4"
        private const val KEEP_STATE_AFTER_REBOOT_JSON_KEY = "keep_on_after_reboot"
    }

    override fun toJson(): JSONObject {
        val result: JSONObject = super.toJson()

        val params = JSONObject()

        // Example: with ch1 and ch3 set and ch2 and ch4 left as NOP, params holds just c1 and c3.
        if (ch1 != SwitchCommand.NOP) {
            params.put(FIRST_POLE_JSON_KEY, ch1.value)
        }

        if (ch2 != SwitchCommand.NOP) {
            params.put(SECOND_POLE_JSON_KEY, ch2.value)
        }

        if (ch3 != SwitchCommand.NOP) {
            params.put(THIRD_POLE_JSON_KEY, ch3.value)
        }

        if (ch4 != SwitchCommand.NOP) {
            params.put(FOURTH_POLE_JSON_KEY, ch4.value)
        }

        keepStateAfterReboot?.let { state ->
            params.put(KEEP_STATE_AFTER_REBOOT_JSON_KEY, state)
        }

        result.put("params", params)

        return result
    }

}
