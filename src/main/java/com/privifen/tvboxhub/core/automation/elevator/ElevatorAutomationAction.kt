/*
 * Holds the elevator-switch state that an automation action sets, and moves it to and from JSON
 * under "device_state"/"state1". One constructor builds it from raw event JSON for a given device,
 * and the other builds it from a stored action object. toJson writes the form that the second
 * constructor reads back. equal compares the parsed state after the base fields.
 */
package com.privifen.tvboxhub.core.automation.elevator

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class ElevatorAutomationAction : DeviceAutomationAction {

    /**
     * Stays null until a "state1" key is parsed; codes outside 0..2 become UNKNOWN instead of
     * failing.
     */
    var state1: ElevatorEventType? = null

    constructor(
        id: Long,
        bindId: Long,
        deviceMac: String,
        eventJson: JSONObject,
    ) : super(id, bindId, deviceMac, HomeDeviceType.ELEVATOR_SWITCH) {
        // isCorrectMessage starts false and becomes true only when "state1" is present, whatever its
        // value.
        isCorrectMessage = false
        if (eventJson.has("state1")) {
            // getInt throws JSONException when the value can't be read as an int.
            state1 = ElevatorEventType.fromValue(
                eventJson.getInt("state1")
            )
            isCorrectMessage = true
        }
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        // Without "device_state", isCorrectMessage keeps whatever the super constructor set.
        if (jsonObject.has("device_state")) {
            val deviceState = jsonObject.getJSONObject(
                "device_state"
            )
            isCorrectMessage = false
            if (deviceState.has("state1")) {
                state1 = ElevatorEventType.fromValue(
                    deviceState.getInt("state1")
                )
                isCorrectMessage = true
            }
        }
    }

    /**
     * "device_state" is written even when state1 is null, as an empty object; read back by the
     * JSON constructor, that yields isCorrectMessage = false.
     */
    override fun toJson(): JSONObject {
        val jsonObject = super.toJson()
        val deviceEvents = JSONObject()
        state1?.let { deviceEvents.put("state1", it.value) }
        jsonObject.put("device_state", deviceEvents)
        return jsonObject
    }

    override fun equal(other: AutomationAction): Boolean {
        if (!super.equal(other)) return false
        // A mismatched type returns false before the cast below is reached.
        if (type != other.type) return false
        other as ElevatorAutomationAction
        return state1 == other.state1
    }

}
