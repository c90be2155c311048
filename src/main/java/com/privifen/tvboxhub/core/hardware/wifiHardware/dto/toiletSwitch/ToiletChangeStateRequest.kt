/*
 * Builds the JSON-RPC change-state request for the toilet switch. Callers set either the output
 * commands (lamp, fan, spray, music, scenario) or the device settings, through one of the
 * secondary constructors or by assigning the fields directly. toJson then adds a "params" object
 * holding only the non-null fields to the object the JsonRpcRequest base produces. Output commands
 * equal to NOP are left out, so a request can name just the outputs it means to change.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.toiletSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand

import org.json.JSONObject

class ToiletChangeStateRequest: JsonRpcRequest {
    var lamp: SwitchCommand? = null
    var fan: SwitchCommand? = null
    var spray: SwitchCommand? = null
    var music: SwitchCommand? = null
    var scenario: ToiletScenarioState? = null
    var color: TitanSwitchColor? = null
    var exitScenarioDuration: Int? = null
    var musicInScenario: Boolean? = null
    var lampKeyFunction: ToiletLampKeyFunction? = null
    var autoRefreshTimeout: Int? = null

    /**
     * Every other constructor delegates here, so each request built by this class carries the
     * CHANGE_STATE method.
     */
    constructor(): super(DeviceProtocolMethod.CHANGE_STATE)
    /**
     * Sets only the output commands; the settings fields stay null, so toJson omits them.
     */
    constructor(lamp: SwitchCommand?,
                fan: SwitchCommand?,
                spray: SwitchCommand?,
                music: SwitchCommand?,
                scenario: ToiletScenarioState?,
    ) : this() {
        this.lamp = lamp
        this.fan = fan
        this.spray = spray
        this.music = music
        this.scenario = scenario
    }

    /**
     * Sets only the settings; the output fields stay null, so no output key is written.
     */
    constructor(color: TitanSwitchColor?,
                exitScenarioDuration: Int?,
                musicInScenario: Boolean?,
                lampKeyFunction: ToiletLampKeyFunction?,
                autoRefreshTimeout: Int?
    ) : this() {
        this.color = color
        this.exitScenarioDuration = exitScenarioDuration
        this.musicInScenario = musicInScenario
        this.lampKeyFunction = lampKeyFunction
        this.autoRefreshTimeout = autoRefreshTimeout
    }

    /**
     * For example, lamp set to a non-NOP command, fan set to NOP and everything else null gives a
     * params object with the single key "lamp".
     */
    override fun toJson(): JSONObject {
        val req = super.toJson()
        val params = JSONObject()
        // Enum-like fields are sent as the integer form of their value, while plain Int and
        // Boolean fields are written as they are.
        this.color?.let { params.put("color", it.value.toInt()) }
        // A NOP command is treated like null: the key is not written at all.
        this.music?.let { if ((it != SwitchCommand.NOP)) { params.put("music", it.value.toInt()) } }
        this.fan?.let { if ((it != SwitchCommand.NOP)) { params.put("fan", it.value.toInt()) } }
        this.lamp?.let { if ((it != SwitchCommand.NOP)) { params.put("lamp", it.value.toInt()) } }
        this.spray?.let { if ((it != SwitchCommand.NOP)) { params.put("spray", it.value.toInt()) } }
        this.scenario?.let { params.put("scenario", it.value.toInt()) }
        // The field name differs from the wire key "refresh_scenario_duration", which the response
        // classes also read.
        this.exitScenarioDuration?.let { params.put("refresh_scenario_duration", it) }
        this.musicInScenario?.let { params.put("music_in_scenario", it) }
        this.lampKeyFunction?.let { params.put("lamp_key_function", it.value.toInt()) }
        this.autoRefreshTimeout?.let { params.put("auto_refresh_timeout", it) }
        // The params object is attached even when it is empty, for example when every field is
        // null or NOP.
        req.put("params", params)
        return req
    }

}
