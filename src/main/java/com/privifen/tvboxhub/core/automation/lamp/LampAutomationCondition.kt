/*
 * Describes the per-pole lamp states that an automation condition waits for, with the same fields
 * and JSON shape as the lamp action but under "device_events". The raw constructor reads only
 * "state1".."state4" and marks any non-switch device type invalid. The JSON constructor takes the
 * device type explicitly, also accepts "state" for single-pole switches, and treats a null or
 * UNKNOWN type as invalid. toJson writes a single-pole state1 as "state", which only the JSON
 * constructor reads back.
 */
package com.privifen.tvboxhub.core.automation.lamp

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class LampAutomationCondition : DeviceAutomationCondition {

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
        // This constructor has no "state" fallback, so a single-pole switch given only "state"
        // ends up invalid.
        val keys = booleanArrayOf(false, false, false, false)

        if (deviceEvents.has(STATE1_JSON_KEY)) {
            // get(...) as Int needs the stored value to be an Integer object; a Long, Double or
            // numeric string throws ClassCastException, whereas getInt would convert it.
            state1 = LampAutomationEventType.fromValue(deviceEvents[STATE1_JSON_KEY] as Int)
            keys[0] = true
        }
        if (deviceEvents.has(STATE2_JSON_KEY)) {
            state2 = LampAutomationEventType.fromValue(deviceEvents[STATE2_JSON_KEY] as Int)
            keys[1] = true
        }
        if (deviceEvents.has(STATE3_JSON_KEY)) {
            state3 = LampAutomationEventType.fromValue(deviceEvents[STATE3_JSON_KEY] as Int)
            keys[2] = true
        }
        if (deviceEvents.has(STATE4_JSON_KEY)) {
            state4 = LampAutomationEventType.fromValue(deviceEvents[STATE4_JSON_KEY] as Int)
            keys[3] = true
        }

        when (deviceType) {
            HomeDeviceType.SINGLE_POLE_SWITCH -> isCorrectMessage = keys[0]
            HomeDeviceType.DPST -> isCorrectMessage = keys[0] || keys[1]
            HomeDeviceType.THREE_POLE_SWITCH -> isCorrectMessage = keys[0] || keys[1] || keys[2]
            HomeDeviceType.FOUR_POLE_SWITCH -> isCorrectMessage =
                keys[0] || keys[1] || keys[2] || keys[3]

            else -> isCorrectMessage = false
        }
    }

    constructor(jsonObject: JSONObject, deviceType: HomeDeviceType?) :
            super(jsonObject) {
        // Assigned after super(jsonObject), so the passed type replaces the base value and is the
        // one that toJson and the checks below use.
        this.deviceType = deviceType
        val keys = booleanArrayOf(false, false, false, false)
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceEvents = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)

            // "state" is read first so that "state1", if also present, overwrites it:
            // {"state":0,"state1":1} leaves state1 built from 1.
            if (deviceEvents.has(STATE_JSON_KEY) &&
                deviceType == HomeDeviceType.SINGLE_POLE_SWITCH
            ) {
                state1 = LampAutomationEventType.fromValue(deviceEvents.getInt(STATE_JSON_KEY))
                keys[0] = true
            }
            if (deviceEvents.has(STATE1_JSON_KEY)) {
                state1 = LampAutomationEventType.fromValue(deviceEvents.getInt(STATE1_JSON_KEY))
                keys[0] = true
            }
            // As in the action, poles beyond the count are kept and serialized but ignored for
            // validity.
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
        }

        // Without "device_events" all keys stay false, so every listed type ends up invalid. Types
        // outside this list keep isCorrectMessage as the super constructor set it.
        when (deviceType) {
            HomeDeviceType.SINGLE_POLE_SWITCH -> isCorrectMessage = keys[0]
            HomeDeviceType.DPST -> isCorrectMessage = keys[0] || keys[1]
            HomeDeviceType.THREE_POLE_SWITCH -> isCorrectMessage = keys[0] || keys[1] || keys[2]
            HomeDeviceType.FOUR_POLE_SWITCH -> isCorrectMessage =
                keys[0] || keys[1] || keys[2] || keys[3]

            // A null or UNKNOWN type marks the condition invalid even when states were parsed.
            null, HomeDeviceType.UNKNOWN -> isCorrectMessage = false
            else -> {}
        }
    }

    /**
     * "device_events" is written even when no pole is set; read back with a listed switch type, it
     * gives isCorrectMessage = false.
     */
    override fun toJson(): JSONObject {
        val json = super.toJson()
        val deviceEvents = JSONObject()
        state1?.let {
            // Single-pole switches store their only state under the plain "state" key
            if (deviceType == HomeDeviceType.SINGLE_POLE_SWITCH) {
                deviceEvents.put(STATE_JSON_KEY, it.value)
            } else {
                deviceEvents.put(STATE1_JSON_KEY, it.value)
            }
        }
        state2?.let { deviceEvents.put(STATE2_JSON_KEY, it.value) }
        state3?.let { deviceEvents.put(STATE3_JSON_KEY, it.value) }
        state4?.let { deviceEvents.put(STATE4_JSON_KEY, it.value) }
        json.put(DEVICE_EVENTS_JSON_KEY, deviceEvents)

        return json
    }

    override fun equal(other: AutomationCondition): Boolean {
        if (!super.equal(other)) return false
        other as LampAutomationCondition
        // Null states compare equal, so poles that both conditions leave unset don't break
        // equality.
        if (state1 != other.state1) return false
        if (state2 != other.state2) return false
        if (state3 != other.state3) return false
        if (state4 != other.state4) return false
        return true
    }

    companion object {
        /**
         * Differs from the lamp action's "device_state", so action JSON read here finds no events
         * object.
         */
        const val DEVICE_EVENTS_JSON_KEY = "device_events"

        const val STATE_JSON_KEY = "state"
        const val STATE1_JSON_KEY = "state1"
        const val STATE2_JSON_KEY = "state2"
        const val STATE3_JSON_KEY = "state3"
        const val STATE4_JSON_KEY = "state4"
    }

}
