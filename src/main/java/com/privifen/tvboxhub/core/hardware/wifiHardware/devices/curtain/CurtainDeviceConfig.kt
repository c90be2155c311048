/*
 * Holds the per-device curtain settings (channel count, whether the LED follows the room colour,
 * and an LED colour) and converts them to and from JSON. The JSON constructor requires
 * num_channels but treats the other two keys as optional, so missing ones keep their defaults.
 * toJson writes the same keys, so its output can be read back by the JSON constructor.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig

import org.json.JSONException
import org.json.JSONObject

class CurtainDeviceConfig : BaseDeviceConfig {
    var channelsNum: Int = 2

    var useRoomColor: Boolean = false

    var ledColor: TitanSwitchColor? = null

    constructor() : super()

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        // getInt throws JSONException when num_channels is missing.
        channelsNum = jsonObject.getInt(CHANNELS_NUM_KEY)
        if (jsonObject.has(USE_ROOM_COLOR_KEY)) {
            useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR_KEY)
        }
        if (jsonObject.has(LED_COLOR_KEY)) {
            ledColor = TitanSwitchColor.fromValue(jsonObject.getInt(LED_COLOR_KEY))
        }
    }

    @Throws(JSONException::class)
    constructor(string: String) : this(JSONObject(string))

    constructor(channelsNum: Int, useRoomColor: Boolean, color: TitanSwitchColor?) : this() {
        this.channelsNum = channelsNum
        this.useRoomColor = useRoomColor
        this.ledColor = color
    }

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(CHANNELS_NUM_KEY, channelsNum)
        json.putOpt(USE_ROOM_COLOR_KEY, useRoomColor)
        // With a null ledColor, put removes the key, so led_color is left out and reading it back
        // keeps ledColor null.
        json.put(LED_COLOR_KEY, ledColor?.value)
        return json
    }

    companion object {
        private const val CHANNELS_NUM_KEY = "num_channels"
        private const val USE_ROOM_COLOR_KEY = "use_room_color"
        private const val LED_COLOR_KEY = "led_color"
    }
}
