/*
 * Parses the audio controller's get-state reply into nullable fields for power, mode and the four
 * zones. The constructor hands the raw message to the base response, then parses it again and
 * copies each key present in the result object. An absent key leaves its field null, and a missing
 * result leaves all of them null.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.audioController

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONObject

class AudioControllerGetStateResponse : JsonRpcResponse {
    companion object {
        private const val IS_ON_JSON_KEY = "is_on"
        private const val MODE_JSON_KEY = "mode"
        private const val ZONE1_JSON_KEY = "zone1"
        private const val ZONE2_JSON_KEY = "zone2"
        private const val ZONE3_JSON_KEY = "zone3"
        private const val ZONE4_JSON_KEY = "zone4"
    }

    /**
     * Null means the reply did not include that setting.
     */
    var isOn: Boolean? = null
    var mode: AudioControllerMode? = null
    var zone1: Boolean? = null
    var zone2: Boolean? = null
    var zone3: Boolean? = null
    var zone4: Boolean? = null

    constructor(message: String) : super(message) {
        val jsonObject = JSONObject(message)

        if (jsonObject.has("result")) {
            // Here result must be a JSON object; getJSONObject throws JSONException for any other
            // type, whereas the change-state response parses result from a string.
            val resultJsonObject = jsonObject.getJSONObject("result")

            if (resultJsonObject.has(IS_ON_JSON_KEY)) {
                isOn = resultJsonObject.getBoolean(IS_ON_JSON_KEY)
            }
            if (resultJsonObject.has(MODE_JSON_KEY)) {
                mode = AudioControllerMode.fromValue(resultJsonObject.getInt(MODE_JSON_KEY))
            }
            if (resultJsonObject.has(ZONE1_JSON_KEY)) {
                zone1 = resultJsonObject.getBoolean(ZONE1_JSON_KEY)
            }
            if (resultJsonObject.has(ZONE2_JSON_KEY)) {
                zone2 = resultJsonObject.getBoolean(ZONE2_JSON_KEY)
            }
            if (resultJsonObject.has(ZONE3_JSON_KEY)) {
                zone3 = resultJsonObject.getBoolean(ZONE3_JSON_KEY)
            }
            if (resultJsonObject.has(ZONE4_JSON_KEY)) {
                zone4 = resultJsonObject.getBoolean(ZONE4_JSON_KEY)
            }
        }
    }
}
