/*
 * Replies to a client about an edited automation by returning that automation's own JSON
 * unchanged.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.automation.Automation

import org.json.JSONObject

class AutomationEditedResponse(val automation : Automation): GatewayResponse()
{
    override fun toJson(): JSONObject
    {
        return automation.toJson()
    }
}
