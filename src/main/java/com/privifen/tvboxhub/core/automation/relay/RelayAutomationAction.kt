/*
 * Models an automation action for a four-channel relay, where each channel may carry its own OFF,
 * ON, TOGGLE or UNKNOWN event or be left unset. Both constructors read optional channel1 to
 * channel4 numbers and mark the message correct when at least one is present. toJson writes back
 * only the set channels under device_state, so a parsed action round-trips to the same keys. equal
 * compares base fields, then type, then all four channels.
 */
package com.privifen.tvboxhub.core.automation.relay

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

/**
 * Action для Relay4 девайсов (4-канальное реле).
 * Поддерживает управление отдельными каналами.
 */
class RelayAutomationAction : DeviceAutomationAction {

    /**
     * Null means this action does not address the channel, and toJson omits it.
     */
    var channel1: RelayAutomationEventType? = null
    var channel2: RelayAutomationEventType? = null
    var channel3: RelayAutomationEventType? = null
    var channel4: RelayAutomationEventType? = null

    /**
     * Takes the channel object directly, without the device_state wrapper that the JSON
     * constructor unwraps.
     */
    constructor(id: Long, automationId: Long, deviceMac: String, deviceEvents: JSONObject) :
            super(id, automationId, deviceMac, HomeDeviceType.RELAY4) {
        // One flag per channel, with index 0 for channel1, recording which keys were present.
        val correctChannels = booleanArrayOf(false, false, false, false)

        if (deviceEvents.has(CHANNEL1_JSON_KEY)) {
            channel1 = RelayAutomationEventType.fromValue(deviceEvents.getInt(CHANNEL1_JSON_KEY))
            correctChannels[0] = true
        }
        if (deviceEvents.has(CHANNEL2_JSON_KEY)) {
            channel2 = RelayAutomationEventType.fromValue(deviceEvents.getInt(CHANNEL2_JSON_KEY))
            correctChannels[1] = true
        }
        if (deviceEvents.has(CHANNEL3_JSON_KEY)) {
            channel3 = RelayAutomationEventType.fromValue(deviceEvents.getInt(CHANNEL3_JSON_KEY))
            correctChannels[2] = true
        }
        if (deviceEvents.has(CHANNEL4_JSON_KEY)) {
            channel4 = RelayAutomationEventType.fromValue(deviceEvents.getInt(CHANNEL4_JSON_KEY))
            correctChannels[3] = true
        }

        // Valid if any channel key was present: {"channel3":1} sets only channel3 to ON and
        // passes, while an empty object fails. An out-of-range value still counts, because it
        // becomes UNKNOWN.
        isCorrectMessage = correctChannels[0] || correctChannels[1] ||
                correctChannels[2] || correctChannels[3]
    }

    /**
     * Restores an action from its toJson form; getJSONObject and getInt throw JSONException if
     * device_state or a channel value has the wrong type.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceEvents = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            val correctChannels = booleanArrayOf(false, false, false, false)

            if (deviceEvents.has(CHANNEL1_JSON_KEY)) {
                channel1 = RelayAutomationEventType.fromValue(deviceEvents.getInt(CHANNEL1_JSON_KEY))
                correctChannels[0] = true
            }
            if (deviceEvents.has(CHANNEL2_JSON_KEY)) {
                channel2 = RelayAutomationEventType.fromValue(deviceEvents.getInt(CHANNEL2_JSON_KEY))
                correctChannels[1] = true
            }
            if (deviceEvents.has(CHANNEL3_JSON_KEY)) {
                channel3 = RelayAutomationEventType.fromValue(deviceEvents.getInt(CHANNEL3_JSON_KEY))
                correctChannels[2] = true
            }
            if (deviceEvents.has(CHANNEL4_JSON_KEY)) {
                channel4 = RelayAutomationEventType.fromValue(deviceEvents.getInt(CHANNEL4_JSON_KEY))
                correctChannels[3] = true
            }
            isCorrectMessage = correctChannels[0] || correctChannels[1] ||
                    correctChannels[2] || correctChannels[3]
        } else {
            // Without the device_state object no channel can be read, so the action is marked
            // incorrect.
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val jsonObject = super.toJson()
        val deviceEvents = JSONObject()

        // UNKNOWN channels are written as -1, which fromValue reads back as UNKNOWN.
        channel1?.let { deviceEvents.put(CHANNEL1_JSON_KEY, it.value) }
        channel2?.let { deviceEvents.put(CHANNEL2_JSON_KEY, it.value) }
        channel3?.let { deviceEvents.put(CHANNEL3_JSON_KEY, it.value) }
        channel4?.let { deviceEvents.put(CHANNEL4_JSON_KEY, it.value) }

        jsonObject.put(DEVICE_EVENTS_JSON_KEY, deviceEvents)

        return jsonObject
    }

    override fun equal(other: AutomationAction): Boolean {
        if (!super.equal(other)) {
            return false
        }
        // Guards the cast below, so comparing with a non-relay action returns false.
        if (type != other.type) {
            return false
        }

        val otherRelay = other as RelayAutomationAction

        if (channel1 != otherRelay.channel1) return false
        if (channel2 != otherRelay.channel2) return false
        if (channel3 != otherRelay.channel3) return false

        return channel4 == otherRelay.channel4
    }

    companion object {
        /**
         * The key string is device_state, matching the plug action and not the device_events key
         * used by the relay condition.
         */
        const val DEVICE_EVENTS_JSON_KEY = "device_state"
        const val CHANNEL1_JSON_KEY = "channel1"
        const val CHANNEL2_JSON_KEY = "channel2"
        const val CHANNEL3_JSON_KEY = "channel3"
        const val CHANNEL4_JSON_KEY = "channel4"
    }
}
