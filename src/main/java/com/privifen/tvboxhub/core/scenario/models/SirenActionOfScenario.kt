/*
 * Holds a siren's target alarming state for one scenario step and converts it to and from org.json
 * objects. The reader requires a "state" key, toJson adds that key to the base fields, and
 * toDatabaseJson writes it alone.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState

import org.json.JSONObject

class SirenActionOfScenario : BasicDeviceActionOfScenario {

    companion object { private const val STATE_JSON_KEY = "state" }

    var state: SirenAlarmingState? = null

    constructor(state: SirenAlarmingState, id: Long, uuid: String, type: HomeDeviceType)
        : super(id, uuid, type) { this.state = state }

    constructor(json: JSONObject) : super(json) {
        if (!isCorrectMessage) return

        try {
            // A missing key or a null result from fromBoolean marks the message incorrect. A
            // non-boolean value makes getBoolean throw, which the catch also treats as incorrect.
            if (json.has(STATE_JSON_KEY)) state = SirenAlarmingState.fromBoolean(json.getBoolean(STATE_JSON_KEY))
            if (state == null) isCorrectMessage = false
        } catch (e: Exception) { e.printStackTrace(); isCorrectMessage = false }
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
        // This uses a fresh object, so the stored form holds only "state" without the base fields.
        val json = JSONObject()

        try {
            val value = state?.booleanValue()
            if (value != null) json.put(STATE_JSON_KEY, value)
        } catch (e: Exception) { e.printStackTrace() }

        return json
    }
}
