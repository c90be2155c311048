/*
 * Adds a motion sensor's critical battery level and room-color flag to the base device config,
 * reading them from JSON when the keys exist. toJson extends the base class's JSON rather than
 * starting from an empty object.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import org.json.JSONObject

class MotionSensorConfig : BaseDeviceConfig {
    var batteryCriticalValue: Int? = null
    var useRoomColor: Boolean? = null

    /**
     * A null argument leaves the field at its null default.
     */
    constructor(batteryCriticalValue: Int?, useRoomColor: Boolean?) {
        if (batteryCriticalValue != null) this.batteryCriticalValue = batteryCriticalValue
        if (useRoomColor != null) this.useRoomColor = useRoomColor
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(BATTERY_CRITICAL_LEVEL_KEY)) {
            batteryCriticalValue = jsonObject.getInt(BATTERY_CRITICAL_LEVEL_KEY)
        }
        if (jsonObject.has(USE_ROOM_COLOR_KEY)) {
            useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR_KEY)
        }
    }

    override fun toJson(): JSONObject {
        val jsonObject = super.toJson()
        // In org.json, put with a null value removes the key, so unset values are left out rather
        // than written as JSON null.
        jsonObject.put(BATTERY_CRITICAL_LEVEL_KEY, batteryCriticalValue)
        jsonObject.put(USE_ROOM_COLOR_KEY, useRoomColor)
        return jsonObject
    }

    companion object {
        private const val BATTERY_CRITICAL_LEVEL_KEY = "critical_battery_level"
        private const val USE_ROOM_COLOR_KEY = "use_room_color"
    }
}
