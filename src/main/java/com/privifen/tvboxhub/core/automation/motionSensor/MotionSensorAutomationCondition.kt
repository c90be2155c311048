/*
 * Holds the motion, critical-battery and power-plug parts of a motion device's automation
 * condition and converts them to and from JSON. The first constructor reads a bare events object
 * alongside the identifiers. The second reads the same keys from a nested device_events entry of a
 * full condition object. Both mark isCorrectMessage true only when at least one of the three keys
 * is found. toJson writes the fields back under device_events, and equal compares them after the
 * base comparison.
 */
package com.privifen.tvboxhub.core.automation.motionSensor

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.automation.doorSensor.PluggedInOutEvent
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class MotionSensorAutomationCondition : DeviceAutomationCondition {
    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
        const val STATE_JSON_KEY = "state"
        const val CRITICAL_BATTERY_LEVEL_JSON_KEY = "critical_battery"
        const val POWER_ENABLED_JSON_KEY = "power_enable"
    }

    var motionEvent: MotionSensorAutomationEventType? = null
    var criticalBatteryLevel: Boolean? = null
    var pluggedState: PluggedInOutEvent? = null


    constructor(id: Long, bindId: Long, deviceMac: String, deviceEvents: JSONObject) : super(
        id,
        bindId,
        deviceMac,
        HomeDeviceType.MOTION
    ) {
        // Starts false and turns true once any of the three keys is read, so {} or an object with
        // only unrelated keys is marked incorrect.
        isCorrectMessage = false

        if(deviceEvents.has(STATE_JSON_KEY)) {
            // The value is cast rather than read with getInt, so it must already be stored as an
            // Int; a string such as "1" throws ClassCastException.
            val rawState = deviceEvents[STATE_JSON_KEY] as Int

            motionEvent = MotionSensorAutomationEventType.fromValue(rawState)
            isCorrectMessage = true
        }
        if(deviceEvents.has(CRITICAL_BATTERY_LEVEL_JSON_KEY)) {
            // Any positive integer means critical, so 3 gives true while 0 or -1 gives false.
            criticalBatteryLevel = deviceEvents.getInt(CRITICAL_BATTERY_LEVEL_JSON_KEY) > 0
            isCorrectMessage = true
        }
        if(deviceEvents.has(POWER_ENABLED_JSON_KEY)) {
            pluggedState = PluggedInOutEvent.fromValue(deviceEvents.getInt(POWER_ENABLED_JSON_KEY))
            isCorrectMessage = true
        }
    }

    constructor(jsonObject: JSONObject): super(jsonObject) {
        if(jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val data = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            // Cleared before the key checks so only a recognized key inside device_events can mark
            // the condition correct.
            isCorrectMessage = false

            if(data.has(STATE_JSON_KEY)) {
                motionEvent = MotionSensorAutomationEventType.fromValue(data.getInt(
                    STATE_JSON_KEY))
                isCorrectMessage = true
            }
            if(data.has(CRITICAL_BATTERY_LEVEL_JSON_KEY)) {
                criticalBatteryLevel = data.getInt(CRITICAL_BATTERY_LEVEL_JSON_KEY) > 0
                isCorrectMessage = true
            }
            if(data.has(POWER_ENABLED_JSON_KEY)) {
                pluggedState = PluggedInOutEvent.fromValue(data.getInt(POWER_ENABLED_JSON_KEY))
                isCorrectMessage = true
            }
        } else {
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        val deviceEvents = JSONObject()

        if(motionEvent != null) {
            deviceEvents.put(STATE_JSON_KEY, motionEvent!!.value)
        }
        if(pluggedState != null) {
            deviceEvents.put(POWER_ENABLED_JSON_KEY, pluggedState!!.value)
        }
        // Only true is written, as 1; false and null both leave the key out, so a stored false
        // reads back as null.
        if(criticalBatteryLevel != null && criticalBatteryLevel == true) {
            deviceEvents.put(CRITICAL_BATTERY_LEVEL_JSON_KEY, 1)
        }
        // device_events is always added, even when empty, and an empty one parses back as an
        // incorrect message.
        json.put(DEVICE_EVENTS_JSON_KEY, deviceEvents)

        return json
    }

    override fun equal(other: AutomationCondition): Boolean {
        if(!super.equal(other)) {
            return false
        }
        // Unchecked cast: throws ClassCastException if other is not this class, so it must stay
        // after the base check.
        other as MotionSensorAutomationCondition

        if(motionEvent != other.motionEvent) {
            return false
        }
        if(pluggedState != other.pluggedState) {
            return false
        }
        if(criticalBatteryLevel != other.criticalBatteryLevel) {
            return false
        }
        return true
    }
}
