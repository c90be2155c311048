/*
 * Builds a change-state request for the scenario switch. It sends only the settings that were
 * supplied: button colors, registered actions and the result sound.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import org.json.JSONArray
import org.json.JSONObject

class ScenarioSwitchChangeStateRequest(
    val colors: Array<TitanSwitchColor?>?,
    val resultSound: Boolean?,
    val registeredActions: ArrayList<Int>?
) :JsonRpcRequest(JsonRpcRequest.DeviceProtocolMethod.CHANGE_STATE) {
    companion object{
        const val BUTTONS_COLOR_KEY = "buttons_color"
        const val RESULT_SOUND_KEY = "result_sound"
        const val REGISTERED_ACTIONS_KEY = "registered_actions"
    }


    /**
     * Each null argument is left out of params entirely. For example, passing only resultSound =
     * true produces params holding just result_sound.
     */
    override fun toJson(): JSONObject {
        val dto = super.toJson()
        val params = JSONObject()
        if (colors != null) {
            val colorsArr = JSONArray()
            colors.forEach{
                // An empty color slot gives it?.value == null. That null is appended in its place,
                // so the array keeps one entry per slot.
                colorsArr.put(it?.value)
            }
            params.put(BUTTONS_COLOR_KEY, colorsArr)
        }

        if (registeredActions!= null) {
            val actionsArr = JSONArray()
            registeredActions.forEach{
                actionsArr.put(it)
            }
            params.put(REGISTERED_ACTIONS_KEY, actionsArr)
        }

        if (resultSound != null) {
            params.put(RESULT_SOUND_KEY, resultSound)
        }

        dto.put("params",params)
        return dto;
    }
}
