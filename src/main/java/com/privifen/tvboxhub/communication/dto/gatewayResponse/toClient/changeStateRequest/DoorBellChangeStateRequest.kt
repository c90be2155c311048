/*
 * Parses a door bell request from JSON into an optional LED colour, room-colour flag, switch state
 * and duration. It offers two checks that separate a state change from a settings change.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import org.json.JSONObject

class DoorBellChangeStateRequest(message: String) {
    var ledColor: TitanSwitchColor? = null
    var useRoomColor: Boolean? = null
    var state: SwitchCommand? = null
    var duration: Int? = null

    init {
        try {
            val jsonObject = JSONObject(message)

            if (jsonObject.has("color")) {
                ledColor = TitanSwitchColor.fromValue(jsonObject.getInt("color"))
            }

            if (jsonObject.has("use_room_color")) {
                useRoomColor = jsonObject.getBoolean("use_room_color")
            }

            if (jsonObject.has("state")) {
                state = SwitchCommand.fromBoolean(jsonObject.getBoolean("state"))
            }

            if (jsonObject.has("duration")) {
                duration = jsonObject.getInt("duration")
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Looks only at state, so a message with just duration or colour gives false here.
     */
    fun hasChangeStateCommand(): Boolean {
        return (state != null)
    }

    /**
     * Only duration counts as a setting, so colour keys alone make both checks false.
     */
    fun hasChangeSettingCommand(): Boolean {
        return (duration != null)
    }
}
