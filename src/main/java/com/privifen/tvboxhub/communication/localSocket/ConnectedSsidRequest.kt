/*
 * Reads an optional show_password flag from a JSON request body into showPassword, which otherwise
 * stays false; checkRequest returns true unconditionally, so any content is accepted.
 */
package com.privifen.tvboxhub.communication.localSocket

import org.json.JSONException
import org.json.JSONObject

class ConnectedSsidRequest(message: String) : ClientRequest(message) {
    var showPassword: Boolean = false

    /**
     * A null message, an absent key or malformed JSON all leave showPassword unchanged; a
     * JSONException is printed, not rethrown.
     */
    override fun parseMessage(message: String?) {
        try {
            val jsonObject =
                if (message != null)
                    JSONObject(message)
                else
                    null

            jsonObject?.let {
                if (jsonObject.has(SHOW_PASSWORD_KEY)) {
                    this.showPassword = jsonObject.getBoolean(SHOW_PASSWORD_KEY)
                }
            }

        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    override fun checkRequest(): Boolean {
        return true
    }

    companion object {
        private const val SHOW_PASSWORD_KEY = "show_password"
    }
}
