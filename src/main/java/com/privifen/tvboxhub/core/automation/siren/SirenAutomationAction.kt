/*
 * Holds a siren automation action whose one setting is the alarm state, read either from a bare
 * events object or from a stored action that nests it under "device_state". Both constructors
 * clear isCorrectMessage when the state is missing, toJson writes the nested form the JSON
 * constructor reads back, and equal adds the state to the base comparison.
 */
package com.privifen.tvboxhub.core.automation.siren

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import org.json.JSONObject

class SirenAutomationAction : DeviceAutomationAction {
    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_state"
        const val STATE_JSON_KEY = "state"
    }

    var alarmingEvent: SirenAutomationEventType? = null

    constructor(
        id: Long, bindId: Long,
        deviceMac: String, deviceEvents: JSONObject
    ) : super(id, bindId, deviceMac, HomeDeviceType.SIREN) {

        if (deviceEvents.has(STATE_JSON_KEY)) {
            // The cast needs the value to be an Int already, with none of the conversion getInt
            // would do; numbers other than 0 and 1 become UNKNOWN, not null.
            alarmingEvent = SirenAutomationEventType.fromValue(deviceEvents[STATE_JSON_KEY] as Int)
        } else {
            isCorrectMessage = false
        }
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceState = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)

            if (deviceState.has(STATE_JSON_KEY)) {
                alarmingEvent = SirenAutomationEventType.fromValue(deviceState.getInt(STATE_JSON_KEY))
            } else {
                isCorrectMessage = false
            }
        } else {
            isCorrectMessage = false

        }
    }

    override fun toJson(): JSONObject {
        val toJson = super.toJson()

        val jsonObject = JSONObject()
        // Putting null makes org.json drop the key, so an unset alarmingEvent leaves "state" out
        // of the nested object.
        jsonObject.put(STATE_JSON_KEY, alarmingEvent?.value)
        toJson.put(DEVICE_EVENTS_JSON_KEY, jsonObject)

        return toJson
    }

    override fun equal(other: AutomationAction): Boolean {
        val equal = super.equal(other)

        if (!equal) {
            return equal
        }

        if (type != other.type) {
            return false
        }

        val cond = other as SirenAutomationAction

        return alarmingEvent == cond.alarmingEvent
    }
}
