/*
 * Parses a combined curtain and two-lamp switch request from JSON, using literal key strings, into
 * nullable properties that stay null when their key is absent. Lamp booleans become SwitchCommand
 * values. The two has* methods split the result into a renaming part and a device-state part,
 * which callers can act on separately.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import org.json.JSONObject

class CurtainLampChangeStateRequest(message: String) {
    var ledColor: TitanSwitchColor? = null
    var useRoomColor: Boolean? = null
    var curtainState: CurtainState? = null
    var curtainDuration: Int? = null
    var firstLightPole: SwitchCommand? = null
    var secondLightPole: SwitchCommand? = null
    var useCustomName: Boolean? = null
    var pole1Name: String? = null
    var pole2Name: String? = null

    init {
        try {
            val jsonObject = JSONObject(message)

            if (jsonObject.has("color")) {
                ledColor = TitanSwitchColor.fromValue(jsonObject.getInt("color"))
            }

            if (jsonObject.has("use_room_color")) {
                useRoomColor = jsonObject.getBoolean("use_room_color")
            }

            if (jsonObject.has("curtain")) {
                curtainState = CurtainState.fromInt(jsonObject.getInt("curtain"))
            }

            if (jsonObject.has("curtain_time")) {
                curtainDuration = jsonObject.getInt("curtain_time")
            }

            // true maps to TURN_ON and false to TURN_OFF. If the key is absent, firstLightPole
            // stays null, and the has* checks treat that as no command for this pole.
            if (jsonObject.has("lamp1")) {
                val jsObjectValue = jsonObject.getBoolean("lamp1")

                firstLightPole = if (jsObjectValue) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            }

            if (jsonObject.has("lamp2")) {
                val jsObjectValue = jsonObject.getBoolean("lamp2")

                secondLightPole = if (jsObjectValue) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            }

            if (jsonObject.has("use_custom_switch_names")) {
                useCustomName = jsonObject.getBoolean("use_custom_switch_names")
            }

            if (jsonObject.has("switch1_name")) {
                pole1Name = jsonObject.getString("switch1_name")
            }

            if (jsonObject.has("switch2_name")) {
                pole2Name = jsonObject.getString("switch2_name")
            }

        } catch (exception: Exception) {
            // Parsing stops at the first bad value, so keys read after it, such as the switch
            // names, stay null.
            exception.printStackTrace()
        }
    }

    /**
     * Any one of the three naming keys counts; for example, {"switch2_name":"Desk"} alone gives
     * true.
     */
    fun hasChangeNameCommand(): Boolean {
        return (useCustomName != null || pole1Name != null || pole2Name != null)
    }

    /**
     * Colour keys are in neither check, so {"color":3} makes both methods false, while
     * {"curtain_time":10} alone counts as a state command.
     */
    fun hasDeviceChangeStateCommand(): Boolean {
        return (firstLightPole != null || secondLightPole != null || curtainState != null || curtainDuration != null)
    }
}
