/*
 * Holds a curtain lamp's LED color, its room-color flag and optional custom names for its two
 * switch poles, and converts them to and from a JSONObject. The JSON constructor reads the same
 * keys that toJson writes, so a config survives a round trip. Keys that are absent leave the field
 * defaults in place. Pole names are read and written only while the naming flag is true.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import org.json.JSONObject

class CurtainLampDeviceConfig : BaseDeviceConfig {

    /**
     * Defaults to COLOR_0. A null color also comes back as COLOR_0 after a round trip, because
     * toJson omits the key and the JSON constructor then keeps this initializer.
     */
    var ledColor: TitanSwitchColor? = TitanSwitchColor.COLOR_0
    var useRoomColor = false
    var switchPoleNamingEnable = false
    var switchPoleName1: String? = null
    var switchPoleName2: String? = null

    companion object {
        private const val USE_ROOM_COLOR = "use_room_color"
        private const val LED_COLOR = "led_color"
        private const val CUSTOM_POLE_NAME_ENABLE_JSON_KEY = "use_custom_switch_names"
        private const val POLE_NAME1_JSON_KEY = "switch1_name"
        private const val POLE_NAME2_JSON_KEY = "switch2_name"
    }

    constructor()

    constructor(
        ledColor: TitanSwitchColor?, useRoomColor: Boolean, isCustomNameEnable: Boolean,
        poleName1: String?, poleName2: String?,
    ) {
        this.ledColor = ledColor
        this.useRoomColor = useRoomColor
        this.switchPoleNamingEnable = isCustomNameEnable
        this.switchPoleName1 = poleName1
        this.switchPoleName2 = poleName2
    }

    /**
     * Each key is optional. org.json's getBoolean and getInt throw JSONException when a present
     * value can't be read as that type.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(USE_ROOM_COLOR)) this.useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR)
        if (jsonObject.has(LED_COLOR)) this.ledColor =
            TitanSwitchColor.fromValue(jsonObject.getInt(LED_COLOR))

        if (jsonObject.has(CUSTOM_POLE_NAME_ENABLE_JSON_KEY)) this.switchPoleNamingEnable =
            jsonObject.getBoolean(CUSTOM_POLE_NAME_ENABLE_JSON_KEY)

        // The flag must be parsed before this check, so names stored in the JSON are ignored when
        // the flag is false or missing.
        if (this.switchPoleNamingEnable) {
            if (jsonObject.has(POLE_NAME1_JSON_KEY))
                this.switchPoleName1 = jsonObject.getString(POLE_NAME1_JSON_KEY)

            if (jsonObject.has(POLE_NAME2_JSON_KEY))
                this.switchPoleName2 = jsonObject.getString(POLE_NAME2_JSON_KEY)
        }

    }

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(USE_ROOM_COLOR, this.useRoomColor)

        this.ledColor?.let { json.put(LED_COLOR, it.value) }

        json.put(CUSTOM_POLE_NAME_ENABLE_JSON_KEY, switchPoleNamingEnable)

        // A null name adds no key, because JSONObject.put with a null value removes the mapping.
        if (switchPoleNamingEnable) {
            json.put(POLE_NAME1_JSON_KEY, switchPoleName1)
            json.put(POLE_NAME2_JSON_KEY, switchPoleName2)
        }

        return json
    }

}
