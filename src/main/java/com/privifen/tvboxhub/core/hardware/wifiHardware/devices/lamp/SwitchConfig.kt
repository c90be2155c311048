/*
 * Holds a wall switch's settings: whether custom names apply to its up to four poles, the names
 * themselves, and whether the LED follows the room color or a fixed color. The JSON constructor
 * reads these fields from fixed keys and toJson writes them back under the same keys, with the key
 * names kept in the companion object.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import org.json.JSONObject

class SwitchConfig : BaseDeviceConfig {
    var switchPoleNamingEnable = false
    var switchPoleName1: String? = null
    var switchPoleName2: String? = null
    var switchPoleName3: String? = null
    var switchPoleName4: String? = null
    var useRoomColor = false
    /**
     * Defaults to COLOR_0, so a config built without a stored color still has one; if it is set to
     * null, toJson writes no led_color key.
     */
    var ledColor: TitanSwitchColor? = TitanSwitchColor.COLOR_0

    constructor()
    /**
     * Each key is read only when present, so missing keys keep the defaults above: false flags,
     * null names and COLOR_0. A present value of the wrong JSON type makes the getter throw
     * JSONException.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(SWITCH_CUSTOM_POLE_NAME)) {
            switchPoleNamingEnable = jsonObject.getBoolean(SWITCH_CUSTOM_POLE_NAME)
        }
        if (jsonObject.has(SWITCH_POLE_NAME1)) {
            switchPoleName1 = jsonObject.getString(SWITCH_POLE_NAME1)
        }
        if (jsonObject.has(SWITCH_POLE_NAME2)) {
            switchPoleName2 = jsonObject.getString(SWITCH_POLE_NAME2)
        }
        if (jsonObject.has(SWITCH_POLE_NAME3)) {
            switchPoleName3 = jsonObject.getString(SWITCH_POLE_NAME3)
        }
        if (jsonObject.has(SWITCH_POLE_NAME4)) {
            switchPoleName4 = jsonObject.getString(SWITCH_POLE_NAME4)
        }
        if (jsonObject.has(USE_ROOM_COLOR)) {
            useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR)
        }
        if (jsonObject.has(LED_COLOR)) {
            ledColor = TitanSwitchColor.fromValue(jsonObject.getInt(LED_COLOR))
        }
    }

    /**
     * Delegates to the no-argument constructor first, then overwrites every field, so a null
     * ledColor passed here replaces the COLOR_0 default.
     */
    constructor(
        switchPoleNamingEnable: Boolean,
        pole1: String?,
        pole2: String?,
        pole3: String?,
        pole4: String?,
        useRoomColor: Boolean,
        ledColor: TitanSwitchColor?
    ) : this() {

        this.switchPoleNamingEnable = switchPoleNamingEnable
        this.switchPoleName1 = pole1
        this.switchPoleName2 = pole2
        this.switchPoleName3 = pole3
        this.switchPoleName4 = pole4
        this.useRoomColor = useRoomColor
        this.ledColor = ledColor
    }

    /**
     * Starts from an empty object rather than super.toJson(). It always writes the two booleans,
     * and writes the names and color only when they are non-null. For example, naming off, only
     * pole 1 named "Hall", room color off and COLOR_0 give use_custom_switch_names=false,
     * switch1_name="Hall", use_room_color=false and led_color set to COLOR_0's value.
     */
    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put(SWITCH_CUSTOM_POLE_NAME, switchPoleNamingEnable)
        if (switchPoleName1 != null) {
            jsonObject.put(SWITCH_POLE_NAME1, switchPoleName1)
        }
        if (switchPoleName2 != null) {
            jsonObject.put(SWITCH_POLE_NAME2, switchPoleName2)
        }
        if (switchPoleName3 != null) {
            jsonObject.put(SWITCH_POLE_NAME3, switchPoleName3)
        }
        if (switchPoleName4 != null) {
            jsonObject.put(SWITCH_POLE_NAME4, switchPoleName4)
        }
        jsonObject.put(USE_ROOM_COLOR, useRoomColor)
        if (ledColor != null) {
            jsonObject.put(LED_COLOR, ledColor!!.value)
        }
        return jsonObject
    }

    /**
     * Shared by the reader and toJson; renaming a key stops previously stored values from being
     * read.
     */
    companion object {
        private const val SWITCH_CUSTOM_POLE_NAME = "use_custom_switch_names"
        private const val SWITCH_POLE_NAME1 = "switch1_name"
        private const val SWITCH_POLE_NAME2 = "switch2_name"
        private const val SWITCH_POLE_NAME3 = "switch3_name"
        private const val SWITCH_POLE_NAME4 = "switch4_name"
        private const val USE_ROOM_COLOR = "use_room_color"
        private const val LED_COLOR = "led_color"
    }
}
