/*
 * Holds the target states of up to four switch poles of a lamp device for one scenario step and
 * converts them to and from org.json objects. The JSON constructor only runs its own parsing after
 * the base constructor has accepted the common fields. It then reads the pole keys that fit the
 * device type and sets isCorrectMessage from what it found. toJson appends the pole states to the
 * base fields, while toDatabaseJson writes only the pole states. A single-pole switch uses the key
 * "state" and the other listed types use numbered keys, so the reader and both writers must keep
 * this split in step.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState

import org.json.JSONObject

class LampActionOfScenario : BasicDeviceActionOfScenario {

    companion object {

        private const val STATE_JSON_KEY = "state"
        private const val STATE1_JSON_KEY = "state1"
        private const val STATE2_JSON_KEY = "state2"
        private const val STATE3_JSON_KEY = "state3"
        private const val STATE4_JSON_KEY = "state4"
    }

    /**
     * A null pole means no target was set for that pole, and both writers skip it, so it produces
     * no key at all.
     */
    var state1: PoleSwitchState? = null
    var state2: PoleSwitchState? = null
    var state3: PoleSwitchState? = null
    var state4: PoleSwitchState? = null

    /**
     * The three code constructors fill one, two or four poles, and any pole not passed stays null.
     */
    constructor(state1: PoleSwitchState, id: Long, uuid: String, type: HomeDeviceType)
        : super(id, uuid, type) { this.state1 = state1; }
    constructor(state1: PoleSwitchState?, state2: PoleSwitchState?, id: Long, uuid: String, type: HomeDeviceType)
        : super(id, uuid, type) {
        this.state1 = state1
        this.state2 = state2
    }
    constructor(state1: PoleSwitchState?, state2: PoleSwitchState?, state3: PoleSwitchState?, state4: PoleSwitchState?,
                id: Long, uuid: String, type: HomeDeviceType)
        : super(id, uuid, type) {
        this.state1 = state1
        this.state2 = state2
        this.state3 = state3
        this.state4 = state4
    }

    constructor(json: JSONObject) : super(json) {
        // The base fields were rejected, so the pole keys are not read and the message stays
        // incorrect.
        if (!isCorrectMessage) return

        try {
            // Device types not listed below read no poles and keep whatever validity the base
            // constructor gave them.
            when (type) {
                HomeDeviceType.SINGLE_POLE_SWITCH -> {
                    if (json.has(STATE_JSON_KEY)) {
                        // The flag is cleared before parsing, so if getBoolean throws on a
                        // non-boolean value, the catch below leaves the message marked incorrect.
                        isCorrectMessage = false
                        state1 = PoleSwitchState.fromBoolean(json.getBoolean(STATE_JSON_KEY))
                        isCorrectMessage = true
                    }
                    else isCorrectMessage = false
                }
                // For multi-pole types the message is valid when at least one numbered key is
                // present, and absent poles stay null. Example: a DPST with only {"state2": false}
                // ends with state1 null, state2 from fromBoolean(false), and the message valid.
                HomeDeviceType.DPST -> {
                    isCorrectMessage = false
                    if (json.has(STATE1_JSON_KEY)) {
                        state1 = PoleSwitchState.fromBoolean(json.getBoolean(STATE1_JSON_KEY))
                        isCorrectMessage = true
                    }
                    if (json.has(STATE2_JSON_KEY)) {
                        state2 = PoleSwitchState.fromBoolean(json.getBoolean(STATE2_JSON_KEY))
                        isCorrectMessage = true
                    }
                }
                HomeDeviceType.THREE_POLE_SWITCH -> {
                    isCorrectMessage = false
                    if (json.has(STATE1_JSON_KEY)) {
                        state1 = PoleSwitchState.fromBoolean(json.getBoolean(STATE1_JSON_KEY))
                        isCorrectMessage = true
                    }
                    if (json.has(STATE2_JSON_KEY)) {
                        state2 = PoleSwitchState.fromBoolean(json.getBoolean(STATE2_JSON_KEY))
                        isCorrectMessage = true
                    }
                    if (json.has(STATE3_JSON_KEY)) {
                        state3 = PoleSwitchState.fromBoolean(json.getBoolean(STATE3_JSON_KEY))
                        isCorrectMessage = true
                    }
                }
                HomeDeviceType.FOUR_POLE_SWITCH -> {
                    isCorrectMessage = false
                    if (json.has(STATE1_JSON_KEY)) {
                        state1 = PoleSwitchState.fromBoolean(json.getBoolean(STATE1_JSON_KEY))
                        isCorrectMessage = true
                    }
                    if (json.has(STATE2_JSON_KEY)) {
                        state2 = PoleSwitchState.fromBoolean(json.getBoolean(STATE2_JSON_KEY))
                        isCorrectMessage = true
                    }
                    if (json.has(STATE3_JSON_KEY)) {
                        state3 = PoleSwitchState.fromBoolean(json.getBoolean(STATE3_JSON_KEY))
                        isCorrectMessage = true
                    }
                    if (json.has(STATE4_JSON_KEY)) {
                        state4 = PoleSwitchState.fromBoolean(json.getBoolean(STATE4_JSON_KEY))
                        isCorrectMessage = true
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()

        try {
            if (state1 != null) {
                // This mirrors the reader. A single-pole switch writes state1 under "state", and
                // every other type writes it under "state1". Example: a SINGLE_POLE_SWITCH with
                // state1 set gives the base fields plus "state" holding state1.booleanValue().
                if (type == HomeDeviceType.SINGLE_POLE_SWITCH) json.put(STATE_JSON_KEY, state1!!.booleanValue())
                else json.put(STATE1_JSON_KEY, state1!!.booleanValue())
            }
            if (state2 != null) json.put(STATE2_JSON_KEY, state2!!.booleanValue())
            if (state3 != null) json.put(STATE3_JSON_KEY, state3!!.booleanValue())
            if (state4 != null) json.put(STATE4_JSON_KEY, state4!!.booleanValue())

        } catch (e: Exception) { e.printStackTrace() }

        return json
    }

    override fun toDatabaseJson(): JSONObject {
        // This starts from an empty object rather than super.toJson(), so the stored form has only
        // the pole keys, named the same way as in toJson.
        val json = JSONObject()

        try {
            if (state1 != null) {
                if (type == HomeDeviceType.SINGLE_POLE_SWITCH) json.put(STATE_JSON_KEY, state1!!.booleanValue())
                else json.put(STATE1_JSON_KEY, state1!!.booleanValue())
            }
            if (state2 != null) json.put(STATE2_JSON_KEY, state2!!.booleanValue())
            if (state3 != null) json.put(STATE3_JSON_KEY, state3!!.booleanValue())
            if (state4 != null) json.put(STATE4_JSON_KEY, state4!!.booleanValue())

        } catch (e: Exception) { e.printStackTrace() }

        return json
    }
}
