/*
 * Tells clients that an automation's enabled flag changed, as a flat object holding the automation
 * id and the new flag.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

class AutomationEnableChangedNotification(val id : Long, val enable : Boolean): GatewayResponse()
{
    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        // Failures are printed, not thrown, so callers may get a partial object.
        try{
            jsonObject.put(ID_JSON_KEY, id)
            jsonObject.put(ENABLE_JSON_KEY, enable)

        }catch (e : Exception){
            e.printStackTrace()
        }
        return jsonObject
    }

    companion object{
        private const val ID_JSON_KEY = "id"
        private const val ENABLE_JSON_KEY = "enable"
    }
}
