package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONObject

/**
 * Error 1: the hub is on another Wi-Fi network than the one remembered for devices.
 */
class WifiError(val currentSsid: String, val savedSsid: String) : Error(1) {
    override fun toJson(): JSONObject =
        super.toJson().put(CURRENT_SSID_JSON_KEY, currentSsid).put(SAVED_SSID_JSON_KEY, savedSsid)

    companion object {
        private const val CURRENT_SSID_JSON_KEY = "current_ssid"
        private const val SAVED_SSID_JSON_KEY = "saved_ssid"
    }
}
