/*
 * Parses a JSON message into commands for up to four switch poles, plus an optional LED color, a
 * room-color flag and custom pole names. Pole commands are never null after construction: all four
 * are set to NOP before parsing, and a boolean key turns a pole into TURN_ON or TURN_OFF. The
 * other properties stay null unless their key is present, and the has functions report exactly
 * that non-null state. Parsing runs in one try in key order, so a bad value stops it there,
 * keeping what was read before and printing the error.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import org.json.JSONObject

class LampChangeStateRequest(
    message: String
) {

    companion object {
        private const val STATE_JSON_KEY = "state"

        private const val STATE1_JSON_KEY = "state1"
        private const val STATE2_JSON_KEY = "state2"
        private const val STATE3_JSON_KEY = "state3"
        private const val STATE4_JSON_KEY = "state4"

        private const val COLOR_JSON_KEY = "color"

        private const val CUSTOM_SWITCH_NAME_ENABLE_JSON_KEY = "use_custom_switch_names"
        private const val POLE1_NAME_JSON_KEY = "switch1_name"
        private const val POLE2_NAME_JSON_KEY = "switch2_name"
        private const val POLE3_NAME_JSON_KEY = "switch3_name"
        private const val POLE4_NAME_JSON_KEY = "switch4_name"

        private const val USE_ROOM_COLOR_JSON_KEY = "use_room_color"
    }

    var pole1: SwitchCommand? = null
    var pole2: SwitchCommand? = null
    var pole3: SwitchCommand? = null
    var pole4: SwitchCommand? = null
    var ledColor: TitanSwitchColor? = null
    var useCustomName: Boolean? = null
    var pole1Name: String? = null
    var pole2Name: String? = null
    var pole3Name: String? = null
    var pole4Name: String? = null
    var useRoomColor: Boolean? = null

    init {
        // Set before the try so the poles hold NOP even if the message is not valid JSON, despite
        // their nullable declarations.
        pole1 = SwitchCommand.NOP
        pole2 = SwitchCommand.NOP
        pole3 = SwitchCommand.NOP
        pole4 = SwitchCommand.NOP

        try {
            val json = JSONObject(message)

            // The single-pole key "state" wins over "state1": with {"state":false,"state1":true},
            // pole1 becomes TURN_OFF and state1 is never read.
            if (json.has(STATE_JSON_KEY)) {
                pole1 = if (json.getBoolean(STATE_JSON_KEY)) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            } else if (json.has(STATE1_JSON_KEY)) {
                pole1 = if (json.getBoolean(STATE1_JSON_KEY)) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            }

            // Poles 2 to 4 only have numbered keys. A non-boolean value such as {"state2":"x"}
            // throws here, which leaves pole2, pole3 and pole4 at NOP and skips color, names and
            // room color.
            if (json.has(STATE2_JSON_KEY)) {
                pole2 = if (json.getBoolean(STATE2_JSON_KEY)) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            }

            if (json.has(STATE3_JSON_KEY)) {
                pole3 = if (json.getBoolean(STATE3_JSON_KEY)) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            }

            if (json.has(STATE4_JSON_KEY)) {
                pole4 = if (json.getBoolean(STATE4_JSON_KEY)) {
                    SwitchCommand.TURN_ON
                } else {
                    SwitchCommand.TURN_OFF
                }
            }

            if (json.has(COLOR_JSON_KEY)) {
                ledColor = TitanSwitchColor.fromValue(json.getInt(COLOR_JSON_KEY))
            }

            if (json.has(CUSTOM_SWITCH_NAME_ENABLE_JSON_KEY)) {
                useCustomName = json.getBoolean(CUSTOM_SWITCH_NAME_ENABLE_JSON_KEY)
            }

            // Names are taken as given without checking useCustomName, so a name can be set while
            // the enable flag is null or false.
            if (json.has(POLE1_NAME_JSON_KEY)) {
                pole1Name = json.getString(POLE1_NAME_JSON_KEY)
            }

            if (json.has(POLE2_NAME_JSON_KEY)) {
                pole2Name = json.getString(POLE2_NAME_JSON_KEY)
            }

            if (json.has(POLE3_NAME_JSON_KEY)) {
                pole3Name = json.getString(POLE3_NAME_JSON_KEY)
            }

            if (json.has(POLE4_NAME_JSON_KEY)) {
                pole4Name = json.getString(POLE4_NAME_JSON_KEY)
            }

            if (json.has(USE_ROOM_COLOR_JSON_KEY)) {
                useRoomColor = json.getBoolean(USE_ROOM_COLOR_JSON_KEY)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True only when use_custom_switch_names was present and parsed as a boolean, whatever its
     * value.
     */
    fun hasSwitchPoleNamingKey(): Boolean {
        return useCustomName != null
    }

    /**
     * Each name check mirrors its property: true once the key was read, false if the key was
     * absent or parsing stopped before reaching it.
     */
    fun hasSwitchPoleName1Key(): Boolean {
        return pole1Name != null
    }

    fun hasSwitchPoleName2Key(): Boolean {
        return pole2Name != null
    }

    fun hasSwitchPoleName3Key(): Boolean {
        return pole3Name != null
    }

    fun hasSwitchPoleName4Key(): Boolean {
        return pole4Name != null
    }

    fun hasUseRoomColor(): Boolean {
        return useRoomColor != null
    }

}
