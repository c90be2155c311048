/*
 * Holds one toilet-device step of a scenario. The step is either a single preset scenario value or
 * separate on/off commands for lamp, fan, spray and music, read from JSON and written back out.
 * The JSON constructor fills either the preset or the four commands. toJson and toDatabaseJson
 * emit the same keys in the same either/or form, and isEqualWithState compares the four commands
 * with a live device state. A command left at NOP means "not set": it is not serialized and
 * matches any state.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand.NOP
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand.TURN_OFF
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand.TURN_ON

import org.json.JSONObject

class ToiletActionOfScenario : BasicDeviceActionOfScenario {

    /**
     * Each command stays NOP unless its key was present in the JSON. NOP is what lets the
     * serializers omit it and isEqualWithState ignore it.
     */
    var lampCommand: SwitchCommand = NOP
    var fanCommand: SwitchCommand = NOP
    var sprayCommand: SwitchCommand = NOP
    var musicCommand: SwitchCommand = NOP
    /**
     * When non-null, the preset takes over: the constructor skips the four switch keys, and both
     * serializers write only this value.
     */
    var scenario: ToiletScenarioState? = null

    constructor(scenarioActionJson: JSONObject) : super(scenarioActionJson) {

        if (!isCorrectMessage) return
        if (!isCorrectMessage) return
        try {
            // The flag is cleared and only set again once a recognised key is read, so JSON
            // holding none of scenario, lamp, fan, spray or music ends up invalid.
            isCorrectMessage = false
            if (scenarioActionJson.has("scenario")) {
                scenario = ToiletScenarioState.fromValue(scenarioActionJson.getInt("scenario"))
                isCorrectMessage = true
            } else {
                // Any one switch key is enough to make the action valid. Keys absent from the JSON
                // leave their commands at NOP.
                if (scenarioActionJson.has("lamp")) {
                    lampCommand = SwitchCommand.fromBoolean(scenarioActionJson.getBoolean("lamp"))
                    isCorrectMessage = true
                }

                if (scenarioActionJson.has("fan")) {
                    fanCommand = SwitchCommand.fromBoolean(scenarioActionJson.getBoolean("fan"))
                    isCorrectMessage = true
                }

                if (scenarioActionJson.has("spray")) {
                    sprayCommand = SwitchCommand.fromBoolean(scenarioActionJson.getBoolean("spray"))
                    isCorrectMessage = true
                }

                if (scenarioActionJson.has("music")) {
                    musicCommand = SwitchCommand.fromBoolean(scenarioActionJson.getBoolean("music"))
                    isCorrectMessage = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun toDatabaseJson(): JSONObject {
        val result = JSONObject()

        try {
            // The preset wins over the commands, and the elvis branch runs only when scenario is
            // null. Each non-NOP command is written as a boolean, true for TURN_ON and false
            // otherwise. So a TURN_OFF lamp gives "lamp": false, and a NOP lamp gives no key.
            scenario?.let {
                scenario?.let {
                    result.put("scenario", it.value)
                }
            } ?: run {
                if (lampCommand != NOP) {
                    result.put("lamp", lampCommand == TURN_ON)
                }

                if (fanCommand != NOP) {
                    result.put("fan", fanCommand == TURN_ON)
                }

                if (sprayCommand != NOP) {
                    result.put("spray", sprayCommand == TURN_ON)
                }

                if (musicCommand != NOP) {
                    result.put("music", musicCommand == TURN_ON)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    override fun toJson(): JSONObject {
        // Writes the same keys as toDatabaseJson, but adds them on top of the base-class JSON
        // rather than to an empty object.
        val result = super.toJson()

        try {
            scenario?.let {
                scenario?.let {
                    result.put("scenario", it.value)
                }
            } ?: run {
                if (lampCommand != NOP) {
                    result.put("lamp", lampCommand == TURN_ON)
                }

                if (fanCommand != NOP) {
                    result.put("fan", fanCommand == TURN_ON)
                }

                if (sprayCommand != NOP) {
                    result.put("spray", sprayCommand == TURN_ON)
                }

                if (musicCommand != NOP) {
                    result.put("music", musicCommand == TURN_ON)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * NOP imposes no condition and returns true for either state. TURN_ON needs state true, and
     * TURN_OFF needs state false.
     */
    private fun isEqualStateWithCommand(state: Boolean, command: SwitchCommand): Boolean {
        if (command != NOP) {
            if (command == TURN_ON) {
                if(!state) return false
            } else if (command == TURN_OFF) {
                if(state) return false
            }
        }

        return true
    }

    /**
     * The preset scenario is not checked here, only the four commands. Example: lamp TURN_ON, fan
     * TURN_OFF and the others NOP, checked against lamp=true, fan=false, spray=true, music=false,
     * gives true. With fan=true it gives false.
     */
    fun isEqualWithState(lamp: Boolean, fan: Boolean, spray: Boolean, music: Boolean): Boolean {
        if(!isEqualStateWithCommand(lamp, lampCommand)) return false
        if(!isEqualStateWithCommand(fan, fanCommand)) return false
        if(!isEqualStateWithCommand(spray, sprayCommand)) return false
        if(!isEqualStateWithCommand(music, musicCommand)) return false
        return true
    }

}
