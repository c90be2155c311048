/*
 * Describes what one mode of a split unit allows: whether the set point can be changed, which fan
 * speeds are valid, and the set point range. It reads these from JSON and writes them back, using
 * defaults 17 and 35 when limits are absent.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split

import org.json.JSONArray
import org.json.JSONObject

class SplitStateConfig {
    /**
     * Stays false when the JSON omits the key.
     */
    var setPointEnable = false
    var validFan: MutableList<SplitFan> = ArrayList<SplitFan>()
    /**
     * Starts at 17 and is replaced only when the JSON holds a min_set_point value.
     */
    var minSetPoint = DEFAULT_MIN_SET_POINT
        get() {
            return if (field != null) {
                field as Int
            } else DEFAULT_MIN_SET_POINT
        }
    var maxSetPoint = DEFAULT_MAX_SET_POINT
        get() {
            return if (field != null) {
                field as Int
            } else DEFAULT_MAX_SET_POINT
        }

    constructor() {}
    /**
     * Each absent key keeps its default: false, an empty fan list, and limits 17 and 35.
     */
    constructor(jsonObject: JSONObject) {
        if (jsonObject.has(Companion.SET_POINT_ENABLE_KEY)) setPointEnable = jsonObject.getBoolean(
            SET_POINT_ENABLE_KEY
        )
        if (jsonObject.has(Companion.MIN_SET_POINT_KEY)) minSetPoint =
            jsonObject.getInt(MIN_SET_POINT_KEY)
        if (jsonObject.has(Companion.MAX_SET_POINT_KEY)) maxSetPoint =
            jsonObject.getInt(MAX_SET_POINT_KEY)
        if (jsonObject.has(Companion.VALID_FAN_KEY)) {
            val jsonValidFan = jsonObject.getJSONArray(VALID_FAN_KEY)
            for (i in 0 until jsonValidFan.length()) {
                // Unknown fan codes are stored as UNKNOWN, and duplicates are kept, so [1, 9, 1]
                // gives LOW, UNKNOWN, LOW.
                validFan.add(SplitFan.fromValue(jsonValidFan.getInt(i)))
            }
        }
    }

    /**
     * Always writes all four keys. A config read from JSON without limits is therefore written
     * back with explicit 17 and 35.
     */
    fun toJson(): JSONObject {
        val jsonConfig = JSONObject()
        jsonConfig.put(SplitStateConfig.Companion.SET_POINT_ENABLE_KEY, setPointEnable)
        val jsonValidFan = JSONArray()
        for (fan in validFan) {
            // UNKNOWN is written as -1, which fromValue turns back into UNKNOWN.
            jsonValidFan.put(fan.value)
        }
        jsonConfig.put(SplitStateConfig.Companion.VALID_FAN_KEY, jsonValidFan)
        jsonConfig.put(SplitStateConfig.Companion.MIN_SET_POINT_KEY, minSetPoint)
        jsonConfig.put(SplitStateConfig.Companion.MAX_SET_POINT_KEY, maxSetPoint)
        return jsonConfig
    }

    companion object {
        private const val SET_POINT_ENABLE_KEY = "set_point_enable"
        private const val MIN_SET_POINT_KEY = "min_set_point"
        private const val MAX_SET_POINT_KEY = "max_set_point"
        private const val VALID_FAN_KEY = "valid_fan"
        private const val DEFAULT_MIN_SET_POINT = 17
        private const val DEFAULT_MAX_SET_POINT = 35
    }
}
