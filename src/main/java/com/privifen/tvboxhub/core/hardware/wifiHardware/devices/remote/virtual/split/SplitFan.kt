/*
 * Fan speeds with integer codes, a lookup from code to speed, and cycling to the next speed.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split

enum class SplitFan(val value: Int) {
    UNKNOWN(-1), AUTO(0), LOW(1),MEDIUM(2), HIGH(3);

    companion object {
        /**
         * Any code outside 0..3 gives UNKNOWN, never null.
         */
        fun fromValue(value: Int): SplitFan {
            when (value) {
                0 -> return AUTO
                1 -> return LOW
                2 -> return MEDIUM
                3 -> return HIGH
            }
            return UNKNOWN
        }
    }

    /**
     * Cycles AUTO→LOW→MEDIUM→HIGH→AUTO; UNKNOWN also moves to AUTO.
     */
    fun getNext(): SplitFan {
        when (value) {
            0 -> return LOW
            1 -> return MEDIUM
            2 -> return HIGH
            3 -> return AUTO
        }
        return AUTO
    }

}
