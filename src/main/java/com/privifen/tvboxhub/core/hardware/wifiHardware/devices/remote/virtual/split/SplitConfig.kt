/*
 * Holds the state of a split unit (power, mode, fan, set point) and per-mode limits as
 * SplitStateConfig. It converts this state to and from JSON. A JSON round trip keeps only the
 * non-null fields, and the per-mode map is keyed by mode numbers written as strings.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import org.json.JSONObject

class SplitConfig : BaseDeviceConfig {
    var power: Boolean? = null
        get() {
            return if (field != null) {
                field as Boolean
            } else null
        }


    var mode : SplitMode? = null

    var fan: SplitFan? = null
        get() {
            return if (field != null) {
                field as SplitFan
            } else null
        }

    var setPoint: Int? = null


    /**
     * Per-mode limits. Keys are SplitMode values, and several unknown JSON keys all collapse onto
     * UNKNOWN.
     */
    var configPerMode: HashMap<SplitMode, SplitStateConfig>? = null

    constructor(
        isOn: Boolean?, mode: SplitMode?, fan: SplitFan?, setPoint: Int?,
        configPerMode: HashMap<SplitMode, SplitStateConfig>?
    ) {
        power = isOn
        this.mode = mode

        this.fan = fan
        this.setPoint = setPoint
        this.configPerMode = configPerMode
    }

    /**
     * Each field is read only if its key is present, so absent fields stay null. A wrong value
     * type makes getBoolean or getInt throw JSONException, which is not caught here.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(Companion.POWER_KEY)) power = jsonObject.getBoolean(POWER_KEY)
        // Numbers outside 0..4 become UNKNOWN, for example 7 gives UNKNOWN rather than null.
        if (jsonObject.has(MODE_KEY)) mode = SplitMode.fromValue(jsonObject.getInt(MODE_KEY))
        if (jsonObject.has(FAN_KEY)) fan = SplitFan.fromValue(jsonObject.getInt(FAN_KEY))
        if (jsonObject.has(SET_POINT_KEY)) setPoint =
            jsonObject.getInt(SET_POINT_KEY)
        if (jsonObject.has(CONFIG_KEY)) {
            val configObject = jsonObject.getJSONObject(CONFIG_KEY)
            configPerMode = HashMap<SplitMode, SplitStateConfig>()
            var keys = configObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Keys are mode numbers as strings, for example "1" gives HEAT. A non-numeric key
                // throws NumberFormatException. "9" and "-1" both map to UNKNOWN, so the later one
                // overwrites the earlier.
                val mode = SplitMode.fromValue(key!!.toInt())
                if (configPerMode != null) configPerMode!![mode] =
                    SplitStateConfig(configObject.getJSONObject(key))
            }
        }
    }

    /**
     * Builds a new object containing only the non-null fields of this class, in the same key
     * layout the JSON constructor reads.
     */
    override fun toJson(): JSONObject {
        val json: JSONObject = JSONObject()
        if (power != null) json.put(POWER_KEY, power)
        if (mode != null) json.put(MODE_KEY, mode!!.value)
        if (fan != null) json.put(FAN_KEY, fan!!.value)
        if (setPoint != null) json.put(SET_POINT_KEY, setPoint)

        if (configPerMode != null) {
            val jsonConfig = JSONObject()
            for (mode in configPerMode!!.keys) {
                // HEAT is written as "1", which the constructor turns back into HEAT.
                val key = mode.value.toString()
                val config = configPerMode!![mode]
                // If a mode maps to null, put receives null, and org.json then removes that key
                // instead of storing a value.
                jsonConfig.put(key, config?.toJson())
            }
            json.put(CONFIG_KEY, jsonConfig)
        }
        return json
    }

    companion object {
        private const val POWER_KEY = "power"
        private const val MODE_KEY = "mode"
        private const val FAN_KEY = "fan"
        private const val SET_POINT_KEY = "set_point"
        private const val CONFIG_KEY = "config"
    }
}
