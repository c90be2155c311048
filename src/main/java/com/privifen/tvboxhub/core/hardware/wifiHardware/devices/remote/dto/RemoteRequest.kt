/*
 * Base request to a remote device that can be serialized. It holds an event, a generated request
 * id, a target device and timing values, and it builds the JSON object that is sent.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.RemoteRequestIdGenerator
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

open class RemoteRequest(val event: RemoteApiMethod) : Serializable {

    /**
     * A fresh id is taken when each request is constructed. It is written under "req_id", the same
     * key RemoteResponse reads from replies.
     */
    var requestId: Int = RemoteRequestIdGenerator.generateId()

    var device: PrivifenRemoteDevice? = null

    /**
     * Starts at 0; nothing shown here sets it.
     */
    var time: Long = 0

    var timeout: Long = 30000 // Default 30 seconds

    /**
     * Writes only the event value and the request id; device, time and timeout are not serialized.
     * Subclasses may override this to add fields.
     */
    open fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(SUB_EVENT_JSON_KEY, event.value)
            json.put(REQUEST_ID_JSON_KEY, requestId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    companion object {
        private const val SUB_EVENT_JSON_KEY = "sub_event"
        private const val REQUEST_ID_JSON_KEY = "req_id"
    }
}
