/*
 * Parses an elevator switch request from JSON into a nullable LED colour, room-colour flag, two
 * switch states and an LED duration, each left null when its key is absent.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState
import org.json.JSONObject

class ElevatorSwitchChangeStateRequest(message: String) {
    var ledColor: TitanSwitchColor? = null
    var useRoomColor: Boolean? = null
    var state1: ElevatorState? = null
    var state2: ElevatorState? = null
    var ledDuration: Int? = null

    init {
        try {
            val jsonObject = JSONObject(message)

            if (jsonObject.has("color")) {
                ledColor = TitanSwitchColor.fromValue(jsonObject.getInt("color"))
            }

            if (jsonObject.has("use_room_color")) {
                useRoomColor = jsonObject.getBoolean("use_room_color")
            }

            // The JSON booleans go through ElevatorState.fromValue. A non-boolean such as 1
            // throws, which leaves state1, state2 and ledDuration null.
            if (jsonObject.has("state1")) {
                state1 = ElevatorState.fromValue(jsonObject.getBoolean("state1"))
            }

            if (jsonObject.has("state2")) {
                state2 = ElevatorState.fromValue(jsonObject.getBoolean("state2"))
            }

            // No range check is made here; the value is stored as sent, truncated to an int.
            if (jsonObject.has("led_duration")) {
                ledDuration = jsonObject.getInt("led_duration")
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
