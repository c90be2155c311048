/*
 * Request whose JSON message names an audio-storage sub-event: parseMessage resolves the
 * "sub_event" string through AudioStorageEvent.fromValue, and checkRequest accepts the request
 * only once a sub-event was resolved. TrackListRequest extends both methods through super.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.AudioStorageResponse
import com.privifen.tvboxhub.communication.localSocket.ClientRequest
import org.json.JSONObject

open class AudioStorageRequest(val message: String) : ClientRequest(message) {
    /**
     * Stays null when the key is absent or parsing fails.
     */
    var subEvent: AudioStorageResponse.AudioStorageEvent? = null

    override fun parseMessage(message: String?) {
        try {
                if (message != null) {
                    val jsonObject = JSONObject(message)
                    if (jsonObject.has(SUB_EVENT_JSON_KEY)) {
                        subEvent =
                            AudioStorageResponse.AudioStorageEvent.fromValue(jsonObject.getString(
                                SUB_EVENT_JSON_KEY))
                    }
                }
        } catch (e: Exception) {
            // Any failure is only printed, so subEvent keeps whatever it held before and
            // checkRequest reports the request as invalid if it is still null.
            e.printStackTrace()
        }
    }

    override fun checkRequest(): Boolean {
        if (subEvent == null) {
            return false
        }
        return true
    }

    companion object {
        private const val SUB_EVENT_JSON_KEY = "sub_event"
    }
}
