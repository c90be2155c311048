/*
 * Parses a JSON thermostat change-state message into nullable fields for power, mode, fan,
 * setpoint, turbo settings, calibration, LED colour and hysteresis. Each field is set only when
 * its key is present, so null marks a setting the message did not carry or that could not be read.
 * Enum-typed values arrive as integers and go through the fromValue lookups of Mode, FanSetting
 * and TitanSwitchColor. All reads share one try block in the order shown, so the first unreadable
 * value stops parsing and leaves that field and every later field null.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode
import org.json.JSONObject

class ThermostatChangeStateRequest
constructor(message: String){

    var isOn: Boolean? = null

    var mode: Mode? = null
    var fan: FanSetting? = null

    var setpoint: Double? = null

    //advanced
    var turbo: Boolean? = null
    // This field is read with getDouble, so an integer such as 2 in the JSON becomes 2.0.
    var temperatureCalibrationOffset: Double? = null
    // turboSetpointOffset and turboTimer use getInt, so a fractional JSON value such as 1.5 is
    // truncated to 1 rather than rejected.
    var turboSetpointOffset: Int? = null
    var turboTimer: Int? = null

    var keepOnAfterReboot: Boolean? = null
    var useOutSourceTemperature: Boolean? = null

    var ledColor: TitanSwitchColor? = null
    var useRoomColor: Boolean? = null
    var showTemperatureWhenOff: Boolean? = null

    var hysteresis: Double? = null

    init {
        try {
            val requestJsonObj = JSONObject(message)

            if (requestJsonObj.has(IS_ON_KEY)) {
                isOn = requestJsonObj.getBoolean(IS_ON_KEY)
            }

            if (requestJsonObj.has(MODE_SETTING_KEY)) {
                mode = Mode.fromValue(requestJsonObj.getInt(MODE_SETTING_KEY))
            }

            if (requestJsonObj.has(FAN_SETTING_KEY)) {
                fan = FanSetting.fromValue(requestJsonObj.getInt(FAN_SETTING_KEY))
            }

            if (requestJsonObj.has(SETPOINT_KEY)) {
                setpoint = requestJsonObj.getDouble(SETPOINT_KEY)
            }

            if (requestJsonObj.has(TURBO_STATE_KEY)) {
                turbo = requestJsonObj.getBoolean(TURBO_STATE_KEY)
            }

            if (requestJsonObj.has(TEMPERATURE_CALIBRATION_OFFSET_KEY)) {
                temperatureCalibrationOffset = requestJsonObj.getDouble(TEMPERATURE_CALIBRATION_OFFSET_KEY)
            }

            if (requestJsonObj.has(TURBO_SETPOINT_OFFSET_KEY)) {
                turboSetpointOffset = requestJsonObj.getInt(TURBO_SETPOINT_OFFSET_KEY)
            }

            if (requestJsonObj.has(TURBO_TIMER_KEY)) {
                turboTimer = requestJsonObj.getInt(TURBO_TIMER_KEY)
            }

            if (requestJsonObj.has(KEEP_ON_AFTER_REBOOT_KEY)) {
                keepOnAfterReboot = requestJsonObj.getBoolean(KEEP_ON_AFTER_REBOOT_KEY)
            }

            // The operational mode arrives as an integer and is reduced to a flag. 0 or any
            // negative value gives false, and 1 or higher gives true.
            if (requestJsonObj.has(OPERATION_MODE_KEY)) {
                useOutSourceTemperature = requestJsonObj.getInt(OPERATION_MODE_KEY) > 0
            }

            if (requestJsonObj.has(COLOR_JSON_KEY)) {
                ledColor = TitanSwitchColor.fromValue(requestJsonObj.getInt(COLOR_JSON_KEY))
            }

            if (requestJsonObj.has(USE_ROOM_COLOR_JSON_KEY)) {
                useRoomColor = requestJsonObj.getBoolean(USE_ROOM_COLOR_JSON_KEY)
            }

            if (requestJsonObj.has(SHOW_TEMP_WHEN_IS_OFF_KEY)) {
                showTemperatureWhenOff = requestJsonObj.getBoolean(SHOW_TEMP_WHEN_IS_OFF_KEY)
            }

            // hysteresis is the last key read, so it is lost whenever any earlier value fails to
            // parse.
            if (requestJsonObj.has(HYSTERESIS_KEY)) {
                hysteresis = requestJsonObj.getDouble(HYSTERESIS_KEY)
            }

        } catch (ex: Exception) {
            // Exceptions are only printed. This includes a malformed message that fails in the
            // JSONObject constructor and leaves every field null.
            ex.printStackTrace()
        }
    }


    companion object {
        private const val IS_ON_KEY = "is_on"

        private const val MODE_SETTING_KEY = "mode_setting"
        private const val FAN_SETTING_KEY = "fan_setting"
        private const val SETPOINT_KEY = "set_point"

        private const val TURBO_STATE_KEY = "turbo_setting"
        private const val TEMPERATURE_CALIBRATION_OFFSET_KEY = "env_temperature_calibration_offset"
        private const val TURBO_SETPOINT_OFFSET_KEY = "turbo_set_point_offset"
        private const val TURBO_TIMER_KEY = "turbo_timer"

        private const val KEEP_ON_AFTER_REBOOT_KEY = "keep_on_after_reboot"
        private const val OPERATION_MODE_KEY = "operational_mode_setting"

        private const val COLOR_JSON_KEY = "color"
        private const val USE_ROOM_COLOR_JSON_KEY = "use_room_color"
        private const val SHOW_TEMP_WHEN_IS_OFF_KEY = "show_temperature_when_is_off"

        private const val HYSTERESIS_KEY = "hysteresis";
    }
}
