/*
 * Parses an incoming JSON message and keeps its mac field when present.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

class BasicChangeStateRequest(message: String) {

    var mac : String? = null

    init {
        try {
            val jsonObject = JSONObject(message)
            if(jsonObject.has(MAC_JSON_KEY)){
                this.mac = jsonObject.getString(MAC_JSON_KEY)
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    companion object{
        private const val MAC_JSON_KEY = "mac"
    }
}
