/*
 * Replies to a client about an edited scenario by returning that scenario's own JSON unchanged.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.scenario.models.ScenarioObject

import org.json.JSONObject

class ScenarioEditedResponse(val scenario: ScenarioObject): GatewayResponse(){



    override fun toJson(): JSONObject {
        return scenario.toJson()
    }
}
