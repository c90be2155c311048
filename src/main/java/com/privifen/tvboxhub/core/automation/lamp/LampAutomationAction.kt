/*
 * Describes the per-pole states that an automation action sets on a lamp switch with one to four
 * poles, and converts them between JSON and fields. Both constructors fill state1..state4 from
 * whichever "stateN" keys are present, then set isCorrectMessage from the device type's pole
 * count. The JSON constructor reads the object that toJson writes, under the key held in
 * DEVICE_EVENTS_JSON_KEY. Single-pole switches use the plain "state" key, which both constructors
 * accept and toJson emits, and equal compares all four states after the base check.
 */
package com.privifen.tvboxhub.core.automation.lamp

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class LampAutomationAction : DeviceAutomationAction {

    /**
     * One nullable field per pole; null means the pole isn't set, and toJson then omits its key.
     */
    var state1: LampAutomationEventType? = null
    var state2: LampAutomationEventType? = null
    var state3: LampAutomationEventType? = null
    var state4: LampAutomationEventType? = null

    constructor(
        id: Long,
        bindId: Long,
        deviceMac: String,
        deviceType: HomeDeviceType,
        deviceEvents: JSONObject
    ) : super(id, bindId, deviceMac, deviceType) {
        // keys[i] records whether state(i+1) was found; the validity check below reads only the
        // entries within the pole count.
        val keys = booleanArrayOf(false, false, false, false)
        // "state1" takes priority; "state" is read only when "state1" is absent and the device is
        // single-pole.
        if (deviceEvents.has(STATE1_JSON_KEY)) {
            state1 = LampAutomationEventType.fromValue(deviceEvents.getInt(STATE1_JSON_KEY))
            keys[0] = true
        } else if (deviceEvents.has(STATE_JSON_KEY) &&
            deviceType == HomeDeviceType.SINGLE_POLE_SWITCH
        ) {
            state1 = LampAutomationEventType.fromValue(deviceEvents.getInt(STATE_JSON_KEY))
            keys[0] = true
        }
        // Poles beyond the device's count are still parsed and stored: a DPST given "state3" keeps
        // state3, and toJson writes it back, though it doesn't count toward validity.
        if (deviceEvents.has(STATE2_JSON_KEY)) {
            state2 = LampAutomationEventType.fromValue(deviceEvents.getInt(STATE2_JSON_KEY))
            keys[1] = true
        }
        if (deviceEvents.has(STATE3_JSON_KEY)) {
            state3 = LampAutomationEventType.fromValue(deviceEvents.getInt(STATE3_JSON_KEY))
            keys[2] = true
        }
        if (deviceEvents.has(STATE4_JSON_KEY)) {
            state4 = LampAutomationEventType.fromValue(deviceEvents.getInt(STATE4_JSON_KEY))
            keys[3] = true
        }

        // Valid when at least one state within the device's pole count is present. A DPST with
        // only "state3" is invalid. Other device types leave isCorrectMessage as the super
        // constructor set it.
        when (deviceType) {
            // For example, a THREE_POLE_SWITCH with only "state2" gives keys = [false, true,
            // false, false] and so is valid.
            HomeDeviceType.SINGLE_POLE_SWITCH -> isCorrectMessage = keys[0]
            HomeDeviceType.DPST -> isCorrectMessage = keys[0] || keys[1]
            HomeDeviceType.THREE_POLE_SWITCH -> isCorrectMessage = keys[0] || keys[1] || keys[2]
            HomeDeviceType.FOUR_POLE_SWITCH -> isCorrectMessage = keys[0] || keys[1] || keys[2] || keys[3]
            else -> {}
        }
    }

    /**
     * deviceType here is the value left by super(jsonObject); both the "state" fallback and the
     * pole check depend on it.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceState = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            val keys = booleanArrayOf(false, false, false, false)
            if (deviceState.has(STATE1_JSON_KEY)) {
                state1 = LampAutomationEventType.fromValue(deviceState.getInt(STATE1_JSON_KEY))
                keys[0] = true
            } else if (deviceState.has(STATE_JSON_KEY) &&
                deviceType == HomeDeviceType.SINGLE_POLE_SWITCH
            ) {
                state1 = LampAutomationEventType.fromValue(deviceState.getInt(STATE_JSON_KEY))
                keys[0] = true
            }
            if (deviceState.has(STATE2_JSON_KEY)) {
                state2 = LampAutomationEventType.fromValue(deviceState.getInt(STATE2_JSON_KEY))
                keys[1] = true
            }
            if (deviceState.has(STATE3_JSON_KEY)) {
                state3 = LampAutomationEventType.fromValue(deviceState.getInt(STATE3_JSON_KEY))
                keys[2] = true
            }
            if (deviceState.has(STATE4_JSON_KEY)) {
                state4 = LampAutomationEventType.fromValue(deviceState.getInt(STATE4_JSON_KEY))
                keys[3] = true
            }

            when (deviceType) {
                HomeDeviceType.SINGLE_POLE_SWITCH -> isCorrectMessage = keys[0]
                HomeDeviceType.DPST -> isCorrectMessage = keys[0] || keys[1]
                HomeDeviceType.THREE_POLE_SWITCH -> isCorrectMessage = keys[0] || keys[1] || keys[2]
                HomeDeviceType.FOUR_POLE_SWITCH -> isCorrectMessage = keys[0] || keys[1] || keys[2] || keys[3]
                else -> {}
            }
        } else {
            // Unlike the raw constructor, a missing events object makes the action invalid for
            // every device type.
            isCorrectMessage = false
        }
    }

    /**
     * Output round-trips through the JSON constructor: a single-pole action with state1 is written
     * as {"state": v} and read back into state1 through the "state" fallback.
     */
    override fun toJson(): JSONObject {
        val json = super.toJson()
        val deviceState = JSONObject()
        state1?.let {
            // Single-pole switches store their only state under the plain "state" key
            if (deviceType == HomeDeviceType.SINGLE_POLE_SWITCH) {
                deviceState.put(STATE_JSON_KEY, it.value)
            } else {
                deviceState.put(STATE1_JSON_KEY, it.value)
            }
        }
        state2?.let { deviceState.put(STATE2_JSON_KEY, it.value) }
        state3?.let { deviceState.put(STATE3_JSON_KEY, it.value) }
        state4?.let { deviceState.put(STATE4_JSON_KEY, it.value) }
        json.put(DEVICE_EVENTS_JSON_KEY, deviceState)
        return json
    }

    override fun equal(other: AutomationAction): Boolean {
        if (!super.equal(other)) return false
        // A mismatched type returns false before the cast below is reached.
        if (type != other.type) return false
        other as LampAutomationAction
        // null equals null, so two actions that both leave a pole unset match on it.
        if (state1 != other.state1) return false
        if (state2 != other.state2) return false
        if (state3 != other.state3) return false
        if (state4 != other.state4) return false
        return true
    }

    companion object {
        /**
         * The value is "device_state", matching the elevator action's key, while the lamp
         * condition uses "device_events".
         */
        const val DEVICE_EVENTS_JSON_KEY = "device_state"

        const val STATE_JSON_KEY = "state"
        const val STATE1_JSON_KEY = "state1"
        const val STATE2_JSON_KEY = "state2"
        const val STATE3_JSON_KEY = "state3"
        const val STATE4_JSON_KEY = "state4"
    }

}
