/*
 * Serializes a thermostat's changed state into a change-state notification with device type
 * PRIVIFEN_THERMOSTAT. Callers set only the properties that changed and then call toJson, which
 * extends the base notification's JSON with one key for each non-null property. Mode, fan setting,
 * fan status, HVAC status and color are sent as their value property; the rest are sent as raw
 * booleans and numbers.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanStatus
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.HvAcStatus
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode

import org.json.JSONObject

class PrivifenThermostatChangeNotification (mac: String) : BasicChangeStateNotification(mac, HomeDeviceType.PRIVIFEN_THERMOSTAT) {
    var isOn: Boolean? = null
    var mode: Mode? = null
    var fanSetting: FanSetting? = null
    /**
     * Temperatures, offsets, setpoint and hysteresis are Doubles; org.json's put rejects a NaN or
     * infinite double with a JSONException, so such a value makes toJson throw.
     */
    var temperature: Double? = null
    var temperatureCalibrationOffset: Double? = null
    var setpoint: Double? = null
    var hysteresis: Double? = null
    var outSourceTemperature: Double? = null
    var fanState: FanStatus? = null
    var useOutSourceTemperature: Boolean? = null
    var hvAcStatus: HvAcStatus? = null
    var isTurbo: Boolean? = null
    /**
     * turboSetpointOffset and turboTimer are Ints put unchanged; zero is still written, since only
     * null is skipped.
     */
    var turboSetpointOffset: Int? = null
    var turboTimer: Int? = null
    var keepOnAfterReboot: Boolean? = null
    var isEconomy: Boolean? = null
    var showTemperatureWhenIsOff: Boolean? = null
    var color: TitanSwitchColor? = null

    override fun toJson(): JSONObject {
        val json = super.toJson()

        // Every block below follows the same rule: skip when null, otherwise put the value under
        // its key from the companion object. Those keys are all distinct, so no property
        // overwrites another.
        isOn?.let {
            json.put(IS_ON_KEY, it)
        }

        mode?.let {
            json.put(MODE_SETTING_KEY, it.value)
        }

        fanSetting?.let {
            json.put(FAN_SETTING_KEY, it.value)
        }

        // The temperature is sent as env_temperature and its calibration offset is sent
        // separately; the offset is not applied to the temperature here.
        temperature?.let {
            json.put(TEMPERATURE_KEY, it)
        }

        temperatureCalibrationOffset?.let {
            json.put(TEMPERATURE_CALIBRATION_OFFSET_KEY, it)
        }

        setpoint?.let {
            json.put(SETPOINT_KEY, it)
        }

        outSourceTemperature?.let {
            json.put(OUT_SOURCE_TEMPERATURE_KEY, it)
        }

        fanState?.let {
            json.put(FAN_STATE_KEY, it.value)
        }

        // This is sent under operational_mode_setting as an integer rather than a boolean: true
        // becomes 1 and false becomes 0.
        useOutSourceTemperature?.let {
            json.put(OPERATION_MODE_KEY, if (it) 1 else 0)
        }

        hvAcStatus?.let {
            json.put(HV_AC_STATUS_KEY, it.value)
        }

        isTurbo?.let {
            json.put(TURBO_STATE_KEY, it)
        }

        turboSetpointOffset?.let {
            json.put(TURBO_SETPOINT_OFFSET_KEY, it)
        }

        turboTimer?.let {
            json.put(TURBO_TIMER_KEY, it)
        }

        keepOnAfterReboot?.let {
            json.put(KEEP_ON_AFTER_REBOOT, it)
        }

        isEconomy?.let {
            json.put(IS_ECONOMY_KEY, it)
        }

        showTemperatureWhenIsOff?.let {
            json.put(IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY, it)
        }

        color?.let {
            json.put(COLOR_KEY, it.value)
        }

        hysteresis?.let {
            json.put(HYSTERESIS_KEY, it)
        }

        return json
    }

    /**
     * Some key names differ from property names: isTurbo maps to turbo_setting, setpoint to
     * set_point, and outSourceTemperature to outsourced_temperature.
     */
    companion object {
        private const val IS_ON_KEY = "is_on"
        private const val MODE_SETTING_KEY = "mode_setting"
        private const val FAN_SETTING_KEY = "fan_setting"
        private const val TEMPERATURE_KEY = "env_temperature"
        private const val TEMPERATURE_CALIBRATION_OFFSET_KEY = "env_temperature_calibration_offset"
        private const val SETPOINT_KEY = "set_point"
        private const val HYSTERESIS_KEY = "hysteresis"
        private const val OUT_SOURCE_TEMPERATURE_KEY = "outsourced_temperature"
        private const val FAN_STATE_KEY = "fan_status"
        private const val OPERATION_MODE_KEY = "operational_mode_setting"
        private const val HV_AC_STATUS_KEY = "hv_ac_status"
        private const val TURBO_STATE_KEY = "turbo_setting"
        private const val TURBO_SETPOINT_OFFSET_KEY = "turbo_set_point_offset"
        private const val TURBO_TIMER_KEY = "turbo_timer"
        private const val KEEP_ON_AFTER_REBOOT = "keep_on_after_reboot"
        private const val IS_ECONOMY_KEY = "is_economy"
        private const val IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY = "show_temperature_when_is_off"
        private const val COLOR_KEY = "color"
    }
}
