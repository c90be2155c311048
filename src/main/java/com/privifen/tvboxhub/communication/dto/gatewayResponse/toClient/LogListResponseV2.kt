/*
 * Builds the log list reply for a client, optionally echoing the client's request and adding logs
 * rendered in the chosen language. Both the request and the log list are set after construction.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientLogListRequest
import com.privifen.tvboxhub.log.NewLog
import com.privifen.tvboxhub.sharedMem.LanguageManager

import org.json.JSONArray
import org.json.JSONObject

class LogListResponseV2(val language: LanguageManager.LANGUAGE) : GatewayResponse() {

    var clientRequest: ClientLogListRequest? = null
    var logs: ArrayList<NewLog>? = null

    override fun toJson(): JSONObject {
        var jsonObject = JSONObject()
        try {
            // When a request is present its JSON becomes the base object, so the later puts
            // overwrite any of its keys named language or logs.
            clientRequest?.let{
                jsonObject = it.toJson()
            }
            jsonObject.put(LANGUAGE_LABEL, language.getClientValue())

            // A null list omits the logs key, while an empty list sends an empty array.
            logs?.let { logsList ->
                val logsJsonArray = JSONArray()
                logsList.forEach { log ->
                    logsJsonArray.put(log.toJson(language))
                }
                jsonObject.put(LOGS_LABEL, logsJsonArray)
            }
        } catch (oe: Exception) {
            oe.printStackTrace()
        }
        return jsonObject
    }

    companion object {
        private const val LANGUAGE_LABEL = "language"
        private const val LOGS_LABEL = "logs"
    }
}
