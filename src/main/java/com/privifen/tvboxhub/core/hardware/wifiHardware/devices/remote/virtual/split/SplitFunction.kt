/*
 * Actions a split unit can perform, numbered 0..6, with a lookup from number to action.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split

enum class SplitFunction(val value: Int) {
    TOGGLE_POWER(0),
    INCREMENT_TEMPERATURE(1),
    DECREMENT_TEMPERATURE(2),
    CHANGE_HORIZONTAL_SWING(3),
    CHANGE_VERTICAL_SWING(4),
    CHANGE_MODE(5),
    CHANGE_FAN(6);

    companion object {
        /**
         * Returns null for numbers outside 0..6. SplitFan and SplitMode return UNKNOWN in that
         * case instead, so callers must handle null here.
         */
        fun fromInt(function: Int): SplitFunction? {
            when (function) {
                0 -> return TOGGLE_POWER
                1 -> return INCREMENT_TEMPERATURE
                2 -> return DECREMENT_TEMPERATURE
                3 -> return CHANGE_HORIZONTAL_SWING
                4 -> return CHANGE_VERTICAL_SWING
                5 -> return CHANGE_MODE
                6 -> return CHANGE_FAN
            }
            return null
        }
    }
}
