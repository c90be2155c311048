/*
 * Parses a request to set a play list for the target named by "mac". The list type decides which
 * key supplies the parameter: a folder path for Folder or an album name for Album. checkRequest
 * accepts the request only when mac, a type other than UNKNOWN and that parameter were all read.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest

import com.privifen.tvboxhub.communication.localSocket.ClientRequest
import com.privifen.tvboxhub.core.musicPlayer.PlayListType
import org.json.JSONObject

class SetTrackListRequest(val message:String) : ClientRequest(message) {
    var mac: String? = null
    var playListType: PlayListType? = null
    var playListParameter: String? = null

    companion object {
        private const val MAC_JSON_KEY = "mac"
        private const val PARENT_TYPE_JSON_KEY = "list_type"
        private const val PARENT_ALBUM_NAME_JSON_KEY = "list_name"
        private const val PARENT_PATH_JSON_KEY = "list_path"
    }

    override fun parseMessage(message: String?) {
        if (message != null) {
            try {

                val jsonObject = JSONObject(message)
                if (jsonObject.has(MAC_JSON_KEY)) {
                    mac = jsonObject.getString(MAC_JSON_KEY)
                }
                if (jsonObject.has(PARENT_TYPE_JSON_KEY)) {
                    // The integer code is mapped by PlayListType.fromValue; a code that maps to
                    // UNKNOWN is rejected later by checkRequest.
                    playListType = PlayListType.fromValue(jsonObject.getInt(PARENT_TYPE_JSON_KEY))
                }
                // Any other type leaves playListParameter null, so checkRequest rejects it.
                // getString throws when the chosen key is missing; the catch then leaves the
                // parameter null and the request invalid.
                if (playListType == PlayListType.Folder) {
                    playListParameter = jsonObject.getString(PARENT_PATH_JSON_KEY)
                } else if (playListType == PlayListType.Album) {
                    playListParameter = jsonObject.getString(PARENT_ALBUM_NAME_JSON_KEY)
                }
            } catch (e: Exception) {
                // Errors are only printed, so fields read before the failure, such as mac, stay
                // set.
                e.printStackTrace()
            }

        }
    }

    override fun checkRequest(): Boolean {
        return mac != null && playListType != null && playListType != PlayListType.UNKNOWN && playListParameter != null
    }
}
