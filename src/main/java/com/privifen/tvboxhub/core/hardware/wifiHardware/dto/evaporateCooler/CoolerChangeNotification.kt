/*
 * Parses a JSON-RPC notification from the cooler into two groups of fields: the reported final
 * values, and flags that say which items changed. The constructor does all the work once. It reads
 * "params", then copies its "final_state" object into the nullable value fields and its
 * "changed_items" array into the boolean flags. A value missing from the message stays null, and a
 * flag whose item is not named stays false. isStateChanged and isSettingChanged then summarize
 * those flags for callers.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.evaporateCooler

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification
import org.json.JSONObject

class CoolerChangeNotification(message: String): JsonRpcNotification(message){
    companion object{
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val POWER_JSON_KEY = "power"
        private const val PUMP_JSON_KEY = "pump"
        private const val SLOW_FAN_JSON_KEY = "slow_fan"
        private const val FAST_FAN_JSON_KEY = "fast_fan"
        private const val PUMP_ONLY_DURATION_JSON_KEY = "pump_only_duration"
        private const val KEEP_FAST_MODE_JSON_KEY = "keep_fast_mode"
        private const val FAST_MODE_DURATION_JSON_KEY = "fast_mode_duration"
        private const val START_WITH_FAST_MODE_JSON_KEY = "start_with_fast_mode"
        private const val COLOR_JSON_KEY = "color"
    }
    /**
     * Each value field stays null when its key is absent from "final_state", so null means the
     * value was not reported, not that the item is off.
     */
    var powerState: PowerState? = null
    var pump: Boolean? = null
    var slowFan: Boolean? = null
    var fastFan: Boolean? = null
    var pumpOnlyDuration: Int? = null
    var startWithFastMode: Boolean? = null
    var fastModeDuration: Int? = null
    var keepFastMode: Boolean? = null
    var color: TitanSwitchColor? = null
    /**
     * Change flags default to false and are set only when their item name appears in
     * "changed_items". They do not depend on whether the matching value was reported in
     * "final_state".
     */
    var powerChanged: Boolean = false
    var pumpChange: Boolean = false
    var slowFanChanged: Boolean = false
    var fastFanChanged: Boolean = false
    var pumpOnlyDurationChanged: Boolean = false
    var keepFastModeChanged: Boolean = false
    var fastModeDurationChanged: Boolean = false
    var startWithFastModeChanged: Boolean = false
    var colorChanged: Boolean = false

    init {
        val root = JSONObject(message)

        // Without "params", nothing is parsed and every field keeps its default.
        if(root.has("params")){
            // The params value is fetched with getString and parsed again as a separate object,
            // rather than taken with getJSONObject.
            val paramsObj = JSONObject(root.getString("params"))
            if(paramsObj.has(FINAL_STATE_JSON_KEY)){
                val finalStateObj = paramsObj.getJSONObject(FINAL_STATE_JSON_KEY)
                if(finalStateObj.has(POWER_JSON_KEY)) this.powerState = PowerState.fromValue(finalStateObj.getInt(POWER_JSON_KEY))
                // Pump and fan states arrive as integers, and any value above zero counts as on,
                // so 2 gives true while 0 or -1 gives false.
                if(finalStateObj.has(PUMP_JSON_KEY)) this.pump = (finalStateObj.getInt(PUMP_JSON_KEY) > 0)
                if(finalStateObj.has(SLOW_FAN_JSON_KEY)) this.slowFan = (finalStateObj.getInt(SLOW_FAN_JSON_KEY) > 0)
                if(finalStateObj.has(FAST_FAN_JSON_KEY)) this.fastFan = (finalStateObj.getInt(FAST_FAN_JSON_KEY) > 0)
                if(finalStateObj.has(PUMP_ONLY_DURATION_JSON_KEY)) this.pumpOnlyDuration = finalStateObj.getInt(PUMP_ONLY_DURATION_JSON_KEY)
                // These two settings are read with getBoolean, unlike the integer on/off fields
                // above.
                if(finalStateObj.has(START_WITH_FAST_MODE_JSON_KEY)) this.startWithFastMode = finalStateObj.getBoolean(START_WITH_FAST_MODE_JSON_KEY)
                if(finalStateObj.has(FAST_MODE_DURATION_JSON_KEY)) this.fastModeDuration = finalStateObj.getInt(FAST_MODE_DURATION_JSON_KEY)
                if(finalStateObj.has(KEEP_FAST_MODE_JSON_KEY)) this.keepFastMode = finalStateObj.getBoolean(KEEP_FAST_MODE_JSON_KEY)
                if(finalStateObj.has(COLOR_JSON_KEY)) this.color = TitanSwitchColor.fromValue(finalStateObj.getInt(COLOR_JSON_KEY))
            }

            if(paramsObj.has(CHANGED_ITEM_JSON_KEY)){
                val changedItemObjs = paramsObj.getJSONArray(CHANGED_ITEM_JSON_KEY)
                // Names that match no known key are ignored, and a repeated name just sets the
                // same flag again.
                for(i in 0 until changedItemObjs.length()){
                    val changedItem = changedItemObjs.getString(i)
                    if(changedItem == POWER_JSON_KEY) this.powerChanged = true
                    if(changedItem == PUMP_JSON_KEY) this.pumpChange = true
                    if(changedItem == SLOW_FAN_JSON_KEY) this.slowFanChanged = true
                    if(changedItem == FAST_FAN_JSON_KEY) this.fastFanChanged = true
                    if(changedItem == PUMP_ONLY_DURATION_JSON_KEY) this.pumpOnlyDurationChanged = true
                    if(changedItem == KEEP_FAST_MODE_JSON_KEY) this.keepFastModeChanged = true
                    if(changedItem == FAST_MODE_DURATION_JSON_KEY) this.fastModeDurationChanged = true
                    if(changedItem == START_WITH_FAST_MODE_JSON_KEY) this.startWithFastModeChanged = true
                    if(changedItem == COLOR_JSON_KEY) this.colorChanged = true
                }
            }
        }
    }

    /**
     * True if power, the pump or either fan changed. Durations, fast-mode settings and color do
     * not count here.
     */
    fun isStateChanged(): Boolean{
        return this.powerChanged || pumpChange || this.slowFanChanged || this.fastFanChanged
    }

    /**
     * Covers only the timing and fast-mode settings. A color change is reported by neither this
     * method nor isStateChanged, so callers must read colorChanged directly.
     */
    fun isSettingChanged(): Boolean{
        return this.pumpOnlyDurationChanged || this.startWithFastModeChanged || this.fastModeDurationChanged || this.keepFastModeChanged
    }
}
