/*
 * Parses a JSON-RPC reply to a cooler state change into nullable final-state fields and boolean
 * change flags. The init block runs once at construction, after the JsonRpcResponse constructor
 * gets the same message. It reads result, fills the state fields from its final_state object, then
 * sets a flag for each name listed in changed_items. Callers read the fields directly or use
 * isStateChanged and isSettingChanged, which group the flags, so the object is a fixed snapshot of
 * one message.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.evaporateCooler

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONObject

class CoolerChangeStateResponse(message :String) : JsonRpcResponse(message){
    companion object{
        private const val POWER_JSON_KEY = "power"
        private const val PUMP_JSON_KEY = "pump"
        private const val SLOW_FAN_JSON_KEY = "slow_fan"
        private const val FAST_FAN_JSON_KEY = "fast_fan"
        private const val PUMP_ONLY_DURATION_JSON_KEY = "pump_only_duration"
        private const val START_WITH_FAST_MODE_JSON_KEY = "start_with_fast_mode"
        private const val FAST_MODE_DURATION_JSON_KEY = "fast_mode_duration"
        private const val KEEP_FAST_MODE_JSON_KEY = "keep_fast_mode"
        private const val COLOR_JSON_KEY = "color"
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
    }

    /**
     * Final-state values stay null when their key is absent from final_state or the reply has no
     * result, so null means not reported rather than off.
     */
    var powerState:PowerState? = null
    var pump: Boolean? = null
    var slowFan: Boolean? = null
    var fastFan: Boolean? = null
    var pumpOnlyDuration: Int? = null
    var startWithFastMode: Boolean? = null
    var fastModeDuration: Int? = null
    var keepFastMode: Boolean? = null
    var color: TitanSwitchColor? = null

    /**
     * Change flags start false and are only ever set to true, from names found in changed_items.
     */
    var powerChanged = false
    var pumpChange = false
    var slowFanChanged = false
    var fastFanChanged = false
    var pumpOnlyDurationChanged = false
    var keepFastModeChanged = false
    var fastModeDurationChanged = false
    var startWithFastModeChanged = false
    var colorChanged = false

    init{
        // Malformed message text throws a JSONException out of the constructor, as does a key
        // whose value has the wrong type for the getInt and getBoolean calls below.
        val json = JSONObject(message)
        if(json.has("result")){
            // result is read as a string and parsed a second time, whereas CoolerGetStateResponse
            // reads it as a nested object.
            val  json_result = JSONObject(json.getString("result"))
            if(json_result.has(FINAL_STATE_JSON_KEY)){
                val json_final_state = JSONObject(json_result.getString(FINAL_STATE_JSON_KEY))
                if(json_final_state.has(POWER_JSON_KEY)){
                    powerState = PowerState.fromValue(json_final_state.getInt(POWER_JSON_KEY))
                }
                if(json_final_state.has(PUMP_JSON_KEY)) {
                    // Any integer above zero counts as on: 1 or 2 gives true, while 0 or a
                    // negative number gives false; slowFan and fastFan follow the same rule.
                    pump = json_final_state.getInt(PUMP_JSON_KEY) > 0
                }
                if(json_final_state.has(SLOW_FAN_JSON_KEY)) {
                    slowFan = json_final_state.getInt(SLOW_FAN_JSON_KEY) > 0
                }
                if(json_final_state.has(FAST_FAN_JSON_KEY)) {
                    fastFan = json_final_state.getInt(FAST_FAN_JSON_KEY) > 0
                }
                if(json_final_state.has(PUMP_ONLY_DURATION_JSON_KEY)) {
                    pumpOnlyDuration = json_final_state.getInt(PUMP_ONLY_DURATION_JSON_KEY)
                }
                if(json_final_state.has(START_WITH_FAST_MODE_JSON_KEY)) {
                    startWithFastMode = json_final_state.getBoolean(START_WITH_FAST_MODE_JSON_KEY)
                }
                if(json_final_state.has(FAST_MODE_DURATION_JSON_KEY)) {
                    fastModeDuration = json_final_state.getInt(FAST_MODE_DURATION_JSON_KEY)
                }
                if(json_final_state.has(KEEP_FAST_MODE_JSON_KEY)) {
                    keepFastMode = json_final_state.getBoolean(KEEP_FAST_MODE_JSON_KEY)
                }
                if(json_final_state.has(COLOR_JSON_KEY)) {
                    color = TitanSwitchColor.fromValue(json_final_state.getInt(COLOR_JSON_KEY))
                }
            }
            if(json_result.has(CHANGED_ITEM_JSON_KEY)){
                val changed_items = json_result.getJSONArray(CHANGED_ITEM_JSON_KEY)
                // Each name is compared with every key, so unknown names are ignored and a
                // repeated name just sets its flag again; for example ["pump", "color"] sets only
                // pumpChange and colorChanged.
                for(i in 0..<changed_items.length()){
                    if(changed_items.getString(i) == POWER_JSON_KEY){
                        powerChanged = true
                    }
                    if(changed_items.getString(i) == PUMP_JSON_KEY){
                        pumpChange = true
                    }
                    if(changed_items.getString(i) == SLOW_FAN_JSON_KEY){
                        slowFanChanged = true
                    }
                    if(changed_items.getString(i) == FAST_FAN_JSON_KEY){
                        fastFanChanged = true
                    }
                    if(changed_items.getString(i) == PUMP_ONLY_DURATION_JSON_KEY){
                        pumpOnlyDurationChanged = true
                    }
                    if(changed_items.getString(i) == KEEP_FAST_MODE_JSON_KEY){
                        keepFastModeChanged = true
                    }
                    if(changed_items.getString(i) == FAST_MODE_DURATION_JSON_KEY){
                        fastModeDurationChanged = true
                    }
                    if(changed_items.getString(i) == START_WITH_FAST_MODE_JSON_KEY){
                        startWithFastModeChanged = true
                    }
                    if(changed_items.getString(i) == COLOR_JSON_KEY){
                        colorChanged = true
                    }
                }
            }
        }
    }

    /**
     * True when power, pump, slow fan or fast fan was listed as changed; with ["pump", "color"]
     * this gives true.
     */
    fun isStateChanged(): Boolean{
        return powerChanged || pumpChange || slowFanChanged || fastFanChanged
    }

    /**
     * Covers only the four timing and fast-mode settings; neither method reads colorChanged, so a
     * color-only change makes both return false.
     */
    fun isSettingChanged():Boolean{
        return pumpOnlyDurationChanged || startWithFastModeChanged || fastModeDurationChanged || keepFastModeChanged
    }
}
