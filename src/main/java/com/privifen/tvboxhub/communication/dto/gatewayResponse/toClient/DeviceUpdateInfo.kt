/*
 * Reads one device-model entry of the server's firmware answer. It reuses the request's key names
 * for brand, model and type, so the answer lines up with what was asked. Every field is read once
 * in the constructor with opt getters, so absent values give null, 0 or false instead of throwing.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * The server's firmware answer for one device model. Missing keys stay null, 0 or false.
 */
class DeviceUpdateInfo(json: JSONObject) {
    /**
     * The null fallback keeps an absent brand as null rather than an empty string.
     */
    val brand: String? = json.optString(DeviceUpdateInfoRequestBody.BRAND_JSON_KEY, null)
    val device_model: String? = json.optString(DeviceUpdateInfoRequestBody.MODEL_JSON_KEY, null)
    val device_type: Int = json.optInt(DeviceUpdateInfoRequestBody.DEVICE_TYPE_JSON_KEY)
    val newestVersion: Int = json.optInt(NEWEST_VERSION_JSON_KEY)
    val isUpdateForced: Boolean = json.optBoolean(UPDATE_FORCED_JSON_KEY)
    val url: String? = json.optString(URL_JSON_KEY, null)
    val httpsUrl: String? = json.optString(HTTPS_URL_JSON_KEY, null)
    /**
     * Private and exposed only through hasNewVersion(). It is false when the key is missing.
     */
    private val newVersion: Boolean = json.optBoolean(HAS_NEW_VERSION_JSON_KEY)

    fun hasNewVersion() = newVersion

    companion object {
        private const val HAS_NEW_VERSION_JSON_KEY = "has_new_version"
        private const val NEWEST_VERSION_JSON_KEY = "newest_version"
        private const val UPDATE_FORCED_JSON_KEY = "update_forced"
        private const val URL_JSON_KEY = "url"
        private const val HTTPS_URL_JSON_KEY = "https_url"
    }
}
