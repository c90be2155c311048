/*
 * Holds the target states of up to four relay channels for one scenario step and converts them to
 * and from org.json objects. The JSON constructor accepts each channel as either a boolean or an
 * integer. That matters because toJson writes booleans while toDatabaseJson writes each state's
 * value, and both forms are read back through the same constructor. Both writers skip null
 * channels, so only channels that were set appear in the output.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState

import org.json.JSONObject

class RelayActionOfScenario : BasicDeviceActionOfScenario {

    companion object {

        private const val CHANNEL1_JSON_KEY = "channel1"
        private const val CHANNEL2_JSON_KEY = "channel2"
        private const val CHANNEL3_JSON_KEY = "channel3"
        private const val CHANNEL4_JSON_KEY = "channel4"
    }

    var channel1: PoleSwitchState? = null
    var channel2: PoleSwitchState? = null
    var channel3: PoleSwitchState? = null
    var channel4: PoleSwitchState? = null

    constructor(json: JSONObject) : super(json) {
        if (!isCorrectMessage) return

        try {
            // The message is valid only if at least one channel key exists. A present key counts
            // even when its value is neither Boolean nor Int, and in that case the channel stays
            // null.
            isCorrectMessage = false

            if (json.has(CHANNEL1_JSON_KEY)) {
                isCorrectMessage = true
                // Example: {"channel1": true} goes through fromBoolean, while a stored integer
                // value for "channel1" goes through fromValue.
                if (json.get(CHANNEL1_JSON_KEY) is Boolean) channel1 = PoleSwitchState.fromBoolean(json.getBoolean(CHANNEL1_JSON_KEY))
                else if (json.get(CHANNEL1_JSON_KEY) is Int) channel1 = PoleSwitchState.fromValue(json.getInt(CHANNEL1_JSON_KEY))
            }

            if (json.has(CHANNEL2_JSON_KEY)) {
                isCorrectMessage = true
                if (json.get(CHANNEL2_JSON_KEY) is Boolean) channel2 = PoleSwitchState.fromBoolean(json.getBoolean(CHANNEL2_JSON_KEY))
                else if (json.get(CHANNEL2_JSON_KEY) is Int) channel2 = PoleSwitchState.fromValue(json.getInt(CHANNEL2_JSON_KEY))
            }

            if (json.has(CHANNEL3_JSON_KEY)) {
                isCorrectMessage = true
                if (json.get(CHANNEL3_JSON_KEY) is Boolean) channel3 = PoleSwitchState.fromBoolean(json.getBoolean(CHANNEL3_JSON_KEY))
                else if (json.get(CHANNEL3_JSON_KEY) is Int) channel3 = PoleSwitchState.fromValue(json.getInt(CHANNEL3_JSON_KEY))
            }

            if (json.has(CHANNEL4_JSON_KEY)) {
                isCorrectMessage = true
                if (json.get(CHANNEL4_JSON_KEY) is Boolean) channel4 = PoleSwitchState.fromBoolean(json.getBoolean(CHANNEL4_JSON_KEY))
                else if (json.get(CHANNEL4_JSON_KEY) is Int) channel4 = PoleSwitchState.fromValue(json.getInt(CHANNEL4_JSON_KEY))
            }

        } catch (e: Exception) { e.printStackTrace(); }
    }

    override fun toJson(): JSONObject {
        // This writes the boolean form and appends it to the base fields.
        val json = super.toJson()

        try {
            if (channel1 != null) json.put(CHANNEL1_JSON_KEY, channel1!!.booleanValue())
            if (channel2 != null) json.put(CHANNEL2_JSON_KEY, channel2!!.booleanValue())
            if (channel3 != null) json.put(CHANNEL3_JSON_KEY, channel3!!.booleanValue())
            if (channel4 != null) json.put(CHANNEL4_JSON_KEY, channel4!!.booleanValue())

        } catch (e: Exception) { e.printStackTrace() }

        return json
    }

    override fun toDatabaseJson(): JSONObject {
        // This stores each channel's value instead of its boolean, in a fresh object without the
        // base fields. The Int branch of the constructor reads these values back.
        val json = JSONObject()

        try {
            if (channel1 != null) json.put(CHANNEL1_JSON_KEY, channel1!!.value)
            if (channel2 != null) json.put(CHANNEL2_JSON_KEY, channel2!!.value)
            if (channel3 != null) json.put(CHANNEL3_JSON_KEY, channel3!!.value)
            if (channel4 != null) json.put(CHANNEL4_JSON_KEY, channel4!!.value)

        } catch (e: Exception) { e.printStackTrace() }

        return json
    }
}
