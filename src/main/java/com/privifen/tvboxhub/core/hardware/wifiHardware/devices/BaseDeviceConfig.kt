/*
 * Serves as the common parent for device configurations: its JSON constructor reads nothing,
 * toJson returns an empty object for subclasses to add to, and toString prints that JSON.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices

import java.io.Serializable
import org.json.JSONObject

open class BaseDeviceConfig() : Serializable {
    constructor(jsonObject: JSONObject) : this()

    open fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        return jsonObject
    }

    override fun toString(): String {
        return toJson().toString()
    }

}
