/*
 * Extends the base device config with an optional critical battery level, read from and written to
 * JSON under one key next to the base fields.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import org.json.JSONObject

class DoorSensorConfig: BaseDeviceConfig {
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        // A missing key leaves batteryCriticalValue null, and WifiDoorSensor then keeps its
        // default of 40.
        if (jsonObject.has(BATTERY_CRITICAL_LEVEL_KEY))
            batteryCriticalValue = jsonObject.getInt(BATTERY_CRITICAL_LEVEL_KEY)
    }

    constructor(batteryCriticalValue: Int) {
        this.batteryCriticalValue = batteryCriticalValue
    }

    var batteryCriticalValue: Int? = null

    override fun toJson(): JSONObject {
        val obj = super.toJson()
        obj.put(BATTERY_CRITICAL_LEVEL_KEY, batteryCriticalValue)
        return obj
    }

    companion object {
        private const val BATTERY_CRITICAL_LEVEL_KEY = "critical_battery_level"
    }
}
