package com.privifen.tvboxhub.communication.dto.clientRequest.remote

import org.json.JSONObject

/**
 * An add_virtual_remote packet: the mac of the IR blaster and the step of the wizard. Each step's
 * own request parses the same message for its keys. An unknown step reads as UNKNOWN.
 */
class ClientAddRemoteRequest(message: String) {
    var deviceMac: String? = null
    var subEvent: AddRemoteSubEvent = AddRemoteSubEvent.UNKNOWN

    init {
        try {
            val json = JSONObject(message)
            if (json.has(MAC_JSON_KEY)) deviceMac = json.getString(MAC_JSON_KEY)
            subEvent = AddRemoteSubEvent.fromValue(json.optString(SUB_EVENT_JSON_KEY))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    enum class AddRemoteSubEvent(val value: String) {
        GET_SUB_TYPES("get_sub_types"),
        GET_REMOTE_BRANDS("get_remote_brands"),
        GET_REMOTE_INDICES("get_remote_indices"),
        TEST_COMMAND("test_command"),
        JOIN_VIRTUAL_REMOTE("join_virtual_remote"),
        DISCARD_TEMP_REMOTE("discard_temp_remote"),
        UNKNOWN("unknown");

        companion object {
            fun fromValue(input: String): AddRemoteSubEvent =
                values().firstOrNull { it.value == input } ?: UNKNOWN
        }
    }

    companion object {
        const val MAC_JSON_KEY = "mac"
        const val SUB_EVENT_JSON_KEY = "sub_event"
        const val DEVICE_TYPE_JSON_KEY = "device_type"
        const val BRAND_ID_JSON_KEY = "brand_id"
        const val INDEX_JSON_KEY = "index"
        const val FUNCTION_JSON_KEY = "function"
    }
}
