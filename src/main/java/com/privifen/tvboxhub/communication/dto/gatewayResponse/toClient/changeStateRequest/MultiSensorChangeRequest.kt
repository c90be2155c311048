/*
 * Extends the motion-sensor request with a temperature calibration offset, parsing the same
 * message a second time in its own init after the parent's init has finished.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import org.json.JSONObject

class MultiSensorChangeRequest(
    message: String
) : MotionSensorChangeRequest(
    message
) {

    companion object {
        private const val TEMPERATURE_CALIBRATION_JSON_KEY = "temperature_calibration_offset"
    }

    var temperatureCalibrationOffset: Double? = null

    init {
        // This is a separate try, so a failure in the parent's parse does not stop this key from
        // being read.
        try {
            val json = JSONObject(message)
            if (json.has(TEMPERATURE_CALIBRATION_JSON_KEY)) {
                temperatureCalibrationOffset = json.getDouble(TEMPERATURE_CALIBRATION_JSON_KEY)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
