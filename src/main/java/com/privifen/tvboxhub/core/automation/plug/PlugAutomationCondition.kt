/*
 * Models an automation condition that matches a smart plug state, read from and written to a
 * device_events object holding a state number. The JSON constructor and the MAC-based constructor
 * both parse that number through PlugAutomationEventType.fromValue and clear isCorrectMessage when
 * it is missing; toJson writes the same layout back.
 */
package com.privifen.tvboxhub.core.automation.plug

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class PlugAutomationCondition : DeviceAutomationCondition {

    var plugEvent: PlugAutomationEventType? = null

    /**
     * Reads device_events, not the device_state key the plug action uses, so action and condition
     * JSON are not interchangeable.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceEvents = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)

            if (deviceEvents.has(STATE_JSON_KEY)) {
                plugEvent = PlugAutomationEventType.fromValue(deviceEvents.getInt(STATE_JSON_KEY))
            } else {
                isCorrectMessage = false
            }
        } else {
            isCorrectMessage = false
        }
    }

    constructor(id: Long, bindId: Long, deviceMac: String, deviceEvents: JSONObject) :
            super(id, bindId, deviceMac, HomeDeviceType.PLUG) {
        if (deviceEvents.has(STATE_JSON_KEY)) {
            plugEvent = PlugAutomationEventType.fromValue(deviceEvents[STATE_JSON_KEY] as Int)
        } else {
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val jsonObject = super.toJson()
        val deviceEvents = JSONObject()
        // A null plugEvent leaves the state object empty, since org.json drops keys put with a
        // null value.
        deviceEvents.put(STATE_JSON_KEY, plugEvent?.value)
        jsonObject.put(DEVICE_EVENTS_JSON_KEY, deviceEvents)

        return jsonObject
    }

    override fun equal(other: AutomationCondition): Boolean {
        if (!super.equal(other))
            return false

        return plugEvent == (other as PlugAutomationCondition).plugEvent
    }

    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
        const val STATE_JSON_KEY = "state"
    }
}
