/*
 * Parses the elevator state that an automation condition waits for from the "device_events" object
 * of stored JSON, and writes it back in the same shape, so toJson output can feed the constructor.
 * equal adds the state comparison to the base check.
 */
package com.privifen.tvboxhub.core.automation.elevator

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import org.json.JSONObject

class ElevatorAutomationCondition(jsonObject: JSONObject) :
    DeviceAutomationCondition(jsonObject) {

    var state1: ElevatorEventType? = null

    init {
        // Without "device_events", isCorrectMessage keeps whatever the super constructor set.
        if (jsonObject.has("device_events")) {
            val deviceEvents = jsonObject.getJSONObject(
                "device_events"
            )

            isCorrectMessage = false
            // For example, {"device_events":{"state1":1}} gives CALL and a valid condition, while
            // {"device_events":{}} gives an invalid one.
            if (deviceEvents.has("state1")) {
                state1 = ElevatorEventType.fromValue(deviceEvents.getInt("state1"))
                isCorrectMessage = true
            }
        }
    }

    override fun toJson(): JSONObject {
        val jsonObject = super.toJson()
        val deviceEvents = JSONObject()
        state1?.let { deviceEvents.put("state1", it.value) }
        // Written even when state1 is null, as an empty object.
        jsonObject.put("device_events", deviceEvents)
        return jsonObject
    }

    override fun equal(other: AutomationCondition): Boolean {
        if (!super.equal(other)) return false
        other as ElevatorAutomationCondition
        // Two conditions that both lack state1 compare equal here.
        return state1 == other.state1
    }

}
