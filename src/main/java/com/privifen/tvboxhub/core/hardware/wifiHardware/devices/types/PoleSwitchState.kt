package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types

/**
 * State of one switch pole or relay channel. Values stay within 0..9 because device logs pack
 * several poles as decimal digits.
 */
enum class PoleSwitchState(val value: Int) {
    OFF(0),
    ON(1),
    DONTCARE(2),
    UNKNOWN(3);

    fun booleanValue(): Boolean = this == ON

    companion object {
        @JvmStatic
        fun fromBoolean(on: Boolean): PoleSwitchState = if (on) ON else OFF

        /**
         * Unlisted values map to UNKNOWN.
         */
        @JvmStatic
        fun fromValue(value: Int): PoleSwitchState = when (value) {
            0 -> OFF
            1 -> ON
            2 -> DONTCARE
            else -> UNKNOWN
        }
    }
}
