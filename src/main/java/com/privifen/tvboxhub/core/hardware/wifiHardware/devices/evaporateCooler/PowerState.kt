package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler

/**
 * Represents the possible power states of an evaporate cooler device.
 *
 * @property value An integer representation of the power state, used for serialization and deserialization.
 */
enum class PowerState(val value: Int) {
    UNKNOWN(-1),
    OFF(0),
    ON(1),
    /**
     * togglePower treats TURNING_ON as on.
     */
    TURNING_ON(2);

    companion object {
        /**
         * Converts an integer value to its corresponding [PowerState] enum.
         *
         * @param input The integer value to convert.
         * @return The matching [PowerState], or [UNKNOWN] if there's no match.
         */
        fun fromValue(input: Int): PowerState {
            // Any unlisted integer, including -1, maps to UNKNOWN. Every value therefore
            // round-trips through value and fromValue.
            return when (input) {
                0 -> OFF
                1 -> ON
                2 -> TURNING_ON
                else -> UNKNOWN
            }
        }
    }
}
