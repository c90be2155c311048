/*
 * Holds a TV step of a scenario, made of one of power, mute or channel. The value is parsed from
 * JSON and written back either into the base action JSON or into a standalone database object.
 */
package com.privifen.tvboxhub.core.scenario.models

import org.json.JSONObject

class TvActionOfScenario : BasicDeviceActionOfScenario {

    var power: Int? = null
    var mute: Int? = null
    var channel: Int? = null

    constructor(scenarioActionJson: JSONObject) : super(scenarioActionJson) {
        if (!isCorrectMessage) return

        try {
            // Keys are tried in the order power, mute, channel, and only the first one present is
            // read. So JSON with both power and channel keeps only power. Power and mute are
            // accepted only with the value 2, while channel takes any integer. No key at all, or a
            // value getInt cannot read as an int, marks the action invalid.
            if (scenarioActionJson.has(POWER_JSON_KEY)) {
                power = scenarioActionJson.getInt(POWER_JSON_KEY)
                if(power == null || power != 2) isCorrectMessage = false
            } else if (scenarioActionJson.has(MUTE_JSON_KEY)) {
                mute = scenarioActionJson.getInt(MUTE_JSON_KEY)
                if(mute == null || mute != 2) isCorrectMessage = false
            } else if (scenarioActionJson.has(CHANNEL_JSON_KEY)) {
                channel = scenarioActionJson.getInt(CHANNEL_JSON_KEY)
            }else {
                isCorrectMessage = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isCorrectMessage = false
        }
    }

    /**
     * Null fields are skipped, so an object built by the JSON constructor writes back only the
     * single key it read, merged into the base-class JSON.
     */
    override fun toJson(): JSONObject {
        val result = super.toJson()

        try {
            power?.let {
                result.put(POWER_JSON_KEY, it)
            }
            mute?.let {
                result.put(MUTE_JSON_KEY, it)
            }
            channel?.let {
                result.put(CHANNEL_JSON_KEY, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Writes the same keys as toJson, but starts from an empty object without the base fields.
     */
    override fun toDatabaseJson(): JSONObject {
        val result = JSONObject()

        try {
            power?.let {
                result.put(POWER_JSON_KEY, it)
            }
            mute?.let {
                result.put(MUTE_JSON_KEY, it)
            }
            channel?.let {
                result.put(CHANNEL_JSON_KEY, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    companion object {
        private const val POWER_JSON_KEY = "power"
        private const val MUTE_JSON_KEY = "mute"
        private const val CHANNEL_JSON_KEY = "channel"
    }
}
