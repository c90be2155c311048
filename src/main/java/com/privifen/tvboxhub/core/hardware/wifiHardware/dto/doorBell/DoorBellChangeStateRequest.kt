/*
 * Builds the door bell's change-state request. Callers set only the fields they want changed, then
 * call toJson to get the message to send.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.doorBell

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand

import org.json.JSONObject

class DoorBellChangeStateRequest : JsonRpcRequest(
    DeviceProtocolMethod.CHANGE_STATE
) {
    var color: TitanSwitchColor? = null
    var state: SwitchCommand? = null
    var duration: Int? = null

    /**
     * Null fields are skipped, so only the values that were set reach params, and with none set
     * params is an empty object. Color and state are sent as their value codes and duration as the
     * raw integer.
     */
    override fun toJson(): JSONObject {
        val json = super.toJson()
        val paramsJson = JSONObject()
        color?.let { paramsJson.put("color", it.value) }
        state?.let { paramsJson.put("state", it.value) }
        duration?.let { paramsJson.put("duration", it) }
        json.put("params", paramsJson)
        return json
    }
}
