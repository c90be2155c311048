/*
 * Holds a thermostat step of a scenario for the VOLKAN sub-type: on/off, mode, fan speed, set
 * point and preset scenario. It is built either directly from values or by parsing JSON. Both
 * toJson and toDatabaseJson tag the output with the VOLKAN sub_type and write each non-null field.
 * When JSON says the action is off, the other settings are neither required nor read, so they stay
 * null and are left out of the output.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice.SednaThermostatType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice.VolkanFanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice.VolkanModeSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice.VolkanScenario

import org.json.JSONObject

class VolkanActionOfScenario : BasicDeviceActionOfScenario {

    var isOn: Boolean? = null
    var mode: VolkanModeSetting? = null
    var fan: VolkanFanSetting? = null
    var setPoint: Float? = null
    var scenario: VolkanScenario? = null

    /**
     * Builds an action from known values with no validation. The base constructor takes device id,
     * uuid and type, and null settings are simply omitted on output.
     */
    constructor(
        isOn: Boolean,
        mode: VolkanModeSetting?,
        fan: VolkanFanSetting?,
        setpoint: Float?,
        scenario: VolkanScenario?,
        deviceId: Long,
        uuid: String,
        type: HomeDeviceType
    ) : super(deviceId, uuid, type) {
        this.isOn = isOn
        this.mode = mode
        this.fan = fan
        this.setPoint = setpoint
        this.scenario = scenario
    }

    /**
     * is_on is required in every case. Only when it is true must mode, motor_speed, set_point and
     * scenario also be present. A missing one clears the flag, but parsing continues with the
     * rest, so several fields may be filled even in an invalid action. When is_on is false, the
     * other keys are ignored.
     */
    constructor(actionJson: JSONObject) : super(actionJson) {
        if (!isCorrectMessage) return
        try {
            if (actionJson.has(IS_ON_JSON_KEY)) {
                isOn = actionJson.getBoolean(IS_ON_JSON_KEY)
            } else {
                isCorrectMessage = false
            }

            if (isOn != null && isOn == true) {
                if (actionJson.has(MODE_JSON_KEY)) {
                    mode = VolkanModeSetting.fromClientValue(actionJson.getInt(MODE_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }

                if (actionJson.has(FAN_SPEED_JSON_KEY)) {
                    fan = VolkanFanSetting.fromInt(actionJson.getInt(FAN_SPEED_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }

                if (actionJson.has(SET_POINT_JSON_KEY)) {
                    setPoint = actionJson.getDouble(SET_POINT_JSON_KEY).toFloat()
                    // Round the set point to the nearest half degree
                    setPoint?.let { sp ->
                        var sp2 = sp.toInt().toFloat()
                        // For a positive set point, diff is the fractional part. Up to 0.25 rounds
                        // down, above 0.25 up to 0.75 becomes .5, and above 0.75 goes up to the
                        // next whole degree. Example: 21.3 gives 21.5, 21.7 gives 21.5, 21.8 gives
                        // 22, and 21.2 gives 21.
                        val diff = sp - sp2
                        sp2 = if (diff > ROUND_TRIGGER && diff <= 0.5 || diff > 0.5 && diff <= 0.75) {
                            sp2 + 0.5f
                        } else if (diff > 0.75) {
                            sp2 + 1f
                        } else {
                            sp2
                        }
                        setPoint = sp2
                    }
                } else {
                    isCorrectMessage = false
                }

                if (actionJson.has(SCENARIO_JSON_KEY)) {
                    scenario = VolkanScenario.fromClientValue(actionJson.getInt(SCENARIO_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }

            }
        } catch (e: Exception) {
            // Any read error, such as a key holding the wrong JSON type, marks the whole action
            // invalid but keeps the fields already read.
            isCorrectMessage = false
            e.printStackTrace()
        }
    }

    override fun toJson(): JSONObject {
        val result = super.toJson()

        try {
            // The sub_type tag is written unconditionally, and this class does not read it back
            // when parsing.
            result.put(SUB_TYPE_JSON_KEY, SednaThermostatType.VOLKAN.value)
            isOn?.let {
                result.put(IS_ON_JSON_KEY, isOn)
            }
            mode?.let {
                result.put(MODE_JSON_KEY, it.clientValue)
            }
            fan?.let {
                result.put(FAN_SPEED_JSON_KEY, it.value)
            }
            // When the set point came from JSON, the rounded value is written, for example 21.5
            // for an input of 21.3.
            setPoint?.let {
                result.put(SET_POINT_JSON_KEY, it)
            }
            scenario?.let {
                result.put(SCENARIO_JSON_KEY, it.clientValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Holds the same content as toJson, but built on an empty object instead of the base-class
     * JSON.
     */
    override fun toDatabaseJson(): JSONObject {
        val result = JSONObject()

        try {
            result.put(SUB_TYPE_JSON_KEY, SednaThermostatType.VOLKAN.value)
            isOn?.let {
                result.put(IS_ON_JSON_KEY, isOn)
            }
            mode?.let {
                result.put(MODE_JSON_KEY, it.clientValue)
            }
            fan?.let {
                result.put(FAN_SPEED_JSON_KEY, it.value)
            }
            setPoint?.let {
                result.put(SET_POINT_JSON_KEY, it)
            }
            scenario?.let {
                result.put(SCENARIO_JSON_KEY, it.clientValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    companion object {
        private const val SUB_TYPE_JSON_KEY = "sub_type"
        private const val IS_ON_JSON_KEY = "is_on"
        private const val MODE_JSON_KEY = "mode"
        private const val FAN_SPEED_JSON_KEY = "motor_speed"
        private const val SCENARIO_JSON_KEY = "scenario"
        private const val SET_POINT_JSON_KEY = "set_point"

        /**
         * Fractional parts at or below this value are dropped when rounding the set point.
         */
        private const val ROUND_TRIGGER = 0.25
    }

}
