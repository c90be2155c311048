/*
 * Holds a curtain device condition with up to two optional channel states, read from a bare events
 * object or from a full serialized condition. It is written under "device_events", not under the
 * "device_state" key the curtain action uses. When no channel key is present, the condition is
 * marked incorrect, and toJson and equal add both channels on top of the parent's JSON and
 * comparison.
 */
package com.privifen.tvboxhub.core.automation.curtain

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class CurtainAutomationCondition : DeviceAutomationCondition {
    var channel1: CurtainAutomationEventType? = null
    var channel2: CurtainAutomationEventType? = null

    /**
     * Values must be Ints, or the cast throws. If neither key is present, isCorrectMessage is
     * cleared.
     */
    constructor(id: Long, bindId: Long, deviceMac: String, deviceEvents: JSONObject) :
            super(id, bindId, deviceMac, HomeDeviceType.CURTAIN) {
        // This constructor only clears isCorrectMessage, so when a key is found, the value the
        // parent constructor set is kept.
        var countCorrectParam = 0
        if (deviceEvents.has(CHANNEL1_JSON_KEY)) {
            channel1 = CurtainAutomationEventType.fromValue(deviceEvents[CHANNEL1_JSON_KEY] as Int)
            countCorrectParam++
        }

        if (deviceEvents.has(CHANNEL2_JSON_KEY)) {
            channel2 = CurtainAutomationEventType.fromValue(deviceEvents[CHANNEL2_JSON_KEY] as Int)
            countCorrectParam++
        }

        if (countCorrectParam == 0) {
            isCorrectMessage = false
        }
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            // getJSONObject throws JSONException when the value is not an object, and the getInt
            // calls below throw when a channel cannot be read as an int.
            val eventsJson = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            // This overwrites whatever super left: isCorrectMessage is false until a channel key is
            // found, then true.
            isCorrectMessage = false
            if (eventsJson.has(CHANNEL1_JSON_KEY)) {
                channel1 = CurtainAutomationEventType.fromValue(eventsJson.getInt(CHANNEL1_JSON_KEY))
                isCorrectMessage = true
            }

            if (eventsJson.has(CHANNEL2_JSON_KEY)) {
                channel2 = CurtainAutomationEventType.fromValue(eventsJson.getInt(CHANNEL2_JSON_KEY))
                isCorrectMessage = true
            }
        } else {
            // With no events object, both channels stay null.
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val json: JSONObject = super.toJson()
        val eventsJson = JSONObject()
        // Null channels are left out, but the events object is always written, so an all-null
        // condition reads back as incorrect.
        if (channel1 != null)
            eventsJson.put(CHANNEL1_JSON_KEY, channel1?.value)
        if (channel2 != null)
            eventsJson.put(CHANNEL2_JSON_KEY, channel2?.value)
        json.put(DEVICE_EVENTS_JSON_KEY, eventsJson)

        return json
    }

    override fun equal(other: AutomationCondition): Boolean {
        if (!super.equal(other))
            return false

        // The cast throws ClassCastException if other is not a CurtainAutomationCondition.
        other as CurtainAutomationCondition
        if (this.channel1 != other.channel1)
            return false
        if (this.channel2 != other.channel2)
            return false

        return true
    }

    companion object {
        const val CHANNEL1_JSON_KEY = "channel1"
        const val CHANNEL2_JSON_KEY = "channel2"
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
    }
}
