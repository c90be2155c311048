/*
 * Extends the audio-storage request with a parent list. After the superclass parses the sub-event,
 * the list type chooses whether a folder path or an album name becomes parentParameter.
 * checkRequest first applies the superclass sub-event check, then requires a type other than
 * UNKNOWN and its parameter.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest

import com.privifen.tvboxhub.core.musicPlayer.PlayListType
import org.json.JSONObject

class TrackListRequest(message: String) : AudioStorageRequest(message) {
    var parentType: PlayListType? = null
    var parentParameter: String? = null

    override fun parseMessage(message: String?) {
        // Runs first so subEvent is set even if the list fields below fail; the message is parsed
        // as JSON a second time here.
        super.parseMessage(message)
        if (message != null) {
            try {
                val jsonObject = JSONObject(message)
                if (jsonObject.has(PARENT_TYPE_JSON_KEY)) {
                    parentType = PlayListType.fromValue(jsonObject.getInt(PARENT_TYPE_JSON_KEY))
                }
                // Unlike SetTrackListRequest, a missing path or name key is skipped through has()
                // instead of throwing, which leaves parentParameter null.
                if (parentType == PlayListType.Folder) {
                    if (jsonObject.has(FOLDER_PATH_JSON_KEY)) {
                        parentParameter = jsonObject.getString(FOLDER_PATH_JSON_KEY)
                    }
                } else if (parentType == PlayListType.Album) {
                    if (jsonObject.has(ALBUM_NAME_JSON_KEY)) {
                        parentParameter = jsonObject.getString(ALBUM_NAME_JSON_KEY)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun checkRequest(): Boolean {
        // A request without a resolved sub-event fails here before the list fields are looked at.
        if (!super.checkRequest()) {
            return false
        }
        if (parentType == null || parentType == PlayListType.UNKNOWN || parentParameter == null) {
            return false
        }
        return true
    }

    companion object {
        private const val PARENT_TYPE_JSON_KEY = "list_type"
        private const val FOLDER_PATH_JSON_KEY = "list_path"
        private const val ALBUM_NAME_JSON_KEY = "list_name"
    }
}
