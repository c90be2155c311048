/*
 * Reads the search step of an add-device packet. The parent parse sets subEvent, then this class
 * reads ssid, password and the device_types array from the same JSON. The request is valid only
 * when subEvent was parsed and at least one type was read.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

/**
 * Starts a search for the given device types. The Wi-Fi credentials for devices that need them
 * are optional; without them the remembered ones are used.
 */
class ClientStartSearchDeviceRequest(message: String?) : ClientAddDeviceRequest(message) {
    var ssid: String? = null
    var password: String? = null
    var deviceTypes: MutableSet<HomeDeviceType>? = null

    /**
     * Tests only that the key was present, so an empty string counts as given.
     */
    fun hasSsid() = ssid != null

    fun hasPassword() = password != null

    override fun parseMessage(message: String?) {
        super.parseMessage(message)
        try {
            val json = JSONObject(message)
            if (json.has(SSID_JSON_KEY)) ssid = json.getString(SSID_JSON_KEY)
            if (json.has(PASSWORD_JSON_KEY)) password = json.getString(PASSWORD_JSON_KEY)
            if (json.has(DEVICE_TYPES_JSON_KEY)) {
                val types = json.getJSONArray(DEVICE_TYPES_JSON_KEY)
                // Each integer is mapped through HomeDeviceType.fromInt, and repeated types
                // collapse in the set. A non-integer element throws and leaves deviceTypes null,
                // while ssid and password are already set.
                deviceTypes = (0 until types.length()).map { HomeDeviceType.fromInt(types.getInt(it)) }.toMutableSet()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A missing key and an empty array both fail the check.
     */
    override fun checkRequest(): Boolean = super.checkRequest() && !deviceTypes.isNullOrEmpty()

    companion object {
        private const val SSID_JSON_KEY = "ssid"
        private const val PASSWORD_JSON_KEY = "password"
        private const val DEVICE_TYPES_JSON_KEY = "device_types"
    }
}
