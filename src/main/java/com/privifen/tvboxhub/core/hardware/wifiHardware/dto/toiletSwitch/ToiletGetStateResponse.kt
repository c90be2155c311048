/*
 * Parses a get-state reply into nullable fields. The "result" entry of the message is read as a
 * JSON object, and each key present fills one field. Outputs become booleans when their number is
 * above zero, while scenario and lamp-key function are mapped through fromValue. hasColoredLed
 * derives LED support from whether a color came back in the reply.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.toiletSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONObject

class ToiletGetStateResponse(message: String):JsonRpcResponse(message) {
    var lamp: Boolean? = null
    var fan: Boolean? = null
    var spray: Boolean? = null
    var music: Boolean? = null
    var scenario: ToiletScenarioState? = null
    var color: TitanSwitchColor? = null
    var exitScenarioDuration: Int? = null
    var musicInScenario: Boolean? = null
    var lampKeyFunction: ToiletLampKeyFunction? = null
    /**
     * Every field stays null when its key is missing from result.
     */
    var autoRefreshTimeout: Int? = null

    init {
        val jsonObj = JSONObject(message)
        if(jsonObj.has("result")) {
            // The result is fetched with getJSONObject, so a non-object value makes org.json throw
            // JSONException.
            val resultJson = jsonObj.getJSONObject("result")
            if (resultJson.has("color")) {
                this.color = TitanSwitchColor.fromValue(resultJson.getInt("color"))
            }
            // For example, "lamp":1 gives true, while "lamp":0 gives false.
            if (resultJson.has("lamp")) this.lamp = resultJson.getInt("lamp") > 0
            if (resultJson.has("fan")) this.fan = resultJson.getInt("fan") > 0
            if (resultJson.has("spray")) this.spray = resultJson.getInt("spray") > 0
            if (resultJson.has("music")) this.music = resultJson.getInt("music") > 0
            if (resultJson.has("scenario")) this.scenario = ToiletScenarioState.fromValue(resultJson.getInt("scenario"))
            if (resultJson.has("lamp_key_function")) this.lampKeyFunction = ToiletLampKeyFunction.fromValue(resultJson.getInt("lamp_key_function"))
            // The wire key "refresh_scenario_duration" fills exitScenarioDuration.
            if (resultJson.has("refresh_scenario_duration")) this.exitScenarioDuration = resultJson.getInt("refresh_scenario_duration")
            if (resultJson.has("music_in_scenario")) this.musicInScenario = resultJson.getBoolean("music_in_scenario")
            if (resultJson.has("auto_refresh_timeout")) this.autoRefreshTimeout = resultJson.getInt("auto_refresh_timeout")
        }
    }

    /**
     * Returns true when a color was parsed from the reply; a reply without the color key returns
     * false.
     */
    fun hasColoredLed(): Boolean {
        return this.color != null
    }
}
