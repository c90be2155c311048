/*
 * Reads only the mac key of an unpair packet. Malformed JSON or a missing key leaves mac null, and
 * checkRequest then rejects the request.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest

import com.privifen.tvboxhub.communication.localSocket.ClientRequest
import org.json.JSONObject

/**
 * Unpairs a device by its mac, which is required.
 */
class ClientRemoveDeviceRequest(message: String?) : ClientRequest(message) {
    var mac: String? = null

    override fun parseMessage(message: String?) {
        try {
            val json = JSONObject(message)
            if (json.has(MAC_JSON_KEY)) mac = json.getString(MAC_JSON_KEY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun checkRequest(): Boolean = mac != null

    companion object {
        private const val MAC_JSON_KEY = "mac"
    }
}
