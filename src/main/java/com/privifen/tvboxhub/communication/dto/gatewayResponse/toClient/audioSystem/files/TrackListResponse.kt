/*
 * Builds the track-list reply: after the base sub_event key, it records the kind of list the
 * tracks belong to and one identifying string for that list. It then adds a "tracks" array holding
 * each TrackItem's JSON in list order.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files

import com.privifen.tvboxhub.core.musicPlayer.PlayListType
import com.privifen.tvboxhub.core.musicPlayer.TrackItem

import org.json.JSONArray
import org.json.JSONObject

class TrackListResponse (
    private val trackParentType: PlayListType,
    private val parentParameter: String,
    private val tracks: List<TrackItem>
) : AudioStorageResponse(AudioStorageEvent.TRACK_LIST) {
    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.put(PARENT_TYPE_JSON_KEY, trackParentType.value)
        // Only PlayListType.Folder stores parentParameter under list_path; every other type puts
        // the same string under list_name, so exactly one of the two keys appears.
        if (trackParentType == PlayListType.Folder) {
            json.put(PARENT_PATH_JSON_KEY, parentParameter)
        } else {
            json.put(PARENT_NAME_JSON_KEY, parentParameter)
        }
        val trackListPayload = JSONArray()
        for (track in tracks) {
            trackListPayload.put(track.toJson())
        }
        json.put(TRACKS_JSON_KEY, trackListPayload)
        return json
    }

    companion object {
        private const val PARENT_TYPE_JSON_KEY = "list_type"
        private const val PARENT_NAME_JSON_KEY = "list_name"
        private const val PARENT_PATH_JSON_KEY = "list_path"
        private const val TRACKS_JSON_KEY = "tracks"
    }
}
