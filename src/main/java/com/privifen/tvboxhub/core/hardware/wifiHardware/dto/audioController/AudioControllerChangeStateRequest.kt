/*
 * Builds a CHANGE_STATE JSON-RPC request for the audio controller that carries only the settings
 * to change. A null field means that setting is left out of the request. toJson extends the base
 * request JSON with a params object holding just the non-null fields, and sends the mode as its
 * integer value.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.audioController

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import org.json.JSONObject

class AudioControllerChangeStateRequest(
    var isOn: Boolean?,
    var mode: AudioControllerMode?,
    var zone1: Boolean?,
    var zone2: Boolean?,
    var zone3: Boolean?,
    var zone4: Boolean?)
    : JsonRpcRequest(DeviceProtocolMethod.CHANGE_STATE) {
    companion object {
        private const val IS_ON_JSON_KEY = "is_on"
        private const val MODE_JSON_KEY = "mode"
        private const val ZONE1_JSON_KEY = "zone1"
        private const val ZONE2_JSON_KEY = "zone2"
        private const val ZONE3_JSON_KEY = "zone3"
        private const val ZONE4_JSON_KEY = "zone4"
    }


    override fun toJson(): JSONObject {
        // Starts from the base request's JSON and adds params to it.
        val json : JSONObject = super.toJson()
        val paramsJson = JSONObject()

        isOn?.let {
            paramsJson.put(IS_ON_JSON_KEY, it)
        }
        mode?.let {
            paramsJson.put(MODE_JSON_KEY, it.value)
        }
        zone1?.let {
            paramsJson.put(ZONE1_JSON_KEY, it)
        }
        zone2?.let {
            paramsJson.put(ZONE2_JSON_KEY, it)
        }
        zone3?.let {
            paramsJson.put(ZONE3_JSON_KEY, it)
        }
        zone4?.let {
            paramsJson.put(ZONE4_JSON_KEY, it)
        }

        // params is always added, as an empty object when every field is null; for example
        // isOn=true and zone2=false give {"is_on":true,"zone2":false}.
        json.put("params", paramsJson)
        return json
    }
}
