/*
 * Serializes a curtain-and-lamp device's state change into JSON on top of the base notification,
 * with every property optional and settable after construction. Callers assign only the properties
 * that changed. toJson then writes each non-null one under its key and skips the rest.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState

import org.json.JSONObject

class CurtainLampChangeStateNotification(mac: String) :
    BasicChangeStateNotification(mac, HomeDeviceType.CURTAIN_LAMP) {
    var color: TitanSwitchColor? = null
    var curtainState: CurtainState? = null
    var curtainDuration: Int? = null
    var firstLightPole: PoleSwitchState? = null
    var secondLightPole: PoleSwitchState? = null
    var useRoomColor: Boolean? = null

    override fun toJson(): JSONObject {
        val json = super.toJson()

        // Unlike the curtain notification, the curtain state and the color are written without
        // filtering out DONTCARE or UNKNOWN.
        curtainState?.let {
            json.put("curtain", it.value)
        }

        curtainDuration?.let {
            json.put("curtain_time", it)
        }

        // Only ON and OFF are written, as booleans through booleanValue. Any other pole state
        // leaves lamp1 out.
        firstLightPole?.let {
            if (it == PoleSwitchState.ON || it == PoleSwitchState.OFF)
                json.put("lamp1", it.booleanValue())
        }

        secondLightPole?.let {
            if (it == PoleSwitchState.ON || it == PoleSwitchState.OFF)
                json.put("lamp2", it.booleanValue())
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
