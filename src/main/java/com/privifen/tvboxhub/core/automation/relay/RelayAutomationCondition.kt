/*
 * Models an automation condition that watches a four-channel relay, where each of up to four
 * channels can require its own event. Both constructors fill whichever of channel1 to channel4 are
 * present and set isCorrectMessage when at least one is. toJson writes the set channels under
 * device_events, which the JSON constructor reads back. equal compares base fields and then each
 * channel in order.
 */
package com.privifen.tvboxhub.core.automation.relay

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

/**
 * Condition для Relay4 девайсов (4-канальное реле).
 * Поддерживает мониторинг отдельных каналов.
 */
class RelayAutomationCondition : DeviceAutomationCondition {

    /**
     * Null channels are not part of the condition and are left out of toJson.
     */
    var channel1: RelayAutomationEventType? = null
    var channel2: RelayAutomationEventType? = null
    var channel3: RelayAutomationEventType? = null
    var channel4: RelayAutomationEventType? = null

    /**
     * The channel object is passed in directly, and values are read with get and an Int cast
     * instead of getInt.
     */
    constructor(id: Long, bindId: Long, deviceMac: String, deviceEvents: JSONObject) :
            super(id, bindId, deviceMac, HomeDeviceType.RELAY4) {
        val correctChannels = booleanArrayOf(false, false, false, false)

        if (deviceEvents.has(CHANNEL1_JSON_KEY)) {
            channel1 = RelayAutomationEventType.fromValue(deviceEvents[CHANNEL1_JSON_KEY] as Int)
            correctChannels[0] = true
        }
        if (deviceEvents.has(CHANNEL2_JSON_KEY)) {
            channel2 = RelayAutomationEventType.fromValue(deviceEvents[CHANNEL2_JSON_KEY] as Int)
            correctChannels[1] = true
        }
        if (deviceEvents.has(CHANNEL3_JSON_KEY)) {
            channel3 = RelayAutomationEventType.fromValue(deviceEvents[CHANNEL3_JSON_KEY] as Int)
            correctChannels[2] = true
        }
        if (deviceEvents.has(CHANNEL4_JSON_KEY)) {
            channel4 = RelayAutomationEventType.fromValue(deviceEvents[CHANNEL4_JSON_KEY] as Int)
            correctChannels[3] = true
        }

        // For example, {"channel1":0,"channel4":2} sets channel1 to OFF and channel4 to TOGGLE and
        // is correct; an object with none of the four keys is not.
        isCorrectMessage = correctChannels[0] || correctChannels[1] ||
                correctChannels[2] || correctChannels[3]
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        // Set after the base constructor runs, so deviceType ends as RELAY4 whatever the base read
        // from the JSON.
        deviceType = HomeDeviceType.RELAY4
        // Declared outside the if, so a missing device_events leaves every flag false and the
        // message incorrect without a separate else branch.
        val correctChannels = booleanArrayOf(false, false, false, false)

        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceEvents = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)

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
        }

        isCorrectMessage = correctChannels[0] || correctChannels[1] ||
                correctChannels[2] || correctChannels[3]
    }

    /**
     * Mirrors the JSON constructor: the keys written here are the ones it reads, so a round trip
     * keeps the same channels.
     */
    override fun toJson(): JSONObject {
        val jsonObject = super.toJson()
        val deviceEvents = JSONObject()

        channel1?.let { deviceEvents.put(CHANNEL1_JSON_KEY, it.value) }
        channel2?.let { deviceEvents.put(CHANNEL2_JSON_KEY, it.value) }
        channel3?.let { deviceEvents.put(CHANNEL3_JSON_KEY, it.value) }
        channel4?.let { deviceEvents.put(CHANNEL4_JSON_KEY, it.value) }

        jsonObject.put(DEVICE_EVENTS_JSON_KEY, deviceEvents)

        return jsonObject
    }

    override fun equal(other: AutomationCondition): Boolean {
        if (!super.equal(other)) {
            return false
        }

        val otherRelay = other as RelayAutomationCondition

        // Channels are compared by value, so two conditions that both leave a channel null match
        // on that channel.
        if (channel1 != otherRelay.channel1) return false
        if (channel2 != otherRelay.channel2) return false
        if (channel3 != otherRelay.channel3) return false

        return channel4 == otherRelay.channel4
    }

    companion object {
        /**
         * device_events here differs from the device_state key used by the relay action.
         */
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
        const val CHANNEL1_JSON_KEY = "channel1"
        const val CHANNEL2_JSON_KEY = "channel2"
        const val CHANNEL3_JSON_KEY = "channel3"
        const val CHANNEL4_JSON_KEY = "channel4"
    }
}
