package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types

/**
 * State of a plug as kept by the hub and its logs; the device wire values 255 and 0 are mapped by
 * the plug DTOs.
 */
enum class PlugState(val value: Int) {
    OFF(0),
    ON(1),
    DONT_CARE(2),
    UNKNOWN(3);

    fun booleanValue(): Boolean = this == ON

    companion object {
        @JvmStatic
        fun fromBoolean(on: Boolean): PlugState = if (on) ON else OFF

        /**
         * Unlisted values map to UNKNOWN.
         */
        @JvmStatic
        fun fromValue(value: Int): PlugState = when (value) {
            0 -> OFF
            1 -> ON
            2 -> DONT_CARE
            else -> UNKNOWN
        }
    }
}
