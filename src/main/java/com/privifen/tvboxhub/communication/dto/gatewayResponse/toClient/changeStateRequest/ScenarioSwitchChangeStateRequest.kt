/*
 * Parses a JSON change-state message for a four-key scenario switch into nullable fields: a
 * result-sound flag, a colour for each key and a scenario id for each key. Every field starts null
 * and is set only when its key is in the message, so null means the key was absent or parsing
 * stopped before reaching it. All reads share one try block, so the first malformed value ends
 * parsing and every later field stays null.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import org.json.JSONObject

class ScenarioSwitchChangeStateRequest
constructor(message: String) {

    var resultSound : Boolean? = null
    var color1 : TitanSwitchColor? = null
    var color2 : TitanSwitchColor? = null
    var color3 : TitanSwitchColor? = null
    var color4 : TitanSwitchColor? = null

    var scenarioId1: Int? = null
    var scenarioId2: Int? = null
    var scenarioId3: Int? = null
    var scenarioId4: Int? = null

    init {
        // Reads run in the order shown. For example, if color2 holds a non-numeric string, getInt
        // throws. resultSound and color1 keep their values, while color2 through scenarioId4 stay
        // null.
        try {
            val responseJson = JSONObject(message)

            if (responseJson.has(RESULT_SOUND_KEY)) {
                resultSound = responseJson.getBoolean(RESULT_SOUND_KEY)
            }

            if (responseJson.has(COLOR_1_KEY)) {
                color1 = TitanSwitchColor.fromValue(responseJson.getInt(COLOR_1_KEY))
            }

            if (responseJson.has(COLOR_2_KEY)) {
                color2 = TitanSwitchColor.fromValue(responseJson.getInt(COLOR_2_KEY))
            }

            if (responseJson.has(COLOR_3_KEY)) {
                color3 = TitanSwitchColor.fromValue(responseJson.getInt(COLOR_3_KEY))
            }

            if (responseJson.has(COLOR_4_KEY)) {
                color4 = TitanSwitchColor.fromValue(responseJson.getInt(COLOR_4_KEY))
            }

            if(responseJson.has(SCENARIO_1_KEY)){
                scenarioId1 = responseJson.getInt(SCENARIO_1_KEY)
            }

            if(responseJson.has(SCENARIO_2_KEY)){
                scenarioId2 = responseJson.getInt(SCENARIO_2_KEY)
            }

            if(responseJson.has(SCENARIO_3_KEY)){
                scenarioId3 = responseJson.getInt(SCENARIO_3_KEY)
            }

            if(responseJson.has(SCENARIO_4_KEY)){
                scenarioId4 = responseJson.getInt(SCENARIO_4_KEY)
            }

        } catch (ex : Exception){
            // Errors are only printed, so callers get a partly filled object rather than an
            // exception.
            ex.printStackTrace()
        }
    }


    companion object{
        private const val RESULT_SOUND_KEY = "result_sound"
        private const val COLOR_1_KEY = "color1"
        private const val COLOR_2_KEY = "color2"
        private const val COLOR_3_KEY = "color3"
        private const val COLOR_4_KEY = "color4"

        private const val SCENARIO_1_KEY = "scenario1"
        private const val SCENARIO_2_KEY = "scenario2"
        private const val SCENARIO_3_KEY = "scenario3"
        private const val SCENARIO_4_KEY = "scenario4"
    }
}
