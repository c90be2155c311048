/*
 * Parses the audio controller's reply to a change-state request into the device's final settings
 * plus flags naming which settings changed. The constructor passes the raw message to the base
 * response and then parses it again itself. result.final_state fills the nullable value fields,
 * and result.changed_items sets the matching *Change flags. A key absent from the reply leaves its
 * field null or its flag false.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.audioController

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONObject

class AudioControllerChangeStateResponse : JsonRpcResponse {
    companion object {
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val IS_ON_JSON_KEY = "is_on"
        private const val MODE_JSON_KEY = "mode"
        private const val ZONE1_JSON_KEY = "zone1"
        private const val ZONE2_JSON_KEY = "zone2"
        private const val ZONE3_JSON_KEY = "zone3"
        private const val ZONE4_JSON_KEY = "zone4"
    }

    /**
     * Final values reported by the device; each stays null when final_state lacks its key.
     */
    var isOn: Boolean? = null
    var mode: AudioControllerMode? = null
    var zone1: Boolean? = null
    var zone2: Boolean? = null
    var zone3: Boolean? = null
    var zone4: Boolean? = null

    /**
     * Each flag is true only when changed_items names the matching key; names other than the six
     * known keys are ignored.
     */
    var isOnChange = false
    var modeChange = false
    var zone1Change = false
    var zone2Change = false
    var zone3Change = false
    var zone4Change = false

    constructor(message: String) : super(message) {
        // A malformed message or a wrongly typed value surfaces as a JSONException from the
        // org.json calls below.
        val jsonObject = JSONObject(message)

        if (jsonObject.has("result")) {
            // result is read as a string and parsed into a new JSONObject, and final_state is read
            // the same way; the get-state response instead reads result directly as an object.
            val resultJsonObject = JSONObject(jsonObject.getString("result"))

            if (resultJsonObject.has(FINAL_STATE_JSON_KEY)) {
                val finalState = JSONObject(resultJsonObject.getString(FINAL_STATE_JSON_KEY))
                if (finalState.has(IS_ON_JSON_KEY)) {
                    isOn = finalState.getBoolean(IS_ON_JSON_KEY)
                }
                if (finalState.has(MODE_JSON_KEY)) {
                    mode = AudioControllerMode.fromValue(finalState.getInt(MODE_JSON_KEY))
                }
                if (finalState.has(ZONE1_JSON_KEY)) {
                    zone1 = finalState.getBoolean(ZONE1_JSON_KEY)
                }
                if (finalState.has(ZONE2_JSON_KEY)) {
                    zone2 = finalState.getBoolean(ZONE2_JSON_KEY)
                }
                if (finalState.has(ZONE3_JSON_KEY)) {
                    zone3 = finalState.getBoolean(ZONE3_JSON_KEY)
                }
                if (finalState.has(ZONE4_JSON_KEY)) {
                    zone4 = finalState.getBoolean(ZONE4_JSON_KEY)
                }
            }

            if (resultJsonObject.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItems = resultJsonObject.getJSONArray(CHANGED_ITEM_JSON_KEY)
                // Each entry is compared against all six keys, and a duplicate just sets the same
                // flag again; for example ["mode","zone3"] sets only modeChange and zone3Change.
                for (i in 0 until changedItems.length()) {
                    val changedItem = changedItems.getString(i)

                    if (changedItem == IS_ON_JSON_KEY) {
                        isOnChange = true
                    }
                    if (changedItem == MODE_JSON_KEY) {
                        modeChange = true
                    }
                    if (changedItem == ZONE1_JSON_KEY) {
                        zone1Change = true
                    }
                    if (changedItem == ZONE2_JSON_KEY) {
                        zone2Change = true
                    }
                    if (changedItem == ZONE3_JSON_KEY) {
                        zone3Change = true
                    }
                    if (changedItem == ZONE4_JSON_KEY) {
                        zone4Change = true
                    }
                }
            }
        }
    }
}
