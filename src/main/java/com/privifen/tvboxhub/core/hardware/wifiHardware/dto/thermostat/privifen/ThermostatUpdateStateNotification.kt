/*
 * Turns one thermostat notification into typed properties: the constructor parses the inherited
 * params as JSON, copies each known key from the final_state object into a nullable property, then
 * sets the matching boolean flag for each key listed in the changed_items array. The two passes
 * are independent, so a flag can be true while its value stays null, and the reverse. The key
 * constants in the companion object drive both passes, which keeps each value and its flag tied to
 * the same JSON key. Callers read the properties after construction and can use isStateChanged to
 * ask whether any of a chosen subset of flags was set.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.privifen

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanStatus
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.HvAcStatus
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification
import org.json.JSONObject

/**
 * Thermostat state notification: reads the values found in **`final_state`**
 * and flags every key listed in **`changed_items`**.
 */
class ThermostatUpdateStateNotification(message: String) : JsonRpcNotification(message) {

    /**
     * **`"is_on"`**
     */
    var isOn: Boolean? = null

    /**
     * True only when "is_on" appears in changed_items, whatever final_state holds; like every flag
     * below, it starts false and is only ever switched on.
     */
    var isOnChange: Boolean = false
    /**
     * **`"mode"`**
     */
    var mode: Mode? = null

    var isModeChange: Boolean = false

    /**
     * **`"fan_set"`**
     */
    var fanSetting: FanSetting? =
        null

    var isFanSettingChange: Boolean = false
    /**
     * **`"env_temp"`**
     */
    var temperature: Double? = null

    var isTemperatureChange: Boolean = false

    /**
     * **`"setpoint"`**
     */
    var setpoint: Double? = null

    var isSetpointChange: Boolean = false

    /**
     * **`"turbo"`**
     */
    var isTurbo: Boolean? = null

    var isTurboChange: Boolean = false

    /**
     * **`"color"`**
     */
    var ledColor: TitanSwitchColor? = null

    var isLedColorChange: Boolean = false

    /**
     * **`"fan_status"`**
     */
    var fanState: FanStatus? = null

    var isFanStateChange: Boolean = false

    /**
     * **`"env_temp_calib"`**
     */
    var temperatureCalibrationOffset: Double? =
        null

    var isTemperatureCalibrationOffsetChange: Boolean = false

    /**
     * **`"turbo_offset"`**
     */
    var turboSetpointOffset: Int? = null

    var isTurboSetpointOffsetChange: Boolean = false

    /**
     * **`"turbo_timer"`**
     */
    var turboTimer: Int? = null

    var isTurboTimerChange: Boolean = false

    /**
     * **`"outsourced_temp"`**
     */
    var outSourceTemperature: Double? = null

    var isOutSourceTemperatureChange: Boolean = false

    /**
     * **`"operation_type"`**, true when greater than 0
     */
    var useOutSourceTemperature: Boolean? =
        null

    /**
     * Set by the "operation_type" entry in changed_items, which is the same key that feeds
     * useOutSourceTemperature.
     */
    var isUseOutSourceTemperatureChange: Boolean = false

    /**
     * **`"hvac_status"`**
     */
    var hvAcStatus: HvAcStatus? = null

    var isHvAcStatusChange: Boolean = false

    /**
     * **`"keep_on"`**
     */
    var keepOnAfterReboot: Boolean? = null

    var isKeepOnAfterRebootChanged: Boolean = false

    /**
     * **`"is_economy"`**
     */
    var isEconomy: Boolean? = null

    var isEconomyChanged: Boolean = false

    /**
     * **`"temp_off"`**
     */
    var showTemperatureWhenOff: Boolean? =
        null

    var showTemperatureWhenOffChanged: Boolean = false

    // Declared after the properties so their initializers don't overwrite the parsed values.
    init {
        // Any exception stops parsing at the point of failure: properties assigned before it keep
        // their values, and the rest stay null or false.
        try {
            val paramsJson = JSONObject(params)
            // Without final_state every value property stays null, but changed_items is still read
            // below.
            if (paramsJson.has(FINAL_STATE_JSON_KEY)) {
                val finalState = paramsJson.getJSONObject(FINAL_STATE_JSON_KEY)
                // Each read is guarded by has(), so a key missing from final_state leaves its
                // property null, which tells "not reported" apart from false or 0. A key that is
                // present but holds a value of the wrong type throws instead and ends the whole
                // parse.
                if (finalState.has(IS_ON_KEY)) {
                    isOn = finalState.getBoolean(IS_ON_KEY)
                }
                if (finalState.has(MODE_SETTING_KEY)) {
                    // The raw integer goes to Mode.fromValue; the same pattern is used for fan
                    // setting, fan status, HVAC status and LED color.
                    mode = Mode.fromValue(finalState.getInt(MODE_SETTING_KEY))
                }
                if (finalState.has(FAN_SETTING_KEY)) {
                    fanSetting = FanSetting.fromValue(finalState.getInt(FAN_SETTING_KEY))
                }
                if (finalState.has(TEMPERATURE_KEY)) {
                    // getDouble also accepts whole numbers, so "env_temp": 21 becomes 21.0.
                    temperature = finalState.getDouble(TEMPERATURE_KEY)
                }
                if (finalState.has(TEMPERATURE_CALIBRATION_OFFSET_KEY)) {
                    temperatureCalibrationOffset = finalState.getDouble(TEMPERATURE_CALIBRATION_OFFSET_KEY)
                }
                if (finalState.has(SETPOINT_KEY)) {
                    setpoint = finalState.getDouble(SETPOINT_KEY)
                }
                if (finalState.has(OUT_SOURCE_TEMPERATURE_KEY)) {
                    outSourceTemperature = finalState.getDouble(OUT_SOURCE_TEMPERATURE_KEY)
                }
                if (finalState.has(FAN_STATE_KEY)) {
                    fanState = FanStatus.fromValue(finalState.getInt(FAN_STATE_KEY))
                }
                if (finalState.has(OPERATION_MODE_KEY)) {
                    // Only a positive number counts as true: 0 gives false, 1 or 2 gives true, and
                    // a negative value gives false.
                    useOutSourceTemperature = finalState.getInt(OPERATION_MODE_KEY) > 0
                }
                if (finalState.has(HV_AC_STATUS_KEY)) {
                    hvAcStatus = HvAcStatus.fromValue(finalState.getInt(HV_AC_STATUS_KEY))
                }
                if (finalState.has(TURBO_STATE_KEY)) {
                    isTurbo = finalState.getBoolean(TURBO_STATE_KEY)
                }
                if (finalState.has(TURBO_SETPOINT_OFFSET_KEY)) {
                    turboSetpointOffset = finalState.getInt(TURBO_SETPOINT_OFFSET_KEY)
                }
                if (finalState.has(TURBO_TIMER_KEY)) {
                    turboTimer = finalState.getInt(TURBO_TIMER_KEY)
                }
                if (finalState.has(COLOR_KEY)) {
                    ledColor = TitanSwitchColor.fromValue(finalState.getInt(COLOR_KEY))
                }
                if (finalState.has(KEEP_ON_AFTER_REBOOT_KEY)) {
                    keepOnAfterReboot = finalState.getBoolean(KEEP_ON_AFTER_REBOOT_KEY)
                }
                if (finalState.has(IS_ECONOMY_KEY)) {
                    isEconomy = finalState.getBoolean(IS_ECONOMY_KEY)
                }
                if (finalState.has(IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY)) {
                    showTemperatureWhenOff = finalState.getBoolean(IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY)
                }
            }

            // Read even when final_state was absent, so flags may be set for values that were not
            // reported.
            if (paramsJson.has(CHANGED_ITEM_JSON_KEY)) {
                val changes = paramsJson.getJSONArray(CHANGED_ITEM_JSON_KEY)
                for (i in 0..<changes.length()) {
                    // get returns Any, which is compared by equality against the String keys.
                    // Entries that are unknown strings or not strings match no branch and are
                    // ignored. A repeated key only sets the same flag to true again, and the order
                    // of entries has no effect.
                    when (changes.get(i)) {
                        IS_ON_KEY -> {
                            isOnChange = true
                        }

                        MODE_SETTING_KEY -> {
                            isModeChange = true
                        }

                        FAN_SETTING_KEY -> {
                            isFanSettingChange = true
                        }

                        TEMPERATURE_KEY -> {
                            isTemperatureChange = true
                        }

                        SETPOINT_KEY -> {
                            isSetpointChange = true
                        }

                        TURBO_STATE_KEY -> {
                            isTurboChange = true
                        }

                        COLOR_KEY -> {
                            isLedColorChange = true
                        }

                        FAN_STATE_KEY -> {
                            isFanStateChange = true
                        }

                        TEMPERATURE_CALIBRATION_OFFSET_KEY -> {
                            isTemperatureCalibrationOffsetChange = true
                        }

                        TURBO_SETPOINT_OFFSET_KEY -> {
                            isTurboSetpointOffsetChange = true
                        }

                        TURBO_TIMER_KEY -> {
                            isTurboTimerChange = true
                        }

                        OUT_SOURCE_TEMPERATURE_KEY -> {
                            isOutSourceTemperatureChange = true
                        }

                        OPERATION_MODE_KEY -> {
                            isUseOutSourceTemperatureChange = true
                        }

                        HV_AC_STATUS_KEY -> {
                            isHvAcStatusChange = true
                        }

                        KEEP_ON_AFTER_REBOOT_KEY -> {
                            isKeepOnAfterRebootChanged = true
                        }

                        IS_ECONOMY_KEY -> {
                            isEconomyChanged = true
                        }

                        IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY -> {
                            showTemperatureWhenOffChanged = true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is printed and swallowed, so the constructor still returns an object,
            // possibly only partly filled.
            e.printStackTrace()
        }
    }

    /**
     * Combines seven flags: is_on, mode, fan_status, fan_set, setpoint, turbo and is_economy.
     * Changes to temperature, color, calibration, turbo offset or timer, outsourced temperature,
     * operation type, HVAC status, keep_on or temp_off do not count. For example, changed_items
     * ["env_temp"] gives false, while ["env_temp", "turbo"] gives true. Only flags are checked,
     * never the values in final_state.
     */
    fun isStateChanged(): Boolean {
        return isOnChange || isModeChange || isFanStateChange
                || isFanSettingChange || isSetpointChange || isTurboChange
                || isEconomyChanged
    }

    /**
     * Each constant is used both as a final_state key and as a changed_items match. Changing one
     * therefore moves both the value and its flag at once.
     */
    companion object {
        /**
         * Feeds useOutSourceTemperature and its flag, not mode, which is read from
         * MODE_SETTING_KEY.
         */
        private const val OPERATION_MODE_KEY = "operation_type"
        private const val IS_ON_KEY = "is_on"
        private const val MODE_SETTING_KEY = "mode"
        private const val FAN_SETTING_KEY = "fan_set"
        private const val SETPOINT_KEY = "setpoint"
        private const val TURBO_STATE_KEY = "turbo"
        private const val TEMPERATURE_KEY = "env_temp"
        private const val COLOR_KEY = "color"
        private const val FAN_STATE_KEY = "fan_status"
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val TEMPERATURE_CALIBRATION_OFFSET_KEY = "env_temp_calib"
        private const val TURBO_SETPOINT_OFFSET_KEY = "turbo_offset"
        private const val TURBO_TIMER_KEY = "turbo_timer"
        private const val OUT_SOURCE_TEMPERATURE_KEY = "outsourced_temp"
        private const val HV_AC_STATUS_KEY = "hvac_status"
        private const val KEEP_ON_AFTER_REBOOT_KEY = "keep_on"
        private const val IS_ECONOMY_KEY = "is_economy"
        private const val IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY = "temp_off"
    }
}
