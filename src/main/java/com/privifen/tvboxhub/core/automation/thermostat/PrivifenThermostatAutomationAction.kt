/*
 * Parses, serializes and compares the desired state a Privifen thermostat should take in an
 * automation step. Two constructors fill the same nullable fields. One reads a bare settings
 * object passed along with ids and a MAC, the other reads a stored JSON whose settings sit under
 * "device_state". Both apply one completeness rule and record the result in the inherited
 * isCorrectMessage. toJson writes the non-null fields back under "device_state" in the layout the
 * JSON constructor reads, and equal compares the settings only when the power state is on or
 * unknown.
 */
package com.privifen.tvboxhub.core.automation.thermostat

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode

import org.json.JSONObject

/**
 * Desired thermostat state for an automation step. A null field means its key was absent.
 * isCorrectMessage tells whether the settings form a complete command.
 */
class PrivifenThermostatAutomationAction: DeviceAutomationAction {

    /**
     * Null when "is_on" was absent. equal and both parsers treat that like on, so the other four
     * settings then matter.
     */
    var isOn: Boolean? = null
    /**
     * Mode and fan are enum values that fromValue builds from JSON integers, and toJson writes
     * back their value property.
     */
    var mode: Mode? = null
    var fan: FanSetting? = null
    /**
     * Read with getDouble, so an integer in the JSON such as 22 is stored as 22.0.
     */
    var setpoint: Double? = null
    var isTurbo: Boolean? = null

    companion object {
        const val DEVICE_STATE_JSON_KEY = "device_state"
        const val IS_ON_JSON_KEY = "is_on"
        const val MODE_JSON_KEY = "mode_setting"
        const val FAN_JSON_KEY = "fan_setting"
        const val SETPOINT_JSON_KEY = "set_point"
        const val TURBO_SETTING_JSON_KEY = "turbo_setting"

    }

    constructor(id: Long, bindId: Long, deviceMac: String, deviceEvents: JSONObject) : super(
        id,
        bindId,
        deviceMac,
        HomeDeviceType.PRIVIFEN_THERMOSTAT
    ) {
        isCorrectMessage = false

        // An "off" action is complete on its own; otherwise every setting must be present
        if (deviceEvents.has(IS_ON_JSON_KEY)) {
            // getBoolean throws a JSONException when the value is neither a boolean nor the text
            // "true" or "false", so a malformed flag aborts construction instead of marking the
            // action incomplete.
            isOn = deviceEvents.getBoolean(IS_ON_JSON_KEY)
            if (isOn != null && !isOn!!) {
                isCorrectMessage = true
            }
        }

        // A missing "is_on" is treated like on, so all four settings are then required.
        // isCorrectMessage is set true first and each absent key clears it. A later present key
        // never restores it.
        if (isOn == null || isOn!!) {
            isCorrectMessage = true
            if (deviceEvents.has(MODE_JSON_KEY)) {
                // A non-numeric "mode_setting" makes getInt throw, so construction fails rather
                // than continuing.
                mode = Mode.fromValue(deviceEvents.getInt(MODE_JSON_KEY))
            } else {
                isCorrectMessage = false
            }
            if (deviceEvents.has(FAN_JSON_KEY)) {
                fan = FanSetting.fromValue(deviceEvents.getInt(FAN_JSON_KEY))
            } else {
                isCorrectMessage = false
            }
            if (deviceEvents.has(TURBO_SETTING_JSON_KEY)) {
                isTurbo = deviceEvents.getBoolean(TURBO_SETTING_JSON_KEY)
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
     * Base fields come from the superclass constructor, and the thermostat settings are read one
     * level deeper, from the nested "device_state" object.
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

            // Same rule as the other constructor, applied to the nested object. When "is_on" is
            // true or missing, mode, fan, turbo and setpoint must all be present.
            if (isOn == null || isOn!!) {
                isCorrectMessage = true
                if (deviceState.has(MODE_JSON_KEY)) {
                    mode = Mode.fromValue(deviceState.getInt(MODE_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }
                if (deviceState.has(FAN_JSON_KEY)) {
                    fan = FanSetting.fromValue(deviceState.getInt(FAN_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }
                if (deviceState.has(TURBO_SETTING_JSON_KEY)) {
                    isTurbo = deviceState.getBoolean(TURBO_SETTING_JSON_KEY)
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
            // Without a "device_state" object there are no settings, so every field stays null and
            // the action is marked incomplete.
            isCorrectMessage = false
        }
    }

    /**
     * Null fields are skipped, not written as null. For example, an action with isOn false and
     * nothing else set produces device_state {"is_on": false}.
     */
    override fun toJson(): JSONObject {
        val json = super.toJson()

        val deviceState = JSONObject()
        if (isOn != null) {
            deviceState.put(IS_ON_JSON_KEY, isOn)
        }
        if (mode != null) {
            deviceState.put(MODE_JSON_KEY, mode?.value)
        }

        if (fan != null) {
            deviceState.put(FAN_JSON_KEY, fan?.value)
        }

        if (setpoint != null) {
            deviceState.put(SETPOINT_JSON_KEY, setpoint)
        }

        if (isTurbo != null) {
            deviceState.put(TURBO_SETTING_JSON_KEY, isTurbo)
        }

        // "device_state" is added even when it is empty, so reading the output back takes the
        // branch that parses settings.
        json.put(DEVICE_STATE_JSON_KEY, deviceState)
        return json

    }

    /**
     * Base equality must hold first, then the type. isOn must match exactly, so null and false
     * differ. When both actions are off, the remaining settings are ignored, so two off actions
     * with different leftover setpoints count as equal.
     */
    override fun equal(other: AutomationAction): Boolean {
        val equal = super.equal(other)
        if (!equal) return equal
        if (this.type != other.type) {
            return false
        } else {
            // The cast runs after the type check. Another class reporting the same type would
            // throw ClassCastException here.
            other as PrivifenThermostatAutomationAction
            if (this.isOn != other.isOn) {
                return false
            } else if (isOn == null || isOn == true) {
                if (this.mode != other.mode) {
                    return false
                } else if (this.fan != other.fan) {
                    return false
                } else if (this.setpoint != other.setpoint) {
                    return false
                } else if (this.isTurbo != other.isTurbo) {
                    return false
                }
            }
        }
        return true
    }


}
