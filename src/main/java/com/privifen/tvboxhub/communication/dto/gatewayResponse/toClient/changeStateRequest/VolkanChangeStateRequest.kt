/*
 * Parses a JSON change-state message for the Volkan thermostat into nullable power, mode, fan,
 * scenario and setpoint fields. Integer codes become the nested VolkanThermostatDevice enums: mode
 * and scenario go through fromClientValue, and fan goes through fromInt. Each field is set only if
 * its key exists, and one try block means the first unreadable value stops parsing for the
 * remaining keys.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice.VolkanFanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice.VolkanModeSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice.VolkanScenario
import org.json.JSONObject

class VolkanChangeStateRequest
constructor(message: String){

    var isOn: Boolean? = null
    var mode: VolkanModeSetting? = null
    var fan: VolkanFanSetting? = null
    var scenario: VolkanScenario? = null
    var setpoint: Double? = null

    init {
        try {
            val jsonObject = JSONObject(message)
            if (jsonObject.has(IS_ON_JSON_KEY)) {
                isOn = jsonObject.getBoolean(IS_ON_JSON_KEY)
            }
            if (jsonObject.has(MODE_JSON_KEY)) {
                mode = VolkanModeSetting.fromClientValue(jsonObject.getInt(MODE_JSON_KEY))
            }
            if (jsonObject.has(FAN_JSON_KEY)) {
                fan = VolkanFanSetting.fromInt(jsonObject.getInt(FAN_JSON_KEY))
            }
            if (jsonObject.has(SCENARIO_JSON_KEY)) {
                scenario = VolkanScenario.fromClientValue(jsonObject.getInt(SCENARIO_JSON_KEY))
            }
            if (jsonObject.has(SET_POINT_JSON_KEY)) {
                // getDouble also accepts integer JSON values, so 22 becomes 22.0.
                setpoint = jsonObject.getDouble(SET_POINT_JSON_KEY)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        private const val IS_ON_JSON_KEY = "is_on"
        private const val MODE_JSON_KEY = "mode"
        /**
         * The fan speed is carried under the motor_speed key rather than a fan key.
         */
        private const val FAN_JSON_KEY = "motor_speed"
        private const val SCENARIO_JSON_KEY = "scenario"
        private const val SET_POINT_JSON_KEY = "set_point"
    }

}
