package com.privifen.tvboxhub.communication.dto.clientRequest

import com.privifen.tvboxhub.communication.localSocket.ClientRequest
import org.json.JSONObject

/**
 * An add_device packet. This class reads only "sub_event"; the request of each step parses the
 * same message again for its own keys.
 */
open class ClientAddDeviceRequest(message: String?) : ClientRequest(message) {
    var subEvent: AddDeviceSubEvent? = null

    /**
     * A missing or unknown sub_event gives UNKNOWN; malformed JSON leaves subEvent null.
     */
    override fun parseMessage(message: String?) {
        try {
            subEvent = AddDeviceSubEvent.fromValue(JSONObject(message).optString(SUB_EVENT_JSON_KEY))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun checkRequest(): Boolean = subEvent != null

    enum class AddDeviceSubEvent(val value: String) {
        START_SEARCH("start_search"),
        JOIN("join"),
        UNKNOWN("unknown");

        companion object {
            fun fromValue(input: String): AddDeviceSubEvent =
                values().firstOrNull { it.value == input } ?: UNKNOWN
        }
    }

    companion object {
        private const val SUB_EVENT_JSON_KEY = "sub_event"
    }
}
