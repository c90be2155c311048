/*
 * Parses a JSON-RPC reply carrying the current cooler state into nullable fields, all filled once
 * by the init block after the JsonRpcResponse constructor receives the same message. Each field is
 * set only when its key is in the result object, so a reply without result leaves every field
 * null.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.evaporateCooler

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONObject

class CoolerGetStateResponse(message:String) : JsonRpcResponse(message) {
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
    }
    var powerState: PowerState? = null
    var pump: Boolean? = null
    var slowFan: Boolean? = null
    var fastFan: Boolean? = null
    var color: TitanSwitchColor? = null
    var pumpOnlyDuration: Int? = null
    var startWithFastMode: Boolean? = null
    var fastModeDuration: Int? = null
    var keepFastMode: Boolean? = null

    init{
        val json =  JSONObject(message)
        if(json.has("result")){
            // result must be a JSON object here, and getJSONObject throws if it is a string or
            // another type; malformed message text already throws on the line above.
            val json_result = json.getJSONObject("result")
            if(json_result.has(POWER_JSON_KEY)){
                powerState = PowerState.fromValue(json_result.getInt(POWER_JSON_KEY))
            }
            if(json_result.has(PUMP_JSON_KEY)) {
                // Integer flags map to true for any value above zero, so 0 and negatives read as
                // off.
                pump = json_result.getInt(PUMP_JSON_KEY) > 0
            }
            if(json_result.has(SLOW_FAN_JSON_KEY)) {
                slowFan = json_result.getInt(SLOW_FAN_JSON_KEY) > 0
            }
            if(json_result.has(FAST_FAN_JSON_KEY)) {
                fastFan = json_result.getInt(FAST_FAN_JSON_KEY) > 0
            }
            if(json_result.has(COLOR_JSON_KEY)){
                color = TitanSwitchColor.fromValue(json_result.getInt(COLOR_JSON_KEY))
            }
            if(json_result.has(PUMP_ONLY_DURATION_JSON_KEY)) {
                pumpOnlyDuration = json_result.getInt(PUMP_ONLY_DURATION_JSON_KEY)
            }
            if(json_result.has(START_WITH_FAST_MODE_JSON_KEY)) {
                // startWithFastMode and keepFastMode are read as JSON booleans, unlike pump and
                // the fans, which arrive as integers.
                startWithFastMode = json_result.getBoolean(START_WITH_FAST_MODE_JSON_KEY)
            }
            if(json_result.has(FAST_MODE_DURATION_JSON_KEY)) {
                fastModeDuration = json_result.getInt(FAST_MODE_DURATION_JSON_KEY)
            }
            if(json_result.has(KEEP_FAST_MODE_JSON_KEY)) {
                keepFastMode = json_result.getBoolean(KEEP_FAST_MODE_JSON_KEY)
            }
        }
    }

    /**
     * True only when a color key was present and TitanSwitchColor.fromValue gave a non-null value;
     * a reply with no color key, or no result, gives false.
     */
    fun hasColoredLed(): Boolean{
        return color != null
    }
}
