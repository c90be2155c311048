/*
 * Decodes a thermostat's reply to a state change request. The constructor passes the message to
 * JsonRpcResponse, and the init block then reads the inherited result once: values under
 * final_state fill the nullable snapshot fields, and the key names listed in changed_items set the
 * matching boolean flags. Callers read these public fields after construction, and isStateChanged
 * sums up a subset of the flags. One shared set of key constants matches both halves of the reply,
 * so a key's value and its change entry use the same name.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.privifen

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanStatus
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.HvAcStatus
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * No parsing method needs to be called: every field is final once the constructor returns, and a
 * reply that fails to parse leaves the defaults in place.
 */
class ThermostatChangeStateResponse constructor(message: String?) : JsonRpcResponse(message) {
    /**
     * Snapshot fields stay null when their key is missing from final_state, when final_state is
     * absent, or when parsing stopped with an exception before reaching them.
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
    var showTemperatureWhenOff: Boolean? = null
    var hysteresis: Double? = null
    /**
     * Change flags default to false and are set only by an exact key-name match in changed_items,
     * so an empty or missing array leaves all of them false.
     */
    var isOnChange: Boolean = false
    var isLedColorChange: Boolean = false
    var isModeChange: Boolean = false
    var isFanSettingChange: Boolean = false
    var isTemperatureChange: Boolean = false
    var isTemperatureCalibrationOffsetChange: Boolean = false
    var isSetpointChange: Boolean = false
    var isOutSourceTemperatureChange: Boolean = false
    var isFanStateChange: Boolean = false
    var isUseOutSourceTemperatureChange: Boolean = false
    var isHvAcStatusChange: Boolean = false
    var isTurboChange: Boolean = false
    var isTurboSetpointOffsetChange: Boolean = false
    var isTurboTimerChange: Boolean = false
    var isKeepOnAfterRebootChange: Boolean = false
    var isEconomyChanged: Boolean = false
    var showTemperatureWhenOffChanged: Boolean = false
    var hysteresisChanged: Boolean = false

    /**
     * Let's try to parse the result content to see if everything goes ok
     */
    init {
        try {
            // If result is not a JSON object, the JSONException is caught below, and every field
            // keeps its default.
            val jsonObject = JSONObject(result)
            // final_state is read before changed_items, so a bad value in the state block also
            // skips every change flag.
            if (jsonObject.has(FINAL_STATE_JSON_KEY)) {
                val finalState = jsonObject.getJSONObject(FINAL_STATE_JSON_KEY)
                // Each key is checked with has first, so an absent key leaves its field null
                // rather than throwing, but a present key with the wrong type throws; for example,
                // a non-numeric mode stops parsing, and fields set before it keep their values.
                if (finalState.has(IS_ON_KEY)) {
                    isOn = finalState.getBoolean(IS_ON_KEY)
                }
                if (finalState.has(MODE_SETTING_KEY)) {
                    // The conversion of the integer code into a Mode is done by Mode.fromValue.
                    mode = Mode.fromValue(finalState.getInt(MODE_SETTING_KEY))
                }
                if (finalState.has(FAN_SETTING_KEY)) {
                    fanSetting = FanSetting.fromValue(finalState.getInt(FAN_SETTING_KEY))
                }
                if (finalState.has(TEMPERATURE_KEY)) {
                    temperature = finalState.getDouble(TEMPERATURE_KEY)
                }
                if (finalState.has(TEMPERATURE_CALIBRATION_OFFSET_KEY)) {
                    temperatureCalibrationOffset =
                        finalState.getDouble(TEMPERATURE_CALIBRATION_OFFSET_KEY)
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
                    // Any positive operation_type means the outsourced temperature is used: 1
                    // gives true, while 0 or a negative value gives false.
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
                    // The LED colour arrives as an integer code under the color key and is mapped
                    // by TitanSwitchColor.fromValue.
                    ledColor = TitanSwitchColor.fromValue(finalState.getInt(COLOR_KEY))
                }
                if (finalState.has(KEEP_ON_AFTER_REBOOT_KEY)) {
                    keepOnAfterReboot = finalState.getBoolean(KEEP_ON_AFTER_REBOOT_KEY)
                }
                if (finalState.has(IS_ECONOMY_KEY)) {
                    isEconomy = finalState.getBoolean(IS_ECONOMY_KEY)
                }
                if (finalState.has(IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY)) {
                    showTemperatureWhenOff =
                        finalState.getBoolean(IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY)
                }
                if (finalState.has(HYSTERESIS_KEY)) {
                    hysteresis = finalState.getDouble(HYSTERESIS_KEY)
                }
            }
            // changed_items holds key names rather than values, and the names are the same
            // constants used for final_state.
            if (jsonObject.has(CHANGED_ITEM_JSON_KEY)) {
                val changedItems: JSONArray = jsonObject.getJSONArray(CHANGED_ITEM_JSON_KEY)
                for (index in 0 until changedItems.length()) {
                    // Elements are read as Any and compared with equals, so only string entries
                    // can match a key, and numbers or other types fall through every branch.
                    val item: Any = changedItems[index]
                    // Unknown names are ignored, and repeated names just set the same flag again,
                    // so the order and duplicates in the array do not matter.
                    if (item == IS_ON_KEY) {
                        isOnChange = true
                    } else if (item == COLOR_KEY) {
                        isLedColorChange = true
                    } else if (item == MODE_SETTING_KEY) {
                        isModeChange = true
                    } else if (item == FAN_SETTING_KEY) {
                        isFanSettingChange = true
                    } else if (item == TEMPERATURE_KEY) {
                        isTemperatureChange = true
                    } else if (item == TEMPERATURE_CALIBRATION_OFFSET_KEY) {
                        isTemperatureCalibrationOffsetChange = true
                    } else if (item == SETPOINT_KEY) {
                        isSetpointChange = true
                    } else if (item == OUT_SOURCE_TEMPERATURE_KEY) {
                        isOutSourceTemperatureChange = true
                    } else if (item == FAN_STATE_KEY) {
                        isFanStateChange = true
                    } else if (item == OPERATION_MODE_KEY) {
                        isUseOutSourceTemperatureChange = true
                    } else if (item == HV_AC_STATUS_KEY) {
                        isHvAcStatusChange = true
                    } else if (item == TURBO_STATE_KEY) {
                        isTurboChange = true
                    } else if (item == TURBO_SETPOINT_OFFSET_KEY) {
                        isTurboSetpointOffsetChange = true
                    } else if (item == TURBO_TIMER_KEY) {
                        isTurboTimerChange = true
                    } else if (item == KEEP_ON_AFTER_REBOOT_KEY) {
                        isKeepOnAfterRebootChange = true
                    } else if (item == IS_ECONOMY_KEY) {
                        isEconomyChanged = true
                    } else if (item == IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY) {
                        showTemperatureWhenOffChanged = true
                    } else if (item == HYSTERESIS_KEY) {
                        hysteresisChanged = true
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Only seven of the change flags count here: on/off, mode, fan state, fan setting, setpoint,
     * turbo and economy. A reply whose changed_items lists only env_temp therefore returns false,
     * even though isTemperatureChange is true.
     */
    fun isStateChanged(): Boolean {
        return isOnChange || isModeChange || isFanStateChange || isFanSettingChange || isSetpointChange || isTurboChange || isEconomyChanged
    }

    companion object {
        /**
         * The top-level reply keys are changed_items and final_state. The remaining constants name
         * the fields inside final_state and the entries allowed in changed_items.
         */
        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val FINAL_STATE_JSON_KEY = "final_state"
        private const val IS_ON_KEY = "is_on"
        private const val MODE_SETTING_KEY = "mode"
        private const val FAN_SETTING_KEY = "fan_set"
        private const val TEMPERATURE_KEY = "env_temp"
        private const val TEMPERATURE_CALIBRATION_OFFSET_KEY = "env_temp_calib"
        private const val SETPOINT_KEY = "setpoint"
        private const val OUT_SOURCE_TEMPERATURE_KEY = "outsourced_temp"
        private const val FAN_STATE_KEY = "fan_status"
        /**
         * operation_type is read as an integer but stored as the boolean useOutSourceTemperature,
         * so its name differs from the field it fills.
         */
        private const val OPERATION_MODE_KEY = "operation_type"
        private const val HV_AC_STATUS_KEY = "hvac_status"
        private const val TURBO_STATE_KEY = "turbo"
        private const val TURBO_SETPOINT_OFFSET_KEY = "turbo_offset"
        private const val TURBO_TIMER_KEY = "turbo_timer"
        private const val COLOR_KEY = "color"
        private const val KEEP_ON_AFTER_REBOOT_KEY = "keep_on"
        private const val IS_ECONOMY_KEY = "is_economy"
        /**
         * temp_off fills showTemperatureWhenOff, and its change is reported through
         * showTemperatureWhenOffChanged.
         */
        private const val IS_SHOW_TEMPERATURE_WHEN_IS_OFF_KEY = "temp_off"
        private const val HYSTERESIS_KEY = "hysteresis"
    }
}
