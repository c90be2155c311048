/*
 * Builds the album-list reply: the sub_event object from AudioStorageResponse gets an "albums"
 * array with each AlbumItem's JSON in list order, and an empty list still yields an empty array.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files

import org.json.JSONArray
import org.json.JSONObject

class AlbumListResponse(private val albums: List<AlbumItem>) : AudioStorageResponse(AudioStorageEvent.ALBUM_LIST) {
    override fun toJson(): JSONObject {
        val json = super.toJson()
        val albumList = JSONArray()
        for (e in albums) {
            albumList.put(e.toJson())
        }
        json.put(ALBUM_LIST_JSON_KEY, albumList)
        return json
    }

    companion object {
        private const val ALBUM_LIST_JSON_KEY = "albums"
    }
}
