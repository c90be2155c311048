/*
 * Holds a plug's target state for one scenario step and converts it to and from org.json objects.
 * The reader requires a "state" key, toJson adds that key to the base fields, and toDatabaseJson
 * writes it alone.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState

import org.json.JSONObject

class PlugActionOfScenario : BasicDeviceActionOfScenario {

    companion object { private const val STATE_JSON_KEY = "state" }

    var state: PlugState? = null

    constructor(plugState: PlugState, id: Long, uuid: String, type: HomeDeviceType)
        : super(id, uuid, type) { this.state = plugState; }

    constructor(json: JSONObject) : super(json) {
        if (!isCorrectMessage) return

        try {
            // The message ends up incorrect both when the key is missing and when fromBoolean
            // yields null.
            if (json.has(STATE_JSON_KEY)) state = PlugState.fromBoolean(json.getBoolean(STATE_JSON_KEY))
            if (state == null) isCorrectMessage = false
        } catch (e: Exception) {
            e.printStackTrace()
            // A non-boolean "state" value makes getBoolean throw, and that also marks the message
            // incorrect.
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()

        try {
            val value = state?.booleanValue()
            if (value != null) json.put(STATE_JSON_KEY, value)
        } catch (e: Exception) { e.printStackTrace() }

        return json
    }

    override fun toDatabaseJson(): JSONObject {
        // This uses a fresh object, so the base fields are left out of the stored form.
        val json = JSONObject()

        try {
            val value = state?.booleanValue()
            if (value != null) json.put(STATE_JSON_KEY, value)
        } catch (e: Exception) { e.printStackTrace() }

        return json
    }
}
