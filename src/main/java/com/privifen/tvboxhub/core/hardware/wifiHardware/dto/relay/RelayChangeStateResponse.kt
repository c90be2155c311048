/*
 * Decodes a relay's answer to a change-state request from the inherited result string. The
 * final_state object gives each channel's on/off state and the keep-on-after-reboot flag. The
 * changed_items array names which of these the device changed, and they are recorded in
 * changedItems by channel index. Fields whose keys are absent stay null or false, and
 * isAnyItemChanged sums up only the four channel flags.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.relay

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONException
import org.json.JSONObject

class RelayChangeStateResponse(message: String?) : JsonRpcResponse(message) {
    var ch1: PoleSwitchState? = null
    var ch2: PoleSwitchState? = null
    var ch3: PoleSwitchState? = null
    var ch4: PoleSwitchState? = null

    var keepStateAfterBoot: Boolean? = null

    /**
     * Indexes 0 to 3 match c1 to c4. Entries start false and are only ever set to true.
     */
    var changedItems = booleanArrayOf(false, false, false, false)

    /**
     * Stays null rather than false when the flag is not listed as changed.
     */
    var keepStateAfterBootChanged: Boolean? = null

    companion object {
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val FIRST_POLE_JSON_KEY = "c1"
        private const val SECOND_POLE_JSON_KEY = "c2"
        private const val THIRD_POLE_JSON_KEY = "c3"
        private const val FOURTH_POLE_JSON_KEY = "c4"

        private const val KEEP_STATE_AFTER_REBOOT_JSON_KEY = "keep_on_after_reboot"
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
    }

    init {
        try {
            val jsonResult = JSONObject(result)

            if (jsonResult.has(FINAL_STATE_JSON_KEY)) {
                val jsonState = jsonResult.getJSONObject(FINAL_STATE_JSON_KEY)
                if (jsonState.has(FIRST_POLE_JSON_KEY)) {
                    // Any positive number counts as ON, and 0 or a negative value is OFF, so 2
                    // gives ON and -1 gives OFF.
                    ch1 =
                        if (jsonState.getInt(FIRST_POLE_JSON_KEY) > 0) PoleSwitchState.ON else PoleSwitchState.OFF
                }
                if (jsonState.has(SECOND_POLE_JSON_KEY)) {
                    ch2 =
                        if (jsonState.getInt(SECOND_POLE_JSON_KEY) > 0) PoleSwitchState.ON else PoleSwitchState.OFF
                }
                if (jsonState.has(THIRD_POLE_JSON_KEY)) {
                    ch3 =
                        if (jsonState.getInt(THIRD_POLE_JSON_KEY) > 0) PoleSwitchState.ON else PoleSwitchState.OFF
                }
                if (jsonState.has(FOURTH_POLE_JSON_KEY)) {
                    ch4 =
                        if (jsonState.getInt(FOURTH_POLE_JSON_KEY) > 0) PoleSwitchState.ON else PoleSwitchState.OFF
                }
                if (jsonState.has(KEEP_STATE_AFTER_REBOOT_JSON_KEY)) {
                    keepStateAfterBoot = jsonState.getBoolean(KEEP_STATE_AFTER_REBOOT_JSON_KEY)
                }
            }

            if (jsonResult.has(CHANGED_ITEM_JSON_KEY)) {
                val jsonChangedItems = jsonResult.getJSONArray(CHANGED_ITEM_JSON_KEY)
                val count = jsonChangedItems.length()
                for (i in 0 until count) {
                    // get returns the raw element, so only a string equal to a key matches.
                    // Numbers and unknown names are ignored, and a repeated name just sets the
                    // same flag again.
                    if (jsonChangedItems.get(i) == FIRST_POLE_JSON_KEY) {
                        changedItems[0] = true
                    } else if (jsonChangedItems.get(i) == SECOND_POLE_JSON_KEY) {
                        changedItems[1] = true
                    } else if (jsonChangedItems.get(i) == THIRD_POLE_JSON_KEY) {
                        changedItems[2] = true
                    } else if (jsonChangedItems.get(i) == FOURTH_POLE_JSON_KEY) {
                        changedItems[3] = true
                    } else if (jsonChangedItems.get(i) == KEEP_STATE_AFTER_REBOOT_JSON_KEY) {
                        keepStateAfterBootChanged = true
                    }
                }
            }
        } catch (e: JSONException) {
            // Parse errors are only printed, so fields filled before the error keep their values
            // and later ones stay at their defaults.
            e.printStackTrace()
        }
    }

    /**
     * keepStateAfterBootChanged is left out here, so a change to the reboot flag alone yields
     * false.
     */
    val isAnyItemChanged: Boolean
        get() = changedItems[0] || changedItems[1] || changedItems[2] || changedItems[3]
}
