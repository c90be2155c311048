/*
 * Builds a change-state request that may carry a new color and a temperature calibration offset.
 * toJson adds to the base request JSON a params object holding only the non-null fields.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.multiPurposeSensor

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import org.json.JSONObject

class MultiPurposeSensorChangeStateRequest(tag: String?) :
    JsonRpcRequest(JsonRpcRequest.DeviceProtocolMethod.CHANGE_STATE, tag) {

    companion object {
        private const val COLOR_JSON_KEY = "color"
        private const val TEMPERATURE_CALIBRATION_OFFSET_JSON_KEY = "temperature_calibration_offset"
    }

    var color: TitanSwitchColor? = null
    var temperatureCalibrationOffset: Double? = null

    override fun toJson(): JSONObject {
        val json = super.toJson()
        val params = JSONObject()
        if (color != null) {
            params.put(
                COLOR_JSON_KEY,
                color!!.value
            )
        }
        if (temperatureCalibrationOffset != null) {
            params.put(
                TEMPERATURE_CALIBRATION_OFFSET_JSON_KEY,
                temperatureCalibrationOffset!!.toDouble()
            )
        }
        // params is attached even when both fields are null, as an empty object, and replaces any
        // params the base JSON already held.
        json.put("params", params)
        return json
    }

}
