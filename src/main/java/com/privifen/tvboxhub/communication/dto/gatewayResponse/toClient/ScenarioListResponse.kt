/*
 * Collects each scenario's own JSON into one array in list order. The default empty list gives
 * {"scenarios":[]}.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.scenario.models.ScenarioObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every scenario, each in its own JSON, under "scenarios".
 */
class ScenarioListResponse : GatewayResponse() {
    var scenarioList: List<ScenarioObject> = emptyList()

    override fun toJson(): JSONObject {
        val array = JSONArray()
        // Each element is whatever ScenarioObject.toJson returns, so a scenario's wire format is
        // set there.
        scenarioList.forEach { array.put(it.toJson()) }
        return JSONObject().put(SCENARIOS_JSON_KEY, array)
    }

    companion object {
        private const val SCENARIOS_JSON_KEY = "scenarios"
    }
}
