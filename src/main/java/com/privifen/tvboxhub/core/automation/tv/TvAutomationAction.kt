/*
 * Holds one TV remote automation action, made of an optional power event, mute event and target
 * channel, and converts it to and from JSON. It can be built from a flat object of device events
 * or from a stored object that nests those events under the "device_state" key. toJson writes the
 * nested form, so its output can be read back by the JSONObject constructor. Both constructors set
 * the inherited isCorrectMessage to false when none of the three keys is present. equal compares
 * the base fields first, then the type, then the three values.
 */
package com.privifen.tvboxhub.core.automation.tv

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.bind.enums.TvBindAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class TvAutomationAction : DeviceAutomationAction {

    var power: TvAutomationButtonEventType? = null
    var mute: TvAutomationButtonEventType? = null
    var channel: Int? = null

    companion object {
        const val DEVICE_EVENTS_JSON_KEY: String = "device_state"
        const val POWER_JSON_KEY: String = "power"
        const val MUTE_JSON_KEY: String = "mute"
        const val CHANNEL_JSON_KEY: String = "channel"
    }

    /**
     * The checks run in a fixed order, so the first non-null field wins: with power = TOGGLE and
     * channel = 5 the result is POWER, and the channel is not reflected here.
     */
    val actionType: TvBindAction.TVBindActionType
        get() = if (power != null) {
            TvBindAction.TVBindActionType.POWER
        } else if (mute != null) {
            TvBindAction.TVBindActionType.MUTE
        } else if (channel != null) {
            TvBindAction.TVBindActionType.GO_CHANNEL
        } else {
            TvBindAction.TVBindActionType.UNKNOWN
        }

    /**
     * Only non-null fields are written, each inside a nested object. When all three are null an
     * empty "device_state" object is still written.
     */
    override fun toJson(): JSONObject {
        val json = super.toJson()
        val deviceStateJson = JSONObject()
        if (power != null) {
            deviceStateJson.put(POWER_JSON_KEY, power!!.value)
        }
        if (mute != null) {
            deviceStateJson.put(MUTE_JSON_KEY, mute!!.value)
        }
        if (channel != null) {
            deviceStateJson.put(CHANNEL_JSON_KEY, channel!!.toInt())
        }
        json.put(DEVICE_EVENTS_JSON_KEY, deviceStateJson)
        return json
    }

    /**
     * The three fields are compared by value; two actions that differ only in channel, 3 versus 4,
     * are not equal.
     */
    override fun equal(other: AutomationAction): Boolean {
        var equal = super.equal(other)
        if (!equal) {
            return equal
        }
        if (this.type != other.type) {
            return false
        }
        // This is reached only after type matched, and the cast relies on that.
        val otherTvAuto = other as TvAutomationAction
        if (power != otherTvAuto.power) {
            return false
        }
        if (mute != otherTvAuto.mute) {
            return false
        }
        if (channel != otherTvAuto.channel) {
            return false
        }
        return true
    }

    /**
     * Reads the keys from the top level of deviceEvents, with no nesting. Each value must already
     * be stored as an Int, because the "as Int" cast fails for any other type, such as a Long or a
     * string.
     */
    constructor(id: Long, bindId: Long, deviceMac: String, deviceEvents: JSONObject) : super(
        id, bindId, deviceMac, HomeDeviceType.TV_IR_REMOTE
    ) {
        // Counts how many of the three keys were found; zero marks the message as not correct.
        var isBindActionCorrect = 0

        if (deviceEvents.has(POWER_JSON_KEY)) {
            // fromValue turns any number other than 2 into UNKNOWN, and the key still counts
            // toward the total.
            power = TvAutomationButtonEventType.fromValue(deviceEvents[POWER_JSON_KEY] as Int)
            isBindActionCorrect++
        }
        if (deviceEvents.has(MUTE_JSON_KEY)) {
            mute = TvAutomationButtonEventType.fromValue(deviceEvents[MUTE_JSON_KEY] as Int)
            isBindActionCorrect++
        }
        if (deviceEvents.has(CHANNEL_JSON_KEY)) {
            channel = deviceEvents[CHANNEL_JSON_KEY] as Int
            isBindActionCorrect++
        }

        if (isBindActionCorrect == 0) {
            this.isCorrectMessage = false
        }
    }

    /**
     * Expects the layout that toJson writes. getInt also accepts numeric strings, unlike the casts
     * in the other constructor.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        var isBindActionCorrect = 0
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceStateJson = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            if (deviceStateJson.has(POWER_JSON_KEY)) {
                power = TvAutomationButtonEventType.fromValue(deviceStateJson.getInt(POWER_JSON_KEY))
                isBindActionCorrect++
            }
            if (deviceStateJson.has(MUTE_JSON_KEY)) {
                mute = TvAutomationButtonEventType.fromValue(deviceStateJson.getInt(MUTE_JSON_KEY))
                isBindActionCorrect++
            }
            if (deviceStateJson.has(CHANNEL_JSON_KEY)) {
                channel = deviceStateJson.getInt(CHANNEL_JSON_KEY)
                isBindActionCorrect++
            }

            if (isBindActionCorrect == 0) {
                this.isCorrectMessage = false
            }
        } else {
            // A missing "device_state" object is treated the same as a nested object with none of
            // the keys.
            this.isCorrectMessage = false
        }
    }
}
