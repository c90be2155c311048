/*
 * Base for the audio storage replies: toJson starts a fresh JSON object holding only the sub_event
 * string of its event, and each subclass calls super.toJson() first and then adds its own payload
 * keys to that object.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse

import org.json.JSONObject

open class AudioStorageResponse(private val subEvent: AudioStorageEvent) : GatewayResponse() {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(SUB_EVENT_LABEL, subEvent.value)
        return json
    }

    enum class AudioStorageEvent(val value: String) {
        FOLDER_LIST("folder_list"),
        ALBUM_LIST("album_list"),
        TRACK_LIST("track_list"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Maps a wire string back to its event by exact, case-sensitive matching, so
             * "Album_List" or any other unlisted string gives UNKNOWN instead of throwing.
             */
            fun fromValue(input: String): AudioStorageEvent {
                return when (input) {
                    "folder_list" -> FOLDER_LIST
                    "album_list" -> ALBUM_LIST
                    "track_list" -> TRACK_LIST
                    else -> UNKNOWN
                }
            }
        }
    }

    companion object {
        private const val SUB_EVENT_LABEL = "sub_event"
    }
}
