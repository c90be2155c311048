/*
 * Holds a door bell scenario step whose single target is an on or off switch command read from a
 * boolean state key, with NOP meaning no target. Serialization skips NOP, and isEqualWithState
 * tests a reported boolean against the target.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand

import org.json.JSONObject

class DoorBellActionOfScenario(json: JSONObject) : BasicDeviceActionOfScenario(json) {

    var state: SwitchCommand = SwitchCommand.NOP

    init {
        if (isCorrectMessage) {
            try {
                // Starts invalid, so a missing state key or a failed read leaves the action
                // rejected, and the catch does not need to clear the flag again.
                isCorrectMessage = false
                if (json.has("state")) {
                    state = SwitchCommand.fromBoolean(json.getBoolean("state"))
                    isCorrectMessage = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun toDatabaseJson(): JSONObject {
        val json = JSONObject()
        try {
            if (state != SwitchCommand.NOP) json.put("state", state.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        try {
            if (state != SwitchCommand.NOP) json.put("state", state.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * TURN_ON matches true and TURN_OFF matches false; NOP or a null report never matches.
     */
    fun isEqualWithState(deviceState: Boolean?): Boolean {
        deviceState?.let {
            if (this.state == SwitchCommand.TURN_ON && it) return true
            else if (this.state == SwitchCommand.TURN_OFF && !it) return true
        }
        return false
    }
}
