/*
 * Parses the integer function code from a JSON TV change-state message and maps it to a
 * TvRemoteCommand through fromClientValue. function stays null when the key is absent or the
 * message or its value cannot be parsed.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand
import org.json.JSONObject

class TvChangeStateRequest
constructor(message: String) {

    var function: TvRemoteCommand? = null

    init {
        try {
            val requestJsonObj = JSONObject(message)

            if (requestJsonObj.has(FUNCTION_KEY)) {
                function = TvRemoteCommand.fromClientValue(requestJsonObj.getInt(FUNCTION_KEY))
            }
        } catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    companion object {

        private const val FUNCTION_KEY = "function"

    }
}
