/*
 * Serializes a toilet switch's changed state for clients: the lamp, fan, spray and music outputs,
 * the scenario settings, the lamp key function, the auto-refresh timeout and the color. Every
 * property starts null and is filled by the caller after construction. toJson then copies only the
 * non-null properties onto the base notification JSON, so one instance can report any subset of
 * changes. Enum-typed properties are sent as their value field.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import org.json.JSONObject

class ToiletSwitchChangedNotification(mac: String) :
    BasicChangeStateNotification(mac, HomeDeviceType.TOILET_SWITCH) {
    var lamp: Boolean? = null
    var fan: Boolean? = null
    var spray: Boolean? = null
    var music: Boolean? = null
    var scenario: ToiletScenarioState? = null
    var exitScenarioDuration: Int? = null
    var musicInScenario: Boolean? = null
    var lampKeyFunction: ToiletLampKeyFunction? = null
    var autoRefreshTimeout: Int? = null
    var color: TitanSwitchColor? = null

    public override fun toJson(): JSONObject {
        val obj = super.toJson()
        // The properties are mutable vars, so Kotlin cannot smart-cast them after the null check,
        // and each read inside a check therefore uses !! to get the non-null value.
        if (lamp != null) {
            obj.put(LAMP_KEY, lamp!!)
        }
        if (fan != null) {
            obj.put(FAN_KEY, fan!!)
        }
        if (spray != null) {
            obj.put(SPRAY_KEY, spray!!)
        }
        if (music != null) {
            obj.put(MUSIC_KEY, music!!)
        }
        if (scenario != null) {
            obj.put(SCENARIO_KEY, scenario!!.value)
        }
        if (exitScenarioDuration != null) {
            // exitScenarioDuration is written under the key refresh_scenario_duration, so the
            // property name and the wire name differ.
            obj.put(EXIT_SCENARIO_DURATION_KEY, exitScenarioDuration!!)
        }
        if (musicInScenario != null) {
            obj.put(MUSIC_IN_SCENARIO_KEY, musicInScenario!!)
        }
        if (lampKeyFunction != null) {
            obj.put(LAMP_KEY_FUNCTION_KEY, lampKeyFunction!!.value)
        }
        if (autoRefreshTimeout != null) {
            obj.put(AUTO_REFRESH_TIMEOUT_KEY, autoRefreshTimeout!!)
        }
        // Unlike SingleLampChangeStateNotification, this class does not filter out an UNKNOWN
        // color; it is sent as its value like any other color.
        if (color != null) {
            obj.put(COLOR_KEY, color!!.value)
        }
        return obj
    }

    companion object {
        private const val LAMP_KEY = "lamp"
        private const val FAN_KEY = "fan"
        private const val SPRAY_KEY = "spray"
        private const val MUSIC_KEY = "music"
        private const val SCENARIO_KEY = "scenario"
        private const val EXIT_SCENARIO_DURATION_KEY = "refresh_scenario_duration"
        private const val MUSIC_IN_SCENARIO_KEY = "music_in_scenario"
        private const val LAMP_KEY_FUNCTION_KEY = "lamp_key_function"
        private const val AUTO_REFRESH_TIMEOUT_KEY = "auto_refresh_timeout"
        private const val COLOR_KEY = "color"
    }
}
