/*
 * Builds the two-key payload {"mac":…, "power":…} from values fixed at construction.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * A device's new power reading, broadcast under change_power.
 */
class ChangePowerResponse(val mac: String, val power: Double) : GatewayResponse() {
    /**
     * JSONObject.put throws JSONException for a NaN or infinite power.
     */
    override fun toJson(): JSONObject = JSONObject().put(MAC_JSON_KEY, mac).put(POWER_JSON_KEY, power)

    companion object {
        private const val MAC_JSON_KEY = "mac"
        private const val POWER_JSON_KEY = "power"
    }
}
