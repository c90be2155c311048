/*
 * Holds a curtain device action with up to two optional channel states, written back under
 * "device_state". Both constructors pass each present channel key through
 * CurtainAutomationEventType.fromValue and mark the action incorrect when no channel is found.
 * toJson builds on the parent's JSON, and equal compares the parent fields, the type and then both
 * channels.
 */
package com.privifen.tvboxhub.core.automation.curtain

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class CurtainAutomationAction : DeviceAutomationAction {
    var channel1: CurtainAutomationEventType? = null  // channel2 in json
    var channel2: CurtainAutomationEventType? = null  // channel1 in json

    /**
     * Values under the channel keys must be Ints, or the cast throws. This constructor can only
     * clear isCorrectMessage and never sets it.
     */
    constructor(id: Long, automationId: Long, deviceMac: String, deviceEvents: JSONObject) :
            super(id, automationId, deviceMac, HomeDeviceType.CURTAIN) {
        // Counts the channel keys that were found; an events object with neither key, such as {},
        // leaves the count at 0.
        var countCorrectParam = 0
        if (deviceEvents.has(CHANNEL1_JSON_KEY)) {
            // An unrecognised code such as 7 still counts as a found key, because fromValue turns
            // it into UNKNOWN instead of rejecting it.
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

    /**
     * Reads the parent's fields first, then the "device_state" object; if that key is missing, the
     * action is incorrect and both channels stay null.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val eventsJson = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            var countCorrectParam = 0

            if (eventsJson.has(CHANNEL1_JSON_KEY)) {
                channel1 = CurtainAutomationEventType.fromValue(eventsJson.getInt(CHANNEL1_JSON_KEY))
                countCorrectParam++
            }

            if (eventsJson.has(CHANNEL2_JSON_KEY)) {
                channel2 = CurtainAutomationEventType.fromValue(eventsJson.getInt(CHANNEL2_JSON_KEY))
                countCorrectParam++
            }

            if (countCorrectParam == 0)
                isCorrectMessage = false
        } else {
            isCorrectMessage = false
        }
    }

    /**
     * Null channels are omitted, but the events object is always written, even when empty. Reading
     * such an object back yields isCorrectMessage false.
     */
    override fun toJson(): JSONObject {
        val json: JSONObject = super.toJson()
        val eventsJson = JSONObject()
        if (channel1 != null)
            // Each channel is written as its numeric value, so UNKNOWN is stored as -1 and reads
            // back as UNKNOWN.
            eventsJson.put(CHANNEL1_JSON_KEY, channel1?.value)
        if (channel2 != null)
            eventsJson.put(CHANNEL2_JSON_KEY, channel2?.value)
        json.put(DEVICE_EVENTS_JSON_KEY, eventsJson)

        return json
    }

    override fun equal(other: AutomationAction): Boolean {
        if (!super.equal(other))
            return false
        // This check comes before the cast below, so an action of another device type returns
        // false without reaching the cast.
        if (this.type != other.type)
            return false

        other as CurtainAutomationAction
        if (this.channel1 != other.channel1)
            return false
        if (this.channel2 != other.channel2)
            return false

        return true
    }

    companion object {
        /**
         * Both constructors and toJson use these same constants, so a channel read from one key is
         * written back under that key.
         */
        const val CHANNEL1_JSON_KEY = "channel2"
        const val CHANNEL2_JSON_KEY = "channel1"
        const val DEVICE_EVENTS_JSON_KEY = "device_state"
    }
}
