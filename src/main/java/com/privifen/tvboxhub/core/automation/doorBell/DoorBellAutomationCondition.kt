/*
 * Holds the door bell state that an automation condition waits for, rebuilt from a stored JSON
 * object and written back in the same shape. The state sits in the nested "device_events" object,
 * and equal compares it only after the base comparison has passed.
 */
package com.privifen.tvboxhub.core.automation.doorBell

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import org.json.JSONObject

class DoorBellAutomationCondition : DeviceAutomationCondition {
    var state: DoorBellAutomationEventType? = null

    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        jsonObject.let {
            // isCorrectMessage is reset only when device_events is present; otherwise super's value
            // is kept.
            if (it.has(DEVICE_EVENTS_JSON_KEY)) {
                it.getJSONObject(DEVICE_EVENTS_JSON_KEY).let { deviceEvents ->
                    isCorrectMessage = false
                    if (deviceEvents.has("state")) {
                        // getInt accepts numeric strings and throws a JSONException for
                        // non-numeric values, while unknown codes such as 5 map to UNKNOWN.
                        state = deviceEvents.getInt("state")
                            .let { state -> DoorBellAutomationEventType.fromValue(state) }
                        isCorrectMessage = true
                    }
                }
            }
        }
    }

    /**
     * device_events is always written, empty when state is null; parsing that back gives
     * isCorrectMessage false.
     */
    override fun toJson(): JSONObject {
        return super.toJson().apply {
            JSONObject().apply {
                state?.let { put("state", it.value) }
            }.let {
                put(DEVICE_EVENTS_JSON_KEY, it)
            }
        }
    }

    override fun equal(other: AutomationCondition): Boolean {
        if (!super.equal(other))
            return false
        // A condition of any other class that passed the base check is treated as equal regardless
        // of state.
        if (other !is DoorBellAutomationCondition)
            return true

        if (state != other.state)
            return false

        return true
    }
}
