/*
 * Serializes a door bell change notification. Callers set any of state, duration, color and
 * useRoomColor after construction, and toJson appends each one that is non-null to the base JSON.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor

import org.json.JSONObject

class DoorBellChangeNotification(mac: String) : BasicChangeStateNotification(mac, HomeDeviceType.DOOR_BELL) {
    var state: Boolean? = null
    var duration: Int? = null
    var color: TitanSwitchColor? = null
    var useRoomColor: Boolean? = null


    override fun toJson(): JSONObject {
        val json = super.toJson()
        // The keys are written as literals here and match those used for the same fields by the
        // other notifications in this package, such as color and use_room_color.
        state?.let {
            json.put("state", it)
        }
        duration?.let {
            json.put("duration", it)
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
