/*
 * Turns a JSON-RPC notification from the toilet switch into nullable state fields and per-item
 * change flags. The constructor parses the message once. Values under params.final_state fill the
 * state fields, and names listed in params.changed_items set the matching Changed flags. The two
 * parts are read independently, so a flag can be true while its value stays null, and a value can
 * be set without its flag. All work happens at construction, and callers only read the fields
 * afterwards.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.toiletSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification

import org.json.JSONObject

class ToiletNotification(message: String) : JsonRpcNotification(message) {
    companion object {
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val FINAL_STATE_JSON_KEY = "final_state"
    }

    /**
     * Each state field stays null when final_state or its key is absent, so null means not
     * reported rather than off.
     */
    var autoRefreshTimeout: Int? = null
    var color: TitanSwitchColor? = null
    var lamp: Boolean? = null
    var fan: Boolean? = null
    var spray: Boolean? = null
    var music: Boolean? = null
    var scenario: ToiletScenarioState? = null
    var lampKeyFunction: ToiletLampKeyFunction? = null

    /**
     * Change flags default to false and turn true only when their exact name appears in
     * changed_items.
     */
    var lampChanged: Boolean = false
    var fanChanged: Boolean = false
    var musicChanged: Boolean = false
    var sprayChanged: Boolean = false
    var colorChanged: Boolean = false
    var scenarioChanged: Boolean = false
    var lampKeyFunctionChanged: Boolean = false
    var autoRefreshTimeoutChanged: Boolean = false

    /**
     * Runs after the superclass constructor and after the field initializers above, so those
     * defaults cannot overwrite what is parsed here; malformed JSON makes JSONObject throw
     * JSONException out of the constructor.
     */
    init {
        val responseObj = JSONObject(message)

        if (responseObj.has("params")) {
            // params is fetched as a string and parsed again as its own JSON object.
            val paramsObj = JSONObject(responseObj.getString("params"))

            //current state
            if (paramsObj.has(FINAL_STATE_JSON_KEY)) {
                val finalState = paramsObj.getJSONObject(FINAL_STATE_JSON_KEY)
                if (finalState.has("color")) {
                    // color, scenario and lamp_key_function arrive as integers and are converted
                    // by each type's fromValue.
                    this.color = TitanSwitchColor.fromValue(finalState.getInt("color"))
                }
                if (finalState.has("lamp")) {
                    // Any positive number counts as on: 1 or 2 gives true, while 0 or a negative
                    // number gives false.
                    this.lamp = finalState.getInt("lamp") > 0
                }
                if (finalState.has("fan")) {
                    this.fan = finalState.getInt("fan") > 0
                }
                if (finalState.has("spray")) {
                    this.spray = finalState.getInt("spray") > 0
                }
                if (finalState.has("music")) {
                    this.music = finalState.getInt("music") > 0
                }
                if (finalState.has("auto_refresh_timeout")) {
                    this.autoRefreshTimeout = finalState.getInt("auto_refresh_timeout")
                }
                 if (finalState.has("auto_refresh_timeout")) {
                    this.autoRefreshTimeout = finalState.getInt("auto_refresh_timeout")
                }
                if (finalState.has("scenario")) {
                    this.scenario = ToiletScenarioState.fromValue(finalState.getInt("scenario"))
                }
                if (finalState.has("lamp_key_function")) {
                    this.lampKeyFunction = ToiletLampKeyFunction.fromValue(finalState.getInt("lamp_key_function"))
                }
            }

            //changed items
            if (paramsObj.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItems = paramsObj.getJSONArray(CHANGED_ITEM_JSON_KEY)

                // Each entry is compared with fixed item names. Unknown names are ignored, and
                // repeated names just set the same flag again, so ["fan", "fan", "light"] yields
                // only fanChanged.
                for (i in 0 until changedItems.length()) {
                    val changedItem = changedItems.getString(i)
                    if (changedItem == "lamp") {
                        lampChanged = true
                    }
                    if (changedItem == "fan") {
                        fanChanged = true
                    }
                    if (changedItem == "music") {
                        musicChanged = true
                    }
                    if (changedItem == "spray") {
                        sprayChanged = true
                    }
                    if (changedItem == "color") {
                        colorChanged = true
                    }
                    if (changedItem == "scenario") {
                        scenarioChanged = true
                    }
                    if (changedItem == "lamp_key_function") {
                        lampKeyFunctionChanged = true
                    }
                    if (changedItem == "auto_refresh_timeout") {
                        autoRefreshTimeoutChanged = true
                    }
                }
            }
        }
    }
}
