/*
 * Builds the folder-list reply by adding a "folders" array, with one FolderItem JSON per entry in
 * list order, to the sub_event object made by AudioStorageResponse; an empty list still sends an
 * empty array.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files

import org.json.JSONArray
import org.json.JSONObject

class FolderListResponse(private val folderList: List<FolderItem>) : AudioStorageResponse(AudioStorageEvent.FOLDER_LIST) {
    override fun toJson(): JSONObject {
        val json = super.toJson()
        val folderListPayload = JSONArray()
        for (e in folderList) {
            folderListPayload.put(e.toJson())
        }
        json.put(FOLDER_LIST_JSON_KEY, folderListPayload)
        return json
    }

    companion object {
        private const val FOLDER_LIST_JSON_KEY = "folders"
    }
}
