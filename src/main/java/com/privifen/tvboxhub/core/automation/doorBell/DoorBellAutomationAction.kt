/*
 * Carries the door bell state that an automation action should set, and converts it to and from
 * JSON. The event constructor reads a top-level "state" from a raw event. The stored-form
 * constructor reads it from the nested "device_state" object that toJson writes, so the two JSON
 * shapes differ and must not be swapped. isCorrectMessage, inherited from the base class, records
 * whether a state was found.
 */
package com.privifen.tvboxhub.core.automation.doorBell

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class DoorBellAutomationAction : DeviceAutomationAction {
    var state: DoorBellAutomationEventType? = null

    companion object {
        const val DEVICE_STATE_JSON_KEY = "device_state"
    }

    constructor(id: Long, bindId: Long, deviceMac: String, eventJson: JSONObject) : super(
        id,
        bindId,
        deviceMac,
        HomeDeviceType.DOOR_BELL
    ) {
        isCorrectMessage = false
        eventJson.let {
            if (it.has("state")) {
                // fromValue never returns null, so any numeric state, even an unknown one such as
                // 9, becomes UNKNOWN and still marks the message correct.
                state = it.getInt("state").let { state -> DoorBellAutomationEventType.fromValue(state) }
                isCorrectMessage = true
            }
        }
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        jsonObject.let {
            // isCorrectMessage is reset only when device_state is present; otherwise the value set
            // by super(jsonObject) stands.
            if (it.has(DEVICE_STATE_JSON_KEY)) {
                isCorrectMessage = false
                it.getJSONObject(DEVICE_STATE_JSON_KEY).apply {
                    if (has("state")) {
                        state = getInt("state").let { state -> DoorBellAutomationEventType.fromValue(state) }
                        isCorrectMessage = true
                    }
                }
            }
        }
    }

    /**
     * device_state is always written, as an empty object when state is null, and reading that back
     * leaves isCorrectMessage false.
     */
    override fun toJson(): JSONObject {
        return super.toJson().apply {
            JSONObject().apply {
                state?.let { put("state", it.value) }
            }.let {
                put(DEVICE_STATE_JSON_KEY, it)
            }
        }
    }

    override fun equal(other: AutomationAction): Boolean {
        if (!super.equal(other))
            return false

        if (type != other.type)
            return false

        // An action of another class that already matched the base fields and type counts as equal
        // without its state being compared.
        if (other !is DoorBellAutomationAction)
            return true

        if (state != other.state)
            return false

        return true
    }
}
