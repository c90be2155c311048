/*
 * Parses the device reply to a change-state request from the raw message string, which is also
 * passed to JsonRpcResponse. Inside "result", the "final_state" object fills nullable state
 * fields, and the "changed_items" array of key names raises the matching boolean flags.
 * isStateChanged and isSettingChanged fold those flags into two summaries. Keys that are absent
 * leave fields null and flags false, so callers must treat null as "not reported".
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.toiletSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONObject

class ToiletChangeStateResponse(message: String):JsonRpcResponse(message) {
    /**
     * Each of these state fields stays null unless final_state contains its key.
     */
    var lamp: Boolean? = null
    var fan: Boolean? = null
    var spray: Boolean? = null
    var music: Boolean? = null
    var scenario: ToiletScenarioState? = null
    var color: TitanSwitchColor? = null
    var exitScenarioDuration: Int? = null
    var musicInScenario: Boolean? = null
    var lampKeyFunction: ToiletLampKeyFunction? = null
    var autoRefreshTime: Int? = null
    /**
     * These flags start false and are set true only when their key name appears in changed_items.
     */
    var lampChanged: Boolean = false
    var fanChanged: Boolean = false
    var musicChanged: Boolean = false
    var sprayChanged: Boolean = false
    var colorChanged: Boolean = false
    var musicInScenarioChanged: Boolean = false
    var exitScenarioDurationChanged: Boolean = false
    var scenarioChanged: Boolean = false
    var lampKeyFunctionChanged: Boolean = false
    var autoRefreshTimeoutChanged: Boolean = false

    companion object {
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
    }

    init {
        // A message that is not valid JSON makes the org.json constructor throw JSONException, so
        // construction fails instead of giving an empty response.
        val jsonObj = JSONObject(message)
        if(jsonObj.has("result")) {
            // The result is fetched with getString and parsed again, so it must hold text that
            // parses as a JSON object.
            val resultJson = JSONObject(jsonObj.getString("result"))
                if(resultJson.has(FINAL_STATE_JSON_KEY)) {
                    val finalStateJson = JSONObject(resultJson.getString(FINAL_STATE_JSON_KEY))
                    if (finalStateJson.has("color")) {
                        this.color = TitanSwitchColor.fromValue(finalStateJson.getInt("color"))
                    }
                    // Outputs arrive as numbers and become true only when above zero; for example
                    // lamp 1 gives true, while 0 or a negative value gives false.
                    if (finalStateJson.has("lamp")) this.lamp = finalStateJson.getInt("lamp") > 0
                    if (finalStateJson.has("fan")) this.fan = finalStateJson.getInt("fan") > 0
                    if (finalStateJson.has("spray")) this.spray = finalStateJson.getInt("spray") > 0
                    if (finalStateJson.has("music")) this.music = finalStateJson.getInt("music") > 0
                    // Unlike the outputs, this key is read with getBoolean rather than as a number
                    // compared to zero.
                    if (finalStateJson.has("music_in_scenario")) this.musicInScenario = finalStateJson.getBoolean("music_in_scenario")
                    if (finalStateJson.has("refresh_scenario_duration")) this.exitScenarioDuration = finalStateJson.getInt("refresh_scenario_duration")
                    if (finalStateJson.has("refresh_scenario_duration")) this.exitScenarioDuration = finalStateJson.getInt("refresh_scenario_duration")
                    // Scenario and lamp-key function are mapped through each type's fromValue from
                    // their integer codes.
                    if (finalStateJson.has("scenario")) this.scenario = ToiletScenarioState.fromValue(finalStateJson.getInt("scenario"))
                    if (finalStateJson.has("lamp_key_function")) this.lampKeyFunction = ToiletLampKeyFunction.fromValue(finalStateJson.getInt("lamp_key_function"))
                    // The wire key "auto_refresh_timeout" is stored in autoRefreshTime.
                    if (finalStateJson.has("auto_refresh_timeout")) this.autoRefreshTime = finalStateJson.getInt("auto_refresh_timeout")
                }
                if(resultJson.has(CHANGED_ITEM_JSON_KEY)) {
                    // Entries are matched by exact string; unknown names are ignored, and a
                    // repeated name just sets the same flag again.
                    val changedItems = resultJson.getJSONArray(CHANGED_ITEM_JSON_KEY)
                    var i =0
                    val len = changedItems.length()
                    while (i< len) {
                        val item = changedItems.getString(i)
                        if(item == "lamp") this.lampChanged = true
                        if(item == "fan") this.fanChanged = true
                        if(item == "music") this.musicChanged = true
                        if(item == "spray") this.sprayChanged = true
                        if(item == "color") this.colorChanged = true
                        if(item == "music_in_scenario") this.musicInScenarioChanged = true
                        if(item == "refresh_scenario_duration") this.exitScenarioDurationChanged = true
                        if(item == "scenario") this.scenarioChanged = true
                        if(item == "lamp_key_function") this.lampKeyFunctionChanged = true
                        if(item == "auto_refresh_timeout") this.autoRefreshTimeoutChanged = true
                        i++
                    }
                }
        }
    }

    /**
     * Covers the four outputs plus the scenario; for example changed_items ["fan"] gives true.
     */
    fun isStateChanged():Boolean{
        return lampChanged || fanChanged || sprayChanged || musicChanged || scenarioChanged
    }

    /**
     * Covers lamp-key function, music in scenario, exit scenario duration and auto refresh
     * timeout; changed_items ["fan"] gives false here.
     */
    fun isSettingChanged(): Boolean {
        return lampKeyFunctionChanged || musicInScenarioChanged || exitScenarioDurationChanged || autoRefreshTimeoutChanged
    }
}
