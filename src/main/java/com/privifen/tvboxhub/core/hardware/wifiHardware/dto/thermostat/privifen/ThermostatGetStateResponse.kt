/*
 * Turns the result of a thermostat state reply into nullable properties. The init block reads
 * `result` as a JSON object and walks the keys in a fixed order. A value is copied only when its
 * key is present. Integer codes go through the `fromValue` of the matching enum type, and
 * `operation_type` becomes a boolean. A JSONException ends parsing at the failing key and is
 * printed, so callers get a partly filled or empty object instead of an exception.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.privifen

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanStatus
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.HvAcStatus
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONException
import org.json.JSONObject

class ThermostatGetStateResponse(message: String) : JsonRpcResponse(message) {
    /**
     * Each property stays null when its key is missing or parsing stopped before reaching it, so
     * null means unknown rather than false or zero.
     */
    var isOn: Boolean? = null
    var mode: Mode? = null
    var fanSetting: FanSetting? = null
    var temperature: Double? = null
    var temperatureCalibrationOffset: Double? = null
    var setpoint: Double? = null
    var outSourceTemperature: Double? = null
    var fanState: FanStatus? = null
    var useOutSourceTemperature: Boolean? = null
    var hvAcStatus: HvAcStatus? = null
    var isTurbo: Boolean? = null
    var turboSetpointOffset: Int? = null
    var turboTimer: Int? = null
    var ledColor: TitanSwitchColor? = null
    var keepOnAfterReboot: Boolean? = null
    var isEconomy: Boolean? = null
    var isShowTemperatureWhenOff: Boolean? = null
    var hysteresis: Double? = null

    init {
        try {
            // If `result` is not JSON object text, this throws at once and every property stays
            // null.
            val obj = JSONObject(result)

            // `has` is also true for a key whose value is JSON null, and the getter below then
            // throws, which ends parsing here.
            if (obj.has(IS_ON_KEY)) {
                isOn = obj.getBoolean(IS_ON_KEY)
            }

            if (obj.has(MODE_SETTING_KEY)) {
                mode = Mode.fromValue(obj.getInt(MODE_SETTING_KEY))
            }

            if (obj.has(FAN_SETTING_KEY)) {
                fanSetting = FanSetting.fromValue(obj.getInt(FAN_SETTING_KEY))
            }

            if (obj.has(TEMPERATURE_KEY)) {
                // `getDouble` also takes integer numbers, so a reading sent as 21 is stored as
                // 21.0.
                temperature = obj.getDouble(TEMPERATURE_KEY)
            }

            if (obj.has(TEMPERATURE_CALIBRATION_OFFSET_KEY)) {
                temperatureCalibrationOffset = obj.getDouble(TEMPERATURE_CALIBRATION_OFFSET_KEY)
            }

            if (obj.has(SETPOINT_KEY)) {
                setpoint = obj.getDouble(SETPOINT_KEY)
            }

            if (obj.has(OUT_SOURCE_TEMPERATURE_KEY)) {
                outSourceTemperature = obj.getDouble(OUT_SOURCE_TEMPERATURE_KEY)
            }

            if (obj.has(FAN_STATE_KEY)) {
                fanState = FanStatus.fromValue(obj.getInt(FAN_STATE_KEY))
            }

            if (obj.has(OPERATION_MODE_KEY)) {
                // Any positive code, for example 1 or 2, sets this to true, while 0 or a negative
                // code sets it to false.
                useOutSourceTemperature = obj.getInt(OPERATION_MODE_KEY) > 0
            }

            if (obj.has(HV_AC_STATUS_KEY)) {
                hvAcStatus = HvAcStatus.fromValue(obj.getInt(HV_AC_STATUS_KEY))
            }

            if (obj.has(TURBO_STATE_KEY)) {
                isTurbo = obj.getBoolean(TURBO_STATE_KEY)
            }

            if (obj.has(TURBO_SETPOINT_OFFSET_KEY)) {
                // `getInt` truncates a fractional number, so 2.7 is stored as 2.
                turboSetpointOffset = obj.getInt(TURBO_SETPOINT_OFFSET_KEY)
            }

            if (obj.has(TURBO_TIMER_KEY)) {
                turboTimer = obj.getInt(TURBO_TIMER_KEY)
            }

            if (obj.has(COLOR_KEY)) {
                ledColor = TitanSwitchColor.fromValue(obj.getInt(COLOR_KEY))
            }

            if (obj.has(KEEP_ON_AFTER_REBOOT_KEY)) {
                keepOnAfterReboot = obj.getBoolean(KEEP_ON_AFTER_REBOOT_KEY)
            }

            if (obj.has(IS_ECONOMY_KEY)) {
                isEconomy = obj.getBoolean(IS_ECONOMY_KEY)
            }

            if (obj.has(IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY)) {
                isShowTemperatureWhenOff = obj.getBoolean(IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY)
            }

            if (obj.has(HYSTERESIS_KEY)) {
                hysteresis = obj.getDouble(HYSTERESIS_KEY)
            }
        } catch (e: JSONException) {
            // Properties assigned before the failing key keep their values and the later ones stay
            // null. For example, a bad `turbo` value leaves `hvAcStatus` set but `isTurbo` through
            // `hysteresis` null.
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * These are the key names read from the reply's result object. If one differs from what
         * the device sends, the matching property is never set.
         */
        private const val IS_ON_KEY = "is_on"
        private const val MODE_SETTING_KEY = "mode"
        private const val FAN_SETTING_KEY = "fan_set"
        private const val TEMPERATURE_KEY = "env_temp"
        private const val TEMPERATURE_CALIBRATION_OFFSET_KEY = "env_temp_calib"
        private const val SETPOINT_KEY = "setpoint"
        private const val OUT_SOURCE_TEMPERATURE_KEY = "outsourced_temp"
        private const val FAN_STATE_KEY = "fan_status"
        private const val OPERATION_MODE_KEY = "operation_type"
        private const val HV_AC_STATUS_KEY = "hvac_status"
        private const val TURBO_STATE_KEY = "turbo"
        private const val TURBO_SETPOINT_OFFSET_KEY = "turbo_offset"
        private const val TURBO_TIMER_KEY = "turbo_timer"
        private const val COLOR_KEY = "color"
        private const val KEEP_ON_AFTER_REBOOT_KEY = "keep_on"
        private const val IS_ECONOMY_KEY = "is_economy"
        private const val IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY = "temp_off"
        private const val HYSTERESIS_KEY = "hysteresis"
    }
}
