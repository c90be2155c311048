/*
 * Serializes the automation list for a client. Each Automation supplies its own JSON, and this
 * class only collects them in list order.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.automation.Automation
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every automation, each in its own JSON, under "binds".
 */
class BindListResponse : GatewayResponse() {
    /**
     * Empty by default, which yields {"binds":[]}.
     */
    var binds: List<Automation> = emptyList()

    override fun toJson(): JSONObject {
        val array = JSONArray()
        binds.forEach { array.put(it.toJson()) }
        return JSONObject().put(BINDS_JSON_KEY, array)
    }

    companion object {
        private const val BINDS_JSON_KEY = "binds"
    }
}
