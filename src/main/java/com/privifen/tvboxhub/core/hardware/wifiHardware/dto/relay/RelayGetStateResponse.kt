/*
 * Decodes a relay's get-state reply from the inherited result string. There, c1 to c4 and the
 * keep-on-after-reboot flag sit directly in that object rather than under final_state. Each
 * channel becomes ON for a positive number and OFF otherwise, and stays null when its key is
 * absent.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.relay

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONException
import org.json.JSONObject

class RelayGetStateResponse(message: String) : JsonRpcResponse(message) {
    var ch1: PoleSwitchState? = null
    var ch2: PoleSwitchState? = null
    var ch3: PoleSwitchState? = null
    var ch4: PoleSwitchState? = null

    var keepStateAfterBoot: Boolean? = null
    /**
     * True whenever the reply contains the reboot key, so callers know the device supports the
     * setting even when its value is false.
     */
    var hasKeepStateFeature: Boolean = false

    companion object {
        private const val FIRST_CHANNEL_JSON_KEY = "c1"
        private const val SECOND_CHANNEL_JSON_KEY = "c2"
        private const val THIRD_CHANNEL_JSON_KEY = "c3"
        private const val FOURTH_CHANNEL_JSON_KEY = "c4"

        private const val KEEP_STATE_AFTER_BOOT_JSON_KEY = "keep_on_after_reboot"
    }

    init {
        try {
            val jsonResult: JSONObject = JSONObject(result)
            if (jsonResult.has(FIRST_CHANNEL_JSON_KEY)) {
                ch1 =
                    if (jsonResult.getInt(FIRST_CHANNEL_JSON_KEY) > 0) PoleSwitchState.ON else PoleSwitchState.OFF
            }
            if (jsonResult.has(SECOND_CHANNEL_JSON_KEY)) {
                ch2 =
                    if (jsonResult.getInt(SECOND_CHANNEL_JSON_KEY) > 0) PoleSwitchState.ON else PoleSwitchState.OFF
            }
            if (jsonResult.has(THIRD_CHANNEL_JSON_KEY)) {
                ch3 =
                    if (jsonResult.getInt(THIRD_CHANNEL_JSON_KEY) > 0) PoleSwitchState.ON else PoleSwitchState.OFF
            }

            if (jsonResult.has(FOURTH_CHANNEL_JSON_KEY)) {
                ch4 =
                    if (jsonResult.getInt(FOURTH_CHANNEL_JSON_KEY) > 0) PoleSwitchState.ON else PoleSwitchState.OFF
            }
            if (jsonResult.has(KEEP_STATE_AFTER_BOOT_JSON_KEY)) {
                // Set before the value is read, so a value that is not a boolean leaves this true
                // with keepStateAfterBoot null, because the JSONException is caught below and only
                // printed.
                hasKeepStateFeature = true
                keepStateAfterBoot = jsonResult.getBoolean(KEEP_STATE_AFTER_BOOT_JSON_KEY)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
