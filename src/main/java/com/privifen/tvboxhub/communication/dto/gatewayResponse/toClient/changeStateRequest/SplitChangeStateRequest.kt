/*
 * Reads the integer function code from a JSON split change-state message. function stays null when
 * the key is missing or when the text or its value cannot be parsed, because errors are only
 * printed.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import org.json.JSONObject

class SplitChangeStateRequest
constructor(message: String) {

    var function: Int? = null

    init {
        try {
            val requestJsonObj = JSONObject(message)

            if(requestJsonObj.has(FUNCTION_KEY)){
                function = requestJsonObj.getInt(FUNCTION_KEY)
            }
        } catch (ex: Exception){
            ex.printStackTrace()
        }
    }


    companion object {

        private const val FUNCTION_KEY = "function"

    }
}
