/*
 * Serializes one album entry into JSON with a name, an artist text and a track count. A null name
 * becomes an empty string and null artists become the fixed text "Unknown artist", so both keys
 * are always present in the output.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse

import org.json.JSONObject

class AlbumItem(val name: String?, private val artists: String?, private val trackCount: Int) : GatewayResponse() {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        if (name == null)
            json.put(NAME_JSON_KEY, "")
        else
            json.put(NAME_JSON_KEY, name)
        if (artists == null)
            json.put(ARTIST_JSON_KEY, "Unknown artist")
        else
            json.put(ARTIST_JSON_KEY, artists)
        // trackCount is written exactly as given, so zero or negative counts pass through
        // unchanged.
        json.put(TRACK_COUNT_JSON_KEY, trackCount)
        return json
    }

    companion object {
        private const val NAME_JSON_KEY = "name"
        private const val ARTIST_JSON_KEY = "artists"
        private const val TRACK_COUNT_JSON_KEY = "no_tracks"
    }
}
