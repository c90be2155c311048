/*
 * Models an evaporative cooler condition. Each of power, fan and pump is an optional integer code,
 * mapped through the event-type enums. Raw device events are read directly, and stored JSON is
 * read from under "device_events". The message counts as correct when at least one of the three
 * keys is present. toJson writes back the enum codes of the fields that are set.
 */
package com.privifen.tvboxhub.core.automation.cooler

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class CoolerAutomationCondition : DeviceAutomationCondition {
    companion object {
        const val POWER_JSON_KEY = "power"
        const val FAN_JSON_KEY = "fan"
        const val PUMP_JSON_KEY = "pump"
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
    }

    var power: CoolerAutomationEventType? = null
    var fan: CoolerFanAutomationEventType? = null
    var pump: CoolerAutomationEventType? = null

    constructor(id: Long,
                automationId: Long,
                deviceMac: String,
                deviceEvents: JSONObject)
            : super(id, automationId, deviceMac, HomeDeviceType.EVAPORATE_COOLER) {
        // The flag starts false so that an events object with none of the three keys stays marked
        // incorrect.
        isCorrectMessage = false

        if (deviceEvents.has(POWER_JSON_KEY)) {
            // The power value is cast straight to Int, so it has to be a JSON integer here. Fan
            // and pump go through getInt instead.
            val powerInt = deviceEvents[POWER_JSON_KEY] as Int
            // An unmapped code is kept as UNKNOWN rather than rejected. For example, power 5
            // becomes UNKNOWN and the message still counts as correct.
            power = CoolerAutomationEventType.fromValue(powerInt)
            isCorrectMessage = true
        }

        if (deviceEvents.has(FAN_JSON_KEY)) {
            val fanInt = deviceEvents.getInt(FAN_JSON_KEY)
            fan = CoolerFanAutomationEventType.fromValue(fanInt)
            isCorrectMessage = true
        }

        if (deviceEvents.has(PUMP_JSON_KEY)) {
            val pumpInt = deviceEvents.getInt(PUMP_JSON_KEY)
            pump = CoolerAutomationEventType.fromValue(pumpInt)
            isCorrectMessage = true
        }
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceEvents = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            // The flag is reset here, so it ends true only if one of the keys below is found.
            isCorrectMessage = false

            if (deviceEvents.has(POWER_JSON_KEY)) {
                val powerInt = deviceEvents.getInt(POWER_JSON_KEY)
                power = CoolerAutomationEventType.fromValue(powerInt)
                isCorrectMessage = true
            }

            if (deviceEvents.has(PUMP_JSON_KEY)) {
                val pumpInt = deviceEvents.getInt(PUMP_JSON_KEY)
                pump = CoolerAutomationEventType.fromValue(pumpInt)
                isCorrectMessage = true
            }

            if (deviceEvents.has(FAN_JSON_KEY)) {
                val fanInt = deviceEvents.getInt(FAN_JSON_KEY)
                fan = CoolerFanAutomationEventType.fromValue(fanInt)
                isCorrectMessage = true
            }
        } else {
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val jsonData = super.toJson()

        val eventsJson = JSONObject()
        // Null fields are left out. An UNKNOWN field writes -1, which fromValue reads back as
        // UNKNOWN.
        power?.let { eventsJson.put(POWER_JSON_KEY, it.value) }
        fan?.let { eventsJson.put(FAN_JSON_KEY, it.value) }
        pump?.let { eventsJson.put(PUMP_JSON_KEY, it.value) }

        jsonData.put(DEVICE_EVENTS_JSON_KEY, eventsJson)

        return jsonData
    }

    override fun equal(other: AutomationCondition): Boolean {
        var result = super.equal(other)
        if (!result) return result

        val cooler = other as CoolerAutomationCondition

        // Fields are compared directly, so null matches only null. A missing pump differs from
        // pump OFF.
        if (power != cooler.power) return false
        if (pump != cooler.pump) return false
        if (fan != cooler.fan) return false

        return true
    }
}
