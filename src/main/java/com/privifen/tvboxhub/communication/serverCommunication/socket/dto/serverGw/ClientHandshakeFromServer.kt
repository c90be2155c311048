/*
 * Parses a server handshake reply into the negotiated protocol number and the client token; each
 * is left null when its key is missing or the message is not valid JSON.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw

import org.json.JSONObject

class ClientHandshakeFromServer(message: String) {
    var negotiatedProtocol: Int? = null
    var clientToken: String? = null

    companion object {
        private const val NEGOTIATE_PROTOCOL_VERSION_KEY = "negotiated_protocol"
        private const val CLIENT_TOKEN_KEY = "client_token"
    }

    init {
        try {
            val jsonMessage = JSONObject(message)

            if (jsonMessage.has(NEGOTIATE_PROTOCOL_VERSION_KEY)) {
                negotiatedProtocol = jsonMessage.getInt(NEGOTIATE_PROTOCOL_VERSION_KEY)
            }

            // Read after the protocol, so a negotiated_protocol value that fails getInt skips the
            // token as well.
            if (jsonMessage.has(CLIENT_TOKEN_KEY)) {
                clientToken = jsonMessage.getString(CLIENT_TOKEN_KEY)
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }
}
