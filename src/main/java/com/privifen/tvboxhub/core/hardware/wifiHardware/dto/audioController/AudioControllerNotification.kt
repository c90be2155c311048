/*
 * Parses an audio controller's JSON-RPC notification into nullable final-state fields and boolean
 * change flags. The constructor reads params and copies whichever of is_on, mode and the four zone
 * entries appear under final_state. It then marks each name listed in changed_items. The two
 * halves are independent, so a change flag can be true while its value stays null, and a value can
 * be set without its flag.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.audioController

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification

import org.json.JSONObject

class AudioControllerNotification(message: String) : JsonRpcNotification(message) {

    companion object {
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val IS_ON_JSON_KEY = "is_on"
        private const val MODE_JSON_KEY = "mode"
        private const val ZONE1_JSON_KEY = "zone1"
        private const val ZONE2_JSON_KEY = "zone2"
        private const val ZONE3_JSON_KEY = "zone3"
        private const val ZONE4_JSON_KEY = "zone4"
    }

    /**
     * Each value stays null when its key is missing from final_state, which lets callers tell a
     * field that was not reported apart from false.
     */
    var isOn: Boolean? = null
    var mode: AudioControllerMode? = null
    var zone1: Boolean? = null
    var zone2: Boolean? = null
    var zone3: Boolean? = null
    var zone4: Boolean? = null
    /**
     * Change flags start false, and only names found in changed_items ever set them to true.
     */
    var isOnChange = false
    var modeChange = false
    var zone1Change = false
    var zone2Change = false
    var zone3Change = false
    var zone4Change = false

    init {
        // Without a params key nothing is read, and every field keeps its default. Malformed JSON
        // makes the JSONObject constructor throw JSONException out of this init block.
        val json = JSONObject(message)

        if (json.has("params")) {
            // params is fetched with getString and parsed again, whereas final_state below is read
            // directly as a nested object.
            val params = JSONObject(json.getString(("params")))

            // final state
            if (params.has(FINAL_STATE_JSON_KEY)) {
                val finalState = params.getJSONObject(FINAL_STATE_JSON_KEY)

                if (finalState.has(IS_ON_JSON_KEY))
                    this.isOn = finalState.getBoolean(IS_ON_JSON_KEY)

                if (finalState.has(MODE_JSON_KEY)) {
                    // The integer mode is mapped through AudioControllerMode.fromValue, which
                    // decides what an unknown number yields.
                    this.mode = AudioControllerMode.fromValue(
                        (finalState.getInt(MODE_JSON_KEY))
                    )
                }


                if (finalState.has(ZONE1_JSON_KEY)) {
                    this.zone1 = finalState.getBoolean((ZONE1_JSON_KEY))
                }

                if (finalState.has(ZONE2_JSON_KEY)) {
                    this.zone2 = finalState.getBoolean((ZONE2_JSON_KEY))
                }

                if (finalState.has(ZONE3_JSON_KEY)) {
                    this.zone3 = finalState.getBoolean((ZONE3_JSON_KEY))
                }

                if (finalState.has(ZONE4_JSON_KEY)) {
                    this.zone4 = finalState.getBoolean((ZONE4_JSON_KEY))
                }
            }

            // changed items
            if (params.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItem = params.getJSONArray(CHANGED_ITEM_JSON_KEY)
                val itemCount = changedItem.length()

                // Each entry is checked against every key, so unknown names are ignored and a
                // repeated name only sets the same flag again. For example, ["zone2", "mode"] sets
                // zone2Change and modeChange and nothing else.
                for (i in 0 until itemCount) {
                    val item = changedItem.getString(i)

                    if (item.equals(IS_ON_JSON_KEY)) {
                        this.isOnChange = true
                    }
                    if (item.equals(MODE_JSON_KEY)) {
                        this.modeChange = true
                    }
                    if (item.equals(ZONE1_JSON_KEY)) {
                        this.zone1Change = true
                    }
                    if (item.equals(ZONE2_JSON_KEY)) {
                        this.zone2Change = true
                    }
                    if (item.equals(ZONE3_JSON_KEY)) {
                        this.zone3Change = true
                    }
                    if (item.equals(ZONE4_JSON_KEY)) {
                        this.zone4Change = true
                    }
                }
            }
        }
    }
}
