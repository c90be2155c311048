/*
 * Holds a split device's target on flag, mode, fan and set point for one scenario step and
 * converts them to and from org.json objects. Mode is exchanged through its client value and fan
 * through its value, in the reader and in both writers. As a result, output from either writer can
 * be parsed back by the JSON constructor.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode

import org.json.JSONObject

class SplitActionOfScenario : BasicDeviceActionOfScenario {

    companion object {

        private const val IS_ON_JSON_KEY = "is_on"
        private const val MODE_JSON_KEY = "mode"
        private const val FAN_JSON_KEY = "fan"
        private const val SETPOINT_JSON_KEY = "set_point"
    }

    var isOn: Boolean? = null
    var mode: SplitMode? = null
    var fan: SplitFan? = null
    var setpoint: Int? = null

    constructor(json: JSONObject) : super(json) {
        if (!isCorrectMessage) return

        try {
            // The "is_on" key is required, and without it the message is marked incorrect.
            if (json.has(IS_ON_JSON_KEY)) isOn = json.getBoolean(IS_ON_JSON_KEY)
            else isCorrectMessage = false

            // Mode, fan and set point are required only when is_on is true. When is_on is false
            // they are not read and stay null, so {"is_on": false} with valid base fields is
            // accepted.
            if (isOn!!) {
                if (json.has(MODE_JSON_KEY)) mode = SplitMode.fromClientValue(json.getInt(MODE_JSON_KEY))
                else isCorrectMessage = false

                if (json.has(FAN_JSON_KEY)) fan = SplitFan.fromValue(json.getInt(FAN_JSON_KEY))
                else isCorrectMessage = false

                if (json.has(SETPOINT_JSON_KEY)) setpoint = json.getInt(SETPOINT_JSON_KEY)
                else isCorrectMessage = false
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception during parsing, such as a non-integer "mode" or "fan", marks the
            // message incorrect.
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()

        try {
            if (isOn != null) json.put(IS_ON_JSON_KEY, isOn!!)
            // The mode is written as its client value so that the reader's fromClientValue can
            // turn it back into a SplitMode.
            if (mode != null) json.put(MODE_JSON_KEY, mode!!.getClientValue())
            if (fan != null) json.put(FAN_JSON_KEY, fan!!.value)
            if (setpoint != null) json.put(SETPOINT_JSON_KEY, setpoint!!)

        } catch (e: Exception) { e.printStackTrace() }

        return json
    }

    override fun toDatabaseJson(): JSONObject {
        // This uses the same keys as toJson but starts from an empty object, so the base fields
        // are not stored.
        val json = JSONObject()

        try {
            if (isOn != null) json.put(IS_ON_JSON_KEY, isOn!!)
            if (mode != null) json.put(MODE_JSON_KEY, mode!!.getClientValue())
            if (fan != null) json.put(FAN_JSON_KEY, fan!!.value)
            if (setpoint != null) json.put(SETPOINT_JSON_KEY, setpoint!!)

        } catch (e: Exception) { e.printStackTrace() }

        return json
    }
}
