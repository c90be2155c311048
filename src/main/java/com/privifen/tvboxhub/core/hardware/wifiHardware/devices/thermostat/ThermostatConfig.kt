/*
 * Holds thermostat options: room color use, LED color, fan mode support and hysteresis. It is
 * parsed from JSON or built from values, and serialized back with the same keys.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig

import org.json.JSONObject

class ThermostatConfig : BaseDeviceConfig{

    var useRoomColor: Boolean = false
    var ledColor: TitanSwitchColor? = null
    var hasFanMode: Boolean = false
    var hysteresis: Double? = null

    constructor(
        useRoomColor: Boolean,
        ledColor: TitanSwitchColor?,
        hasFanMode: Boolean,
        hysteresis: Double?
    ): super()
    {
        this.useRoomColor = useRoomColor
        this.ledColor = ledColor
        this.hasFanMode = hasFanMode
        this.hysteresis = hysteresis
    }

    /**
     * Missing keys keep the defaults: false, null, false and null. has() is also true for a JSON
     * null value, and getBoolean, getInt or getDouble then throws JSONException.
     */
    constructor(jsonObject: JSONObject): super(jsonObject)
    {
        if (jsonObject.has(USE_ROOM_COLOR))
            useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR)

        // The stored integer is turned into a color through TitanSwitchColor.fromValue.
        if (jsonObject.has(LED_COLOR))
            ledColor = TitanSwitchColor.fromValue(jsonObject.getInt(LED_COLOR))

        if (jsonObject.has(HAS_FAN_MODE))
            // has_fan_mode is read as a boolean or as a number, and any number above 0 counts as true.
            hasFanMode = jsonObject.get(HAS_FAN_MODE).let { if (it is Boolean) it else jsonObject.getInt(HAS_FAN_MODE) > 0 }

        if (jsonObject.has(HYSTERESIS))
            hysteresis = jsonObject.getDouble(HYSTERESIS)

    }

    /**
     * has_fan_mode is always written as a boolean, even if it was read from a number.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(USE_ROOM_COLOR,useRoomColor)
        // With no LED color, the led_color key is left out. Reading such JSON back keeps ledColor
        // null.
        ledColor?.let {
            json.put(LED_COLOR, it.value)
        }
        json.put(HAS_FAN_MODE,hasFanMode)
        // A null hysteresis removes the key through org.json's put, so the reader keeps its null
        // default.
        json.put(HYSTERESIS,hysteresis)
        return json

    }

    companion object{
        private const val USE_ROOM_COLOR = "use_room_color"
        private const val LED_COLOR = "led_color"
        private const val HAS_FAN_MODE = "has_fan_mode"
        private const val HYSTERESIS = "hysteresis"
    }
}
