/*
 * Builds the JSON change notification for the multi-purpose sensor. Its device type is fixed, so
 * only the MAC is passed in. Callers create the object and then set whichever properties changed.
 * toJson starts from the base notification object and adds a key only for each non-null property,
 * so readings that were not set are absent from the message rather than sent as defaults.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel
import org.json.JSONObject

class MultiSensorChangedNotification(
    mac: String
) : BasicChangeStateNotification(mac, HomeDeviceType.MULTI_PURPOSE_SENSOR) {
    companion object {
        private const val MOTION_STATE_JSON_KEY = "motion"
        private const val LIGHT_LEVEL_JSON_KEY = "light_level"
        private const val HUMIDITY_JSON_KEY = "humidity"
        private const val TEMPERATURE_JSON_KEY = "temperature"
        private const val TEMPERATURE_CALIBRATION_JSON_KEY = "temperature_calibration_offset"
        private const val SOUND_JSON_KEY = "sound"
        private const val BATTERY_LEVEL_JSON_KEY = "battery_level"
        private const val BATTERY_STATUS_JSON_KEY = "battery_status"
        private const val CRITICAL_BATTERY_LEVEL_JSON_KEY = "critical_battery_level"
        private const val IS_PLUGGED_IN_JSON_KEY = "power_enabled"
    }

    var color: TitanSwitchColor? = null
    var motionState: MotionState? = null
    var lightLevel: LightLevel? = null
    var humidity: Int? = null
    var temperature: Double? = null
    var temperatureCalibrationOffset: Double? = null
    var isSound: Boolean? = null
    var battery: Int? = null
    var batteryChargingState: BatteryChargingState? = null
    var isPluggedIn: Boolean? = null
    var criticalBatteryLevel: Int? = null
    var useRoomColor: Boolean? = null


    override fun toJson(): JSONObject {
        val json = super.toJson()

        // Motion is sent as the result of the state's booleanValue(), and light level as its value
        // property rather than the enum name.
        motionState?.let { json.put(MOTION_STATE_JSON_KEY, it.booleanValue()) }
        lightLevel?.let { json.put(LIGHT_LEVEL_JSON_KEY, it.value) }
        isSound?.let { json.put(SOUND_JSON_KEY, it) }
        // Temperature and the calibration offset are written as separate doubles, unchanged. For
        // example, 21.5 and -0.5 give temperature 21.5 and temperature_calibration_offset -0.5,
        // and no offset is applied here.
        temperature?.let { json.put(TEMPERATURE_JSON_KEY, it) }
        temperatureCalibrationOffset?.let { json.put(TEMPERATURE_CALIBRATION_JSON_KEY, it) }
        humidity?.let { json.put(HUMIDITY_JSON_KEY, it) }
        // Charging state is sent as its value property. Battery level and critical battery level
        // go out as plain integers.
        batteryChargingState?.let { json.put(BATTERY_STATUS_JSON_KEY, it.value) }
        battery?.let { json.put(BATTERY_LEVEL_JSON_KEY, it) }
        isPluggedIn?.let { json.put(IS_PLUGGED_IN_JSON_KEY, it) }
        criticalBatteryLevel?.let { json.put(CRITICAL_BATTERY_LEVEL_JSON_KEY, it) }

        return json
    }
}
