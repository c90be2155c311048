/*
 * Notifies clients that a device's LED color settings changed, for any device type. It adds the
 * color and the room-color flag to the base JSON, each only when it is non-null.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor

import org.json.JSONObject

class DeviceLedColorChangeNotification(mac: String, private val ledColor: TitanSwitchColor?, val homeDeviceType: HomeDeviceType, private val useRoomColor: Boolean?) : BasicChangeStateNotification(mac, homeDeviceType) {
    override fun toJson(): JSONObject {
        val json = super.toJson()
        // Both fields are nullable, so one notification may carry either one, both or neither of
        // them. For the color, its value is written.
        ledColor?.let { json.put(LED_COLOR_JSON_LABEL_KEY, it.value) }
        useRoomColor?.let { json.put(USE_COLOR_JSON_LABEL_KEY, it) }
        return json
    }

    companion object {
        private const val LED_COLOR_JSON_LABEL_KEY = "color"
        private const val USE_COLOR_JSON_LABEL_KEY = "use_room_color"
    }
}
