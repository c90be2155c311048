/*
 * Builds a motion sensor change-state JSON-RPC request. Colour is fixed at construction,
 * sensitivity may be set afterwards, and only the values that are set go into params.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiMotionSensor

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import org.json.JSONObject

class MotionSensorChangeStateRequest : JsonRpcRequest{
    val color: TitanSwitchColor?
    var sensitivity: Int? = null




    constructor(color: TitanSwitchColor?) : this(color, null)

    constructor(color: TitanSwitchColor?, tag: String?) : super(JsonRpcRequest.DeviceProtocolMethod.CHANGE_STATE, tag) {
        this.color = color
    }


    override fun toJson(): JSONObject {
        val requestJson = super.toJson()
        try {
            val paramsObject = JSONObject()

            if (color!=null)
                paramsObject.put(COLOR_JSON_KEY, color.value)
            // Copied to a local because a mutable property cannot be smart-cast to non-null.
            val sensitivity = this.sensitivity
            if (sensitivity!=null)
                paramsObject.put(SENSITIVITY_JSON_KEY, sensitivity)

            // With both values null, params is an empty object. Any exception is printed, and the
            // base JSON is returned without params.
            requestJson.put("params", paramsObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return requestJson
    }

    companion object {
        private const val COLOR_JSON_KEY = "color"
        private const val SENSITIVITY_JSON_KEY = "sensitivity"
    }
}
