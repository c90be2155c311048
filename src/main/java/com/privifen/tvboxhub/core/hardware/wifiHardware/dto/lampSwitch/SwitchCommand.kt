/*
 * Converts booleans, integer codes and pole-switch states into lamp switch commands, each carrying
 * an integer code.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState

enum class SwitchCommand(val value: Int) {
    NOP(-1),
    TURN_OFF(0),
    TURN_ON(1),
    TOGGLE(2),
    ;

    companion object {
        fun fromBoolean(inputValue: Boolean): SwitchCommand = if(inputValue) {
            TURN_ON
        }else{
            TURN_OFF
        }

        /**
         * Every code other than 0 or 1, -1 included, maps to TOGGLE, so this never returns NOP.
         */
        fun fromValue(inputValue: Int): SwitchCommand = when (inputValue) {
            0 -> TURN_OFF
            1 -> TURN_ON
            else -> TOGGLE
        }

        /**
         * A null pole, or any other pole state, gives NOP.
         */
        fun fromPoleSwitch(pole: PoleSwitchState?): SwitchCommand = when (pole) {
            PoleSwitchState.ON -> TURN_ON
            PoleSwitchState.OFF -> TURN_OFF
            else -> NOP
        }

    }
}
