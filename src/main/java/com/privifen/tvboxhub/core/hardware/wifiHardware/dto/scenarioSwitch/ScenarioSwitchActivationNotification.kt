/*
 * Parses the action number from the params of an incoming scenario-switch activation message.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification
import org.json.JSONObject

class ScenarioSwitchActivationNotification(message: String) :JsonRpcNotification(message) {
    /**
     * Stays -1 when params or its action key is missing.
     */
    var action  = -1

    companion object{
        const val ACTION_KEY = "action"
    }

    init {
        val dto = JSONObject(message)
        if (dto.has("params")) {
            val params = JSONObject(dto.getString("params"))
            if(params.has(ACTION_KEY)){
                action = params.getInt(ACTION_KEY)
            }
        }
    }
}
