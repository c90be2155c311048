/*
 * Stores a door bell's room-color flag and LED color and converts them to and from a JSONObject
 * using the same keys. Missing keys leave the defaults, COLOR_0 and false.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import org.json.JSONObject

class DoorBellDeviceConfig : BaseDeviceConfig {

    var ledColor: TitanSwitchColor? = TitanSwitchColor.COLOR_0
    var useRoomColor = false

    companion object {
        private const val USE_ROOM_COLOR = "use_room_color"
        private const val LED_COLOR = "led_color"
    }

    constructor()

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(USE_ROOM_COLOR)) this.useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR)
        if (jsonObject.has(LED_COLOR)) this.ledColor =
            TitanSwitchColor.fromValue(jsonObject.getInt(LED_COLOR))
    }

    /**
     * DoorBellDevice.getDeviceConfig uses this constructor to snapshot the device's current
     * values.
     */
    constructor(useRoomColor: Boolean, ledColor: TitanSwitchColor?) {
        this.useRoomColor = useRoomColor
        this.ledColor = ledColor
    }

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(USE_ROOM_COLOR, this.useRoomColor)

        // A null color leaves led_color out, so reading the result back restores COLOR_0 rather
        // than null.
        this.ledColor?.let { json.put(LED_COLOR, it.value) }

        return json
    }

}
