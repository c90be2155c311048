/*
 * Adds a Tuya air conditioner's mode, fan speed, setpoint and power to the common change-state
 * JSON, tagged as a split IR remote. Each field is nullable and written with putOpt. A
 * notification therefore carries only the values set before toJson() is called.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote
import org.json.JSONObject

/**
 * A Tuya air conditioner change, sent like SplitChangeStateNotification: only the fields set are
 * written.
 */
class TuyaAcChangeStateNotification(mac: String) :
    BasicChangeStateNotification(mac, HomeDeviceType.SPLIT_IR_REMOTE) {
    var mode: TuyaACRemote.TuyaAcMode? = null
    var fan: TuyaACRemote.TuyaAcFan? = null
    var setpoint: Int? = null
    var power: Boolean? = null

    override fun toJson(): JSONObject {
        val json = super.toJson()
        // Mode is sent as its clientValue while fan is sent as its value, so the two enums map to
        // the wire differently.
        json.putOpt(MODE_JSON_KEY, mode?.clientValue)
        json.putOpt(FAN_JSON_KEY, fan?.value)
        json.putOpt(SET_POINT_JSON_KEY, setpoint)
        json.putOpt(POWER_JSON_KEY, power)
        return json
    }

    companion object {
        private const val MODE_JSON_KEY = "mode"
        private const val FAN_JSON_KEY = "fan"
        /**
         * Power goes out under "is_on", not "power".
         */
        private const val POWER_JSON_KEY = "is_on"
        private const val SET_POINT_JSON_KEY = "set_point"
    }
}
