package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import org.json.JSONObject

/**
 * Represents the configuration for an evaporate cooler device.
 *
 * This class extends [BaseDeviceConfig] and includes specific properties like [useRoomColor]
 * and [ledColor] to manage the cooler's LED lighting behavior. It can be read from
 * and serialized to a JSON object.
 */
class EvaporateCoolerConfig : BaseDeviceConfig {
    var useRoomColor: Boolean = false
    /**
     * Null is allowed so a device built with no color writes no led_color key; when the key is
     * absent on read, the COLOR_0 default is used instead.
     */
    var ledColor: TitanSwitchColor? = TitanSwitchColor.COLOR_0

    /**
     * Constructor used when parsing the configuration from a JSON object.
     *
     * @param jsonObject The JSON object containing the device's configuration.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        // Each key is optional. A missing key leaves the field default (false / COLOR_0), so JSON
        // written without these keys still loads.
        if (jsonObject.has(USE_ROOM_COLOR)) {
            useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR)
        }
        if (jsonObject.has(LED_COLOR)) {
            ledColor = TitanSwitchColor.fromValue(jsonObject.getInt(LED_COLOR))
        }
    }

    /**
     * Secondary constructor used to create a configuration from the device's current state.
     *
     * @param useRoomColor A boolean indicating if the device should use the color of its assigned room.
     * @param color The current color of the device's LED.
     */
    constructor(useRoomColor: Boolean, color: TitanSwitchColor?) {
        this.useRoomColor = useRoomColor
        this.ledColor = color
    }

    /**
     * Serializes the device's configuration into a JSON object.
     *
     * @return A [JSONObject] representing the device's configuration.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(USE_ROOM_COLOR, useRoomColor)
        // A null color is left out of the JSON rather than written as null. Reading that JSON back
        // gives COLOR_0, not null.
        ledColor?.let { json.put(LED_COLOR, it.value) }

        return json
    }

    /**
     * Companion object for holding constant values used for JSON serialization and deserialization.
     */
    companion object {
        /**
         * JSON key for the `useRoomColor` boolean property.
         */
        private const val USE_ROOM_COLOR = "use_room_color"

        /**
         * JSON key for the `ledColor` property.
         */
        private const val LED_COLOR = "led_color"
    }
}
