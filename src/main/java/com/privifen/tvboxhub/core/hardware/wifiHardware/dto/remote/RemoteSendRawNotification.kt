/*
 * Builds an outgoing SEND_RAW notification. It adds a params object holding the raw data, period
 * and duty cycle to the base JSON.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.remote

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import org.json.JSONObject

class RemoteSendRawNotification(
        val data : String,
        val period: Int,
        val dutyCycle: Int,
) : JsonRpcNotification("2.0", JsonRpcRequest.DeviceProtocolMethod.SEND_RAW) {



    override fun toJson(): JSONObject {
        val rez = super.toJson()
        val params = JSONObject()
        params.put("data",data)
        params.put("period",period)
        params.put("duty_cycle", dutyCycle)
        // put replaces any params the base JSON may already contain.
        rez.put("params",params)
        return rez
    }
}
