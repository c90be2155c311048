/*
 * Operating modes with two numberings: the internal value, used in JSON and by getNext, and a
 * client numbering in a different order. The mode methods convert between the two numberings.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split

enum class SplitMode(val value: Int) {
    UNKNOWN(-1), COOL(0), HEAT(1), AUTO(2), FAN(3), DRY(4);
    companion object {
        /**
         * Equals the number of known modes; UNKNOWN is not counted.
         */
        const val COUNT_MODE = 5
        /**
         * Client numbering has a different order: client 0 is AUTO, and client 3 is HEAT, whose
         * internal value is 1.
         */
        fun fromClientValue(mode: Int): SplitMode {
            when (mode) {
                0 -> return AUTO
                1 -> return COOL
                2 -> return DRY
                3 -> return HEAT
                4 -> return FAN
            }
            return UNKNOWN
        }

        fun fromValue(input: Int): SplitMode {
            return when (input) {
                0 -> COOL
                1 -> HEAT
                2 -> AUTO
                3 -> FAN
                4 -> DRY
                else -> UNKNOWN
            }
        }
    }

    // Maps to the client-side mode numbering
    fun getClientValue(): Int {
        // This is the inverse of fromClientValue: HEAT (value 1) gives 3, and fromClientValue(3)
        // gives HEAT again.
        return when (value) {
            0 -> 1 // COOL
            1 -> 3 // HEAT
            2 -> 0 // AUTO
            3 -> 4 // FAN
            4 -> 2 // DRY
            else -> -1 // UNKNOWN
        }
    }

    /**
     * Cycles in internal value order COOL→HEAT→AUTO→FAN→DRY→COOL; UNKNOWN moves to COOL.
     */
    fun getNext(): SplitMode {
        when (value) {
            0 -> return HEAT
            1 -> return AUTO
            2 -> return FAN
            3 -> return DRY
            4 -> return COOL
        }
        return COOL
    }

}
