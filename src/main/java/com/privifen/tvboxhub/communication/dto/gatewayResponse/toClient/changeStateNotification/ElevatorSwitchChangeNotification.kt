/*
 * Serializes an elevator switch change with two independent boolean states, an LED duration and
 * the color settings. All of these are optional properties, and toJson adds each one to the base
 * JSON only when it is set.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor

import org.json.JSONObject

class ElevatorSwitchChangeNotification(mac: String) : BasicChangeStateNotification(mac,
    HomeDeviceType.ELEVATOR_SWITCH) {

    var state1: Boolean? = null
    var state2: Boolean? = null
    var ledDuration: Int? = null
    var color: TitanSwitchColor? = null
    var useRoomColor: Boolean? = null

    override fun toJson(): JSONObject {
        val json = super.toJson()
        // state1 and state2 are reported separately. A change to one switch can be sent without
        // the other by leaving the other null.
        state1?.let {
            json.put("state1", it)
        }
        state2?.let {
            json.put("state2", it)
        }
        ledDuration?.let {
            json.put("led_duration", it)
        }
        color?.let {
            json.put("color", it.value)
        }
        useRoomColor?.let {
            json.put("use_room_color", it)
        }
        return json
    }
}
