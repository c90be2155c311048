/*
 * Keeps a multi-purpose sensor's three optional settings on top of BaseDeviceConfig and converts
 * them to and from JSON. A field stays null unless the JSON holds its key or the constructor gets
 * a non-null argument, and toJson adds only non-null fields to the object built by super.toJson(),
 * so a missing setting round-trips as a missing key.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import org.json.JSONObject

class MultiPurposeSensorConfig : BaseDeviceConfig {

    companion object {
        private const val BATTERY_CRITICAL_LEVEL_KEY = "critical_battery_level"
        private const val USE_ROOM_COLOR_KEY = "use_room_color"
        private const val LAST_BATTERY_LEVEL_KEY = "last_battery_level"
    }

    var batteryCriticalValue: Int? = null
    var useRoomColor: Boolean? = null
    var lastBatteryLevel: Int? = null

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        // A key that is present but holds a value org.json cannot read as an int or boolean throws
        // JSONException instead of leaving the field null.
        if (jsonObject.has(BATTERY_CRITICAL_LEVEL_KEY)) batteryCriticalValue =
            jsonObject.getInt(BATTERY_CRITICAL_LEVEL_KEY)
        if (jsonObject.has(USE_ROOM_COLOR_KEY)) useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR_KEY)
        if (jsonObject.has(LAST_BATTERY_LEVEL_KEY)) lastBatteryLevel = jsonObject.getInt(LAST_BATTERY_LEVEL_KEY)
    }

    constructor(batteryCriticalValue: Int?, useRoomColor: Boolean?, lastBatteryLevel: Int?) : super() {
        if (batteryCriticalValue != null) this.batteryCriticalValue = batteryCriticalValue
        if (useRoomColor != null) this.useRoomColor = useRoomColor
        if (lastBatteryLevel != null) this.lastBatteryLevel = lastBatteryLevel
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        if (batteryCriticalValue != null) json.put(BATTERY_CRITICAL_LEVEL_KEY, batteryCriticalValue)
        if (useRoomColor != null) json.put(USE_ROOM_COLOR_KEY, useRoomColor)
        if (lastBatteryLevel != null) json.put(LAST_BATTERY_LEVEL_KEY, lastBatteryLevel)
        return json
    }
}
