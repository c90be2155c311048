/*
 * Builds an outgoing notification that reports the outcome of a scenario-switch action. The action
 * number and the result code go into params on top of the base JSON.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import org.json.JSONObject

class ScenarioSwitchActionResultNotification(
        val action :Int,
        val result : ScenarioSwitchActionResult
) : JsonRpcNotification("2.0",JsonRpcRequest.DeviceProtocolMethod.SCENARIO_SWITCH_ACTION_RESULT) {

    private val ACTION_JSON_KEY = "action"
    private val RESULT_JSON_KEY = "result"

    override fun toJson(): JSONObject {
        val rez = super.toJson()
        val params = JSONObject()
        params.put(ACTION_JSON_KEY,action)
        // The enum's integer code is sent, not its name.
        params.put(RESULT_JSON_KEY, result.value)
        rez.put("params",params)
        return rez
    }

    enum class ScenarioSwitchActionResult(val value :Int){
        SUCCESS(1),
        FAILURE(2),
        NOT_REGISTER(3);


        companion object {
            /**
             * Converts a received code back into an enum value. Any code other than 1, 2 or 3 also
             * yields NOT_REGISTER, so for example 0 or 7 cannot be told apart from 3.
             */
            fun fromValue(intValue: Int): ScenarioSwitchActionResult {
                return when(intValue){
                    1 -> SUCCESS
                    2 -> FAILURE
                    3 -> NOT_REGISTER
                    else -> NOT_REGISTER
                }
            }
        }
    }
}
