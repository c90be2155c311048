/*
 * Builds a thermostat change-state request in which every setting is optional. A caller sets only
 * the properties it wants changed. toJson then takes the envelope from the superclass and writes
 * each non-null property under its wire key in a "params" object, so unset settings are left out
 * of the message entirely.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.privifen

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest

import org.json.JSONObject

class ThermostatChangeStateRequest(tag: String?) : JsonRpcRequest(JsonRpcRequest.DeviceProtocolMethod.CHANGE_STATE, tag) {

    /**
     * Null means the setting is not sent; the same holds for every property below.
     */
    var isOn: Boolean? = null

    var mode: Mode? = null

    var fanSetting: FanSetting? = null

    var temperature: Double? = null

    var setpoint: Double? = null

    var temperatureCalibrationOffset: Double? = null

    var isTurbo: Boolean? = null

    var turboTimer: Int? = null

    var turboSetpointOffset: Int? = null

    var outSourceTemperature: Double? = null

    var useOutSourceTemperature: Boolean? = null

    var ledColor: TitanSwitchColor? = null

    var keepOnAfterReboot: Boolean? = null

    var showTemperatureWhenOff: Boolean? = null

    var hysteresis: Double? = null

    /**
     * Example: with only setpoint = 21.5 and useOutSourceTemperature = true set, params becomes
     * {"setpoint":21.5,"operation_type":1} and every other key is absent.
     */
    override fun toJson(): JSONObject {
        val json = super.toJson()

        val params = JSONObject()
        isOn?.let { params.put(IS_ON_KEY, it) }
        // Mode, fan setting and LED colour are sent as their value fields rather than as enum
        // names.
        mode?.let { params.put(MODE_SETTING_KEY, it.value) }
        fanSetting?.let { params.put(FAN_SETTING_KEY, it.value) }
        temperature?.let { params.put(TEMPERATURE_KEY, it) }
        setpoint?.let { params.put(SETPOINT_KEY, it) }
        temperatureCalibrationOffset?.let { params.put(TEMPERATURE_CALIBRATION_OFFSET_KEY, it) }
        isTurbo?.let { params.put(TURBO_STATE_KEY, it) }
        turboTimer?.let { params.put(TURBO_TIMER_KEY, it) }
        turboSetpointOffset?.let { params.put(TURBO_SETPOINT_OFFSET_KEY, it) }
        outSourceTemperature?.let { params.put(OUT_SOURCE_TEMPERATURE_KEY, it) }
        // The operation type is sent as an integer flag
        useOutSourceTemperature?.let { params.put(OPERATION_MODE_KEY, if (it) 1 else 0) }
        ledColor?.let { params.put(COLOR_KEY, it.value) }
        keepOnAfterReboot?.let { params.put(KEEP_ON_AFTER_REBOOT_KEY, it) }
        showTemperatureWhenOff?.let { params.put(SHOW_TEMPERATURE_WHEN_OFF_KEY, it) }
        hysteresis?.let { params.put(HYSTERESIS_KEY, it) }

        // Attached even when no property is set, which gives an empty params object.
        json.put("params", params)
        return json
    }

    /**
     * These are the wire names sent to the device, and several differ from the property names; for
     * example, temperature is sent as env_temp and keepOnAfterReboot as keep_on.
     */
    companion object {
        private const val IS_ON_KEY = "is_on"
        private const val FAN_SETTING_KEY = "fan_set"
        private const val TEMPERATURE_KEY = "env_temp"
        private const val SETPOINT_KEY = "setpoint"
        private const val MODE_SETTING_KEY = "mode"
        private const val TEMPERATURE_CALIBRATION_OFFSET_KEY = "env_temp_calib"
        private const val TURBO_STATE_KEY = "turbo"
        private const val TURBO_TIMER_KEY = "turbo_timer"
        private const val TURBO_SETPOINT_OFFSET_KEY = "turbo_offset"
        private const val OUT_SOURCE_TEMPERATURE_KEY = "outsourced_temp"
        private const val OPERATION_MODE_KEY = "operation_type"
        private const val COLOR_KEY = "color"
        private const val KEEP_ON_AFTER_REBOOT_KEY = "keep_on"
        private const val SHOW_TEMPERATURE_WHEN_OFF_KEY = "temp_off"
        private const val HYSTERESIS_KEY = "hysteresis"
    }
}
