/*
 * Parses a scenario switch's JSON-RPC reply into button colours, a result-sound flag and a list of
 * registered actions. The constructor passes the raw message to the base class, then parses it
 * again itself. It fills each field only when its key appears under "result", and jsonToList turns
 * each JSON array into a plain list before mapping.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse

import org.json.JSONArray
import org.json.JSONObject

class ScenarioSwitchGetStateResponse : JsonRpcResponse {

    /**
     * Stays null when the reply has no colour array, so an absent array can be told apart from an
     * empty one; each element must be an integer or the cast throws.
     */
    var colors: List<TitanSwitchColor>? = null

    /**
     * Stays false when the key is missing, so a missing key looks the same as a reported false.
     */
    var resultSound = false

    var registeredActions: List<Int>? = null

    constructor(message: String) : super(message) {
        val json = JSONObject(message)
        if (json.has("result")) {
            val result = json.getJSONObject("result")
            if (result.has(BUTTONS_COLOR_KEY)) {
                val colorsArray: JSONArray = result.getJSONArray(BUTTONS_COLOR_KEY)
                colors = jsonToList(colorsArray).map {
                        TitanSwitchColor.fromValue(it as Int)
                }
            }
            if (result.has(RESULT_SOUND_KEY)) {
                resultSound = result.getBoolean(RESULT_SOUND_KEY)
            }
            if (result.has(REGISTERED_ACTIONS_KEY)) {
                val registeredActionsArray: JSONArray = result.getJSONArray(
                    REGISTERED_ACTIONS_KEY)
                // A null slot has no action registered and is left out.
                registeredActions = jsonToList(registeredActionsArray).filter { it != JSONObject.NULL }.map { it as Int }
            }
        }
    }

    /**
     * Copies elements in index order without converting them, so JSON nulls come through as
     * JSONObject.NULL for callers to filter.
     */
    fun jsonToList(array: JSONArray): List<Any> {
        val result = mutableListOf<Any>()
        for (i in 0 until array.length()) {
            result.add(array[i])
        }
        return result
    }

    companion object {
        const val BUTTONS_COLOR_KEY = "buttons_color"
        const val RESULT_SOUND_KEY = "result_sound"
        const val REGISTERED_ACTIONS_KEY = "registered_actions"
    }
}
