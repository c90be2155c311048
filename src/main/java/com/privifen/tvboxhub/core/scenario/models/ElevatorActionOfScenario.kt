/*
 * Holds an elevator scenario step whose target is an ElevatorEventType, read from the boolean
 * state1 key and written back through booleanValue. isEqualWithState maps that target onto the
 * device-side ElevatorState enum, so the two enums are compared by matching names, not through a
 * shared type.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.automation.elevator.ElevatorEventType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState

import org.json.JSONObject

class ElevatorActionOfScenario(json: JSONObject) : BasicDeviceActionOfScenario(json) {

    var state1: ElevatorEventType? = null

    init {
        if (isCorrectMessage) {
            try {
                // Reset first, so a missing state1 or a failed boolean read leaves the action
                // invalid without further work in the catch.
                isCorrectMessage = false
                if (json.has("state1")) {
                    state1 = ElevatorEventType.fromValue(json.getBoolean("state1"))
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
            state1?.let { json.put("state1", it.booleanValue()) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        try {
            state1?.let { json.put("state1", it.booleanValue()) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * Only CALL against CALL and STANDBY against STANDBY give true; a null report or any other
     * pairing gives false.
     */
    fun isEqualWithState(state1: ElevatorState?): Boolean {
        state1?.let {
            if (this.state1 == ElevatorEventType.CALL && it == ElevatorState.CALL) return true
            else if (this.state1 == ElevatorEventType.STANDBY && it == ElevatorState.STANDBY) return true
        }
        return false
    }
}
