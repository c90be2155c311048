/*
 * Holds a toilet switch's LED settings and converts them to and from JSON under the keys
 * use_room_color and led_color. A key absent from the input leaves its default in place: false for
 * useRoomColor and COLOR_0 for ledColor.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import org.json.JSONObject

class ToiletSwitchDeviceConfig : BaseDeviceConfig {
    var useRoomColor = false
    var ledColor: TitanSwitchColor? = TitanSwitchColor.COLOR_0

    constructor() : super()

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(USE_ROOM_COLOR)) {
            useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR)
        }
        if (jsonObject.has(LED_COLOR)) {
            // If fromValue yields null here, ledColor becomes null and toJson later leaves out
            // led_color entirely.
            ledColor = TitanSwitchColor.fromValue(jsonObject.getInt(LED_COLOR))
        }
    }

    constructor(useRoomColor: Boolean, ledColor: TitanSwitchColor?) : this() {
        this.useRoomColor = useRoomColor
        this.ledColor = ledColor
    }

    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        // use_room_color is always written, while led_color is skipped whenever ledColor is null.
        jsonObject.put(USE_ROOM_COLOR, useRoomColor)
        ledColor?.let {
            jsonObject.put(LED_COLOR, it.value)
        }
        return jsonObject
    }

    companion object {
        private const val USE_ROOM_COLOR = "use_room_color"
        private const val LED_COLOR = "led_color"
    }
}
