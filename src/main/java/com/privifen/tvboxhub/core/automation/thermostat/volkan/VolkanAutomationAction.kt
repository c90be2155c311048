/*
 * Parses, serializes and compares the desired state of a Volkan thermostat in an automation step,
 * with the same structure as the Privifen action. Values move between JSON integers and the
 * VolkanThermostatDevice enums. Mode and scenario go through fromClientValue and clientValue, and
 * motor speed goes through fromInt and value. Both constructors apply one completeness rule to the
 * inherited isCorrectMessage, one on a bare settings object and one on the nested "device_state"
 * of a stored JSON. toJson emits only non-null fields there, and equal ignores the settings when
 * both actions are off.
 */
package com.privifen.tvboxhub.core.automation.thermostat.volkan

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice

import org.json.JSONObject

/**
 * Desired state for a Volkan thermostat action. Its keys differ from the Privifen action: "mode",
 * "motor_speed", and "scenario" in place of a turbo flag.
 */
class VolkanAutomationAction : DeviceAutomationAction {

    /**
     * Null when "is_on" was absent, which the parsers and equal treat like on.
     */
    var isOn: Boolean? = null
    var mode: VolkanThermostatDevice.VolkanModeSetting? = null
    var motorSpeed: VolkanThermostatDevice.VolkanFanSetting? = null
    /**
     * Read with getDouble, so an integer such as 22 becomes 22.0. equal then compares these Double
     * values.
     */
    var setpoint: Double? = null
    var scenario: VolkanThermostatDevice.VolkanScenario? = null

    companion object {
        const val DEVICE_STATE_JSON_KEY = "device_state"
        const val IS_ON_JSON_KEY = "is_on"
        const val MODE_JSON_KEY = "mode"
        const val FAN_JSON_KEY = "motor_speed"
        const val SETPOINT_JSON_KEY = "set_point"
        const val SCENARIO_JSON_KEY = "scenario"
    }

    /**
     * Builds the action for HomeDeviceType.SEDNA_THERMOSTAT from a bare settings object. Ids and
     * the MAC go to the superclass.
     */
    constructor(id: Long, bindId: Long, deviceMac: String, deviceEvents: JSONObject) : super(
        id,
        bindId,
        deviceMac,
        HomeDeviceType.SEDNA_THERMOSTAT
    ) {
        isCorrectMessage = false

        // An "off" action is complete on its own; otherwise every setting must be present
        if (deviceEvents.has(IS_ON_JSON_KEY)) {
            // getBoolean throws a JSONException for anything but a boolean or the text "true" or
            // "false", so a malformed flag aborts construction.
            isOn = deviceEvents.getBoolean(IS_ON_JSON_KEY)
            if (isOn != null && !isOn!!) {
                isCorrectMessage = true
            }
        }

        // A missing "is_on" is treated like on. Mode, motor speed, scenario and setpoint are then
        // all required, and any absent one leaves isCorrectMessage false.
        if (isOn == null || isOn!!) {
            isCorrectMessage = true
            if (deviceEvents.has(MODE_JSON_KEY)) {
                // A non-numeric "mode" makes getInt throw, so construction fails rather than
                // leaving the action incomplete.
                mode = VolkanThermostatDevice.VolkanModeSetting.fromClientValue(deviceEvents.getInt(MODE_JSON_KEY))
            } else {
                isCorrectMessage = false
            }
            if (deviceEvents.has(FAN_JSON_KEY)) {
                motorSpeed = VolkanThermostatDevice.VolkanFanSetting.fromInt(deviceEvents.getInt(FAN_JSON_KEY))
            } else {
                isCorrectMessage = false
            }
            if (deviceEvents.has(SCENARIO_JSON_KEY)) {
                scenario = VolkanThermostatDevice.VolkanScenario.fromClientValue(deviceEvents.getInt(SCENARIO_JSON_KEY))
            } else {
                isCorrectMessage = false
            }
            if (deviceEvents.has(SETPOINT_JSON_KEY)) {
                setpoint = deviceEvents.getDouble(SETPOINT_JSON_KEY)
            } else {
                isCorrectMessage = false
            }
        }
    }

    /**
     * Reads the toJson form. Without a "device_state" object, the action is incomplete and every
     * setting stays null.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_STATE_JSON_KEY)) {
            isCorrectMessage = false
            val deviceState = jsonObject.getJSONObject(DEVICE_STATE_JSON_KEY)
            if (deviceState.has(IS_ON_JSON_KEY)) {
                isOn = deviceState.getBoolean(IS_ON_JSON_KEY)
                if (isOn != null && !isOn!!) {
                    isCorrectMessage = true
                }
            }

            // Worked case: {"is_on": true, "mode": 1, "set_point": 22} sets mode and setpoint but
            // lacks "motor_speed" and "scenario", so isCorrectMessage ends false.
            if (isOn == null || isOn!!) {
                isCorrectMessage = true
                if (deviceState.has(MODE_JSON_KEY)) {
                    mode = VolkanThermostatDevice.VolkanModeSetting.fromClientValue(deviceState.getInt(MODE_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }
                if (deviceState.has(FAN_JSON_KEY)) {
                    motorSpeed = VolkanThermostatDevice.VolkanFanSetting.fromInt(deviceState.getInt(FAN_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }
                if (deviceState.has(SCENARIO_JSON_KEY)) {
                    scenario = VolkanThermostatDevice.VolkanScenario.fromClientValue(deviceState.getInt(SCENARIO_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }
                if (deviceState.has(SETPOINT_JSON_KEY)) {
                    setpoint = deviceState.getDouble(SETPOINT_JSON_KEY)
                } else {
                    isCorrectMessage = false
                }
            }
        } else {
            isCorrectMessage = false
        }
    }

    /**
     * Null fields are skipped. An off action with nothing else set writes device_state {"is_on":
     * false}, which the JSON constructor then reads as complete.
     */
    override fun toJson(): JSONObject {
        val json = super.toJson()

        val deviceState = JSONObject()
        if (isOn != null) {
            deviceState.put(IS_ON_JSON_KEY, isOn)
        }
        if (mode != null) {
            deviceState.put(MODE_JSON_KEY, mode?.clientValue)
        }

        if (motorSpeed != null) {
            deviceState.put(FAN_JSON_KEY, motorSpeed?.value)
        }

        if (setpoint != null) {
            deviceState.put(SETPOINT_JSON_KEY, setpoint)
        }

        if (scenario != null) {
            deviceState.put(SCENARIO_JSON_KEY, scenario?.clientValue)
        }

        // "device_state" is added even when it is empty, so reading the output back always takes
        // the parsing branch.
        json.put(DEVICE_STATE_JSON_KEY, deviceState)
        return json

    }

    /**
     * Base equality and type must match first. isOn must match exactly, so null and false differ.
     * When both are off, mode, motor speed, setpoint and scenario are not compared.
     */
    override fun equal(other: AutomationAction): Boolean {
        val equal = super.equal(other)
        if (!equal) return equal
        if (this.type != other.type) {
            return false
        } else {
            // The cast follows the type check. Another class with the same type would throw
            // ClassCastException here.
            other as VolkanAutomationAction
            if (this.isOn != other.isOn) {
                return false
            } else if (isOn == null || isOn == true) {
                if (this.mode != other.mode) {
                    return false
                } else if (this.motorSpeed != other.motorSpeed) {
                    return false
                } else if (this.setpoint != other.setpoint) {
                    return false
                } else if (this.scenario != other.scenario) {
                    return false
                }
            }
        }
        return true
    }
}
