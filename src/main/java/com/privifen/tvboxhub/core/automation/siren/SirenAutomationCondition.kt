/*
 * Holds a siren automation trigger that can watch the alarm state, the power connection, or both,
 * read from a bare events object or from a stored condition whose events sit under
 * "device_events". Each constructor counts the keys it found and clears isCorrectMessage only when
 * there are none, so one event alone is enough. toJson rebuilds the nested object and equal adds
 * both events to the base comparison.
 */
package com.privifen.tvboxhub.core.automation.siren

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import org.json.JSONObject

class SirenAutomationCondition : DeviceAutomationCondition {
    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
        const val STATE_JSON_KEY = "state"
        const val PLUGGING_JSON_KEY = "power_enable"
    }

    var alarmingEvent: SirenAutomationEventType? = null
    var pluggingEvent: SirenAutomationPowerEvent? = null

    constructor(
        id: Long, bindId: Long,
        deviceMac: String, deviceEvents: JSONObject
    ) : super(id, bindId, deviceMac, HomeDeviceType.SIREN) {

        // Counts recognised keys: {"power_enable": 1} gives 1 and a valid condition with only
        // pluggingEvent set, while {} leaves 0.
        var key = 0

        if (deviceEvents.has(STATE_JSON_KEY)) {
            alarmingEvent = SirenAutomationEventType.fromValue(deviceEvents[STATE_JSON_KEY] as Int)
            key++
        }

        if (deviceEvents.has(PLUGGING_JSON_KEY)) {
            pluggingEvent = SirenAutomationPowerEvent.fromValue(deviceEvents[PLUGGING_JSON_KEY] as Int)
            key++
        }

        if (key == 0) {
            isCorrectMessage = false
        }
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceEvents = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)

            var key = 0

            if (deviceEvents.has(STATE_JSON_KEY)) {
                alarmingEvent =
                    SirenAutomationEventType.fromValue(deviceEvents.getInt(STATE_JSON_KEY))
                key++
            }

            if (deviceEvents.has(PLUGGING_JSON_KEY)) {
                pluggingEvent =
                    SirenAutomationPowerEvent.fromValue(deviceEvents.getInt(PLUGGING_JSON_KEY))
                key++
            }

            if (key == 0) {
                isCorrectMessage = false
            }
        } else {
            // A stored condition without the events object is marked incorrect whatever the base
            // constructor read.
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val toJson = super.toJson()

        val jsonObject = JSONObject()
        jsonObject.put(STATE_JSON_KEY, alarmingEvent?.value)
        // A null event puts null, which org.json drops, so only the watched events reach the
        // output.
        jsonObject.put(PLUGGING_JSON_KEY, pluggingEvent?.value)
        toJson.put(DEVICE_EVENTS_JSON_KEY, jsonObject)

        return toJson
    }

    override fun equal(other: AutomationCondition): Boolean {
        val equal = super.equal(other)

        if (!equal) {
            return equal
        }

        val cond = other as SirenAutomationCondition

        // Both events must match; an event left unset on both sides counts as equal.
        return  alarmingEvent == cond.alarmingEvent && pluggingEvent == cond.pluggingEvent
    }
}
