/*
 * Models a thermostat automation condition that compares a temperature against a threshold. Both
 * constructors read a "temperature" object that holds an integer "value" and a "comparison" code.
 * The first reads it from a bare events object, the second from the "device_events" object of a
 * stored JSON. Any missing level clears the inherited isCorrectMessage. toJson writes the same
 * nested layout, and equal adds temperature and comparison to the base check.
 */
package com.privifen.tvboxhub.core.automation.thermostat

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.utility.Utilities.Comparison

import org.json.JSONObject

/**
 * Unlike the action classes here, the device type is a constructor argument rather than a fixed
 * value.
 */
class ThermostatAutomationCondition : DeviceAutomationCondition {

    /**
     * Whole degrees only. getInt truncates a numeric JSON value such as 21.7 to 21.
     */
    var temperature: Int? = null
    var comparison: Comparison? = null

    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
        const val TEMPERATURE_JSON_KEY = "temperature"
        const val TEMPERATURE_VALUE_JSON_KEY = "value"
        const val TEMPERATURE_COMPARISON_JSON_KEY = "comparison"
    }

    /**
     * This constructor only ever clears isCorrectMessage, so a valid result depends on the base
     * class having left it true.
     */
    constructor(id: Long, bindId: Long, deviceMac: String, deviceType: HomeDeviceType, deviceEvents: JSONObject) :
            super(id, bindId, deviceMac, deviceType) {
        if (deviceEvents.has(TEMPERATURE_JSON_KEY)) {
            val temperatureJson = deviceEvents.getJSONObject(TEMPERATURE_JSON_KEY)
            if (temperatureJson.has(TEMPERATURE_VALUE_JSON_KEY)) {
                this.temperature = temperatureJson.getInt(TEMPERATURE_VALUE_JSON_KEY)
            } else {
                isCorrectMessage = false
            }
            if (temperatureJson.has(TEMPERATURE_COMPARISON_JSON_KEY)) {
                // Unlike the value, the comparison code is read with get and cast to Int. A
                // string, or a decimal such as 1.0, therefore throws ClassCastException instead of
                // being converted.
                this.comparison = Comparison.fromValue(temperatureJson.get(TEMPERATURE_COMPARISON_JSON_KEY) as Int)
            } else {
                isCorrectMessage = false
            }
        } else {
            isCorrectMessage = false
        }
    }

    /**
     * Reads the form toJson produces, where the temperature object is nested under
     * "device_events".
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceEvents = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)

            if (deviceEvents.has(TEMPERATURE_JSON_KEY)) {
                val temperatureJson = deviceEvents.getJSONObject(TEMPERATURE_JSON_KEY)
                if (temperatureJson.has(TEMPERATURE_VALUE_JSON_KEY)) {
                    this.temperature = temperatureJson.getInt(TEMPERATURE_VALUE_JSON_KEY)
                } else {
                    isCorrectMessage = false
                }
                if (temperatureJson.has(TEMPERATURE_COMPARISON_JSON_KEY)) {
                    this.comparison = Comparison.fromValue(temperatureJson.get(TEMPERATURE_COMPARISON_JSON_KEY) as Int)
                } else {
                    isCorrectMessage = false
                }
            } else {
                isCorrectMessage = false
            }
        } else {
            isCorrectMessage = false
        }
    }

    /**
     * The temperature object is always written. JSONObject.put with a null value removes the key,
     * so a missing temperature or comparison is simply absent from the output.
     */
    override fun toJson(): JSONObject {
        val json = super.toJson()

        val deviceEvents = JSONObject()

        val temperatureJSON = JSONObject()
        temperatureJSON.put(TEMPERATURE_VALUE_JSON_KEY, temperature)
        temperatureJSON.put(TEMPERATURE_COMPARISON_JSON_KEY, comparison?.value)

        deviceEvents.put(TEMPERATURE_JSON_KEY, temperatureJSON)
        json.put(DEVICE_EVENTS_JSON_KEY, deviceEvents)

        return json
    }

    /**
     * The cast runs once base equality holds. If other is a different class, it throws
     * ClassCastException. Both fields compare with null equal only to null.
     */
    override fun equal(other: AutomationCondition): Boolean {
        val equal = super.equal(other)
        if (!equal) return equal
        other as ThermostatAutomationCondition

        if (this.temperature != other.temperature) {
            return false
        } else if (this.comparison != other.comparison) {
            return false
        }

        return true
    }

}
