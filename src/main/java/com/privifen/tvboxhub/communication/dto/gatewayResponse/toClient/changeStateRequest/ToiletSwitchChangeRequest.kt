/*
 * Parses a JSON toilet-switch request into nullable fields for LED colour, four on/off outputs, a
 * scenario state and several settings, and lets callers ask whether the message carries state or
 * setting changes. The constructor reads each key only when present, turning booleans into
 * SwitchCommand values and integers into the scenario and lamp-key enums. hasChangeStateCommand
 * and hasChangeSettingCommand only inspect fields the constructor already filled, and neither
 * counts ledColor or useRoomColor. One try block covers all reads, so a bad value leaves that
 * field and every later field null.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import org.json.JSONObject

class ToiletSwitchChangeRequest
constructor(message: String) {

    var ledColor : TitanSwitchColor? = null
    var useRoomColor : Boolean? = null

    var lamp : SwitchCommand? = null
    var fan : SwitchCommand? = null
    var music : SwitchCommand? = null
    var spray : SwitchCommand? = null
    var scenario : ToiletScenarioState? = null

    var exitScenarioDuration : Int? = null
    var musicInScenario : Boolean? = null
    var autoRefreshTimeout : Int? = null
    var lampKeyFunction: ToiletLampKeyFunction? = null

    init {
        try {
            val jsonRequest = JSONObject(message)

            if (jsonRequest.has(COLOR_KEY)) {
                ledColor = TitanSwitchColor.fromValue(jsonRequest.getInt(COLOR_KEY))
            }

            if (jsonRequest.has(USE_ROOM_COLOR_JSON_KEY)) {
                useRoomColor = jsonRequest.getBoolean(USE_ROOM_COLOR_JSON_KEY)
            }

            if (jsonRequest.has(LAMP_KEY)) {
                lamp = SwitchCommand.fromBoolean(jsonRequest.getBoolean(LAMP_KEY))
            }

            if (jsonRequest.has(FAN_KEY)) {
                fan = SwitchCommand.fromBoolean(jsonRequest.getBoolean(FAN_KEY))
            }

            if (jsonRequest.has(MUSIC_KEY)) {
                music = SwitchCommand.fromBoolean(jsonRequest.getBoolean(MUSIC_KEY))
            }

            if (jsonRequest.has(SPRAY_KEY)) {
                spray = SwitchCommand.fromBoolean(jsonRequest.getBoolean(SPRAY_KEY))
            }

            if (jsonRequest.has(SCENARIO_KEY)) {
                scenario = ToiletScenarioState.fromValue(jsonRequest.getInt(SCENARIO_KEY))
            }


            if (jsonRequest.has(EXIT_SCENARIO_DURATION_KEY)) {
                exitScenarioDuration = jsonRequest.getInt(EXIT_SCENARIO_DURATION_KEY)
            }

            if (jsonRequest.has(MUSIC_IN_SCENARIO_KEY)) {
                musicInScenario = jsonRequest.getBoolean(MUSIC_IN_SCENARIO_KEY)
            }

            if (jsonRequest.has(AUTO_REFRESH_TIMEOUT_KEY)) {
                autoRefreshTimeout = jsonRequest.getInt(AUTO_REFRESH_TIMEOUT_KEY)
            }

            if (jsonRequest.has(LAMP_KEY_FUNCTION_KEY)) {
                lampKeyFunction = ToiletLampKeyFunction.fromValue(jsonRequest.getInt(LAMP_KEY_FUNCTION_KEY))
            }
        } catch (ex: Exception){
            // A failure is printed rather than thrown, so both query methods still work on
            // whatever fields were read before it.
            ex.printStackTrace()
        }
    }

    // Returns true when at least one output or the scenario was given. For example, a message with
    // only music set yields true, while one with only auto_refresh_timeout yields false.
    fun hasChangeStateCommand() : Boolean{
        return (lamp != null ||
                music != null ||
                fan != null ||
                spray != null ||
                scenario != null)
    }

    // Returns true when any of the four settings fields was read. A message holding only lamp and
    // color gives false here, and both methods can be true for the same message.
    fun hasChangeSettingCommand() : Boolean{
        return (exitScenarioDuration != null ||
                musicInScenario != null ||
                lampKeyFunction != null ||
                autoRefreshTimeout != null)
    }


    companion object{
        private const val COLOR_KEY = "color"
        private const val USE_ROOM_COLOR_JSON_KEY = "use_room_color"

        private const val LAMP_KEY = "lamp"
        private const val MUSIC_KEY = "music"
        private const val FAN_KEY = "fan"
        private const val SPRAY_KEY = "spray"
        private const val SCENARIO_KEY = "scenario"

        private const val EXIT_SCENARIO_DURATION_KEY = "refresh_scenario_duration"
        private const val MUSIC_IN_SCENARIO_KEY = "music_in_scenario"
        private const val AUTO_REFRESH_TIMEOUT_KEY = "auto_refresh_timeout"
        private const val LAMP_KEY_FUNCTION_KEY = "lamp_key_function"

    }
}
