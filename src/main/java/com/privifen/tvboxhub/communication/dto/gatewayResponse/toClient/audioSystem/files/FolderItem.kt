/*
 * Serializes one folder entry into JSON with its name and track count. The path key is written
 * only when a path is given, so a reader of this JSON must treat it as optional.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse

import org.json.JSONObject

class FolderItem(private val name: String, private val path: String?, private val trackCount: Int) : GatewayResponse() {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(NAME_JSON_KEY, name)
        if (path!=null) {
            json.put(PATH_JSON_KEY, path)
        }
        json.put(TACK_COUNT_JSON_KEY, trackCount)
        return json
    }

    companion object {
        private const val PATH_JSON_KEY = "path"
        private const val NAME_JSON_KEY = "name"
        private const val TACK_COUNT_JSON_KEY = "no_tracks"
    }
}
