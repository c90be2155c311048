/*
 * Holds an elevator switch's LED settings, a room-colour flag and an LED colour. They are loaded
 * from JSON or set directly, and serialised back with toJson.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import org.json.JSONObject

class ElevatorDeviceConfig : BaseDeviceConfig {

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        ledColor = TitanSwitchColor.COLOR_0
        if (jsonObject.has(USE_ROOM_COLOR)) useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR)
        // Without the key the colour stays COLOR_0; with it, the stored int is mapped through
        // TitanSwitchColor.fromValue.
        if (jsonObject.has(LED_COLOR)) ledColor = TitanSwitchColor.fromValue(jsonObject.getInt(LED_COLOR))

    }

    /**
     * use room color
     */
    var useRoomColor = false

    /**
     * led color
     */
    var ledColor: TitanSwitchColor? = TitanSwitchColor.COLOR_0

    constructor(useRoomColor: Boolean, ledColor: TitanSwitchColor?) {
        this.useRoomColor = useRoomColor
        this.ledColor = ledColor
    }

    override fun toJson(): JSONObject {
        // Starts from an empty object rather than super.toJson(), so only these two keys are
        // written, and a null ledColor omits its key.
        val json = JSONObject()
        json.put(USE_ROOM_COLOR, useRoomColor)
        ledColor?.let {
            json.put(LED_COLOR, it.value)
        }
        return json
    }

    companion object {
        private const val USE_ROOM_COLOR = "use_room_color"
        private const val LED_COLOR = "led_color"
    }
}
