/*
 * Maps the fan setting integers 0 to 3 to enum values and back, steps through them in a cycle, and
 * gives each a display string.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat

enum class FanSetting(val value: Int)
{
    UNKNOWN(-1),
    AUTO(0),
    SPEED_1(1),
    SPEED_2(2),
    SPEED_3(3);

    /**
     * Cycles AUTO → 1 → 2 → 3 → AUTO. UNKNOWN (-1) also steps to AUTO.
     */
    fun getNext(): FanSetting{
        return when (value){
            0 -> SPEED_1
            1 -> SPEED_2
            2 -> SPEED_3
            else -> AUTO
        }
    }

    override fun toString(): String{
        return when (value){
            0 -> "AUTO"
            1 -> "1"
            2 -> "2"
            3 -> "3"
            else -> "Unknown"
        }

    }

    companion object{
        /**
         * Any integer outside 0..3, such as -1 or 5, gives UNKNOWN.
         */
        fun fromValue(input: Int): FanSetting{
            return when (input){
                0 -> AUTO
                1 -> SPEED_1
                2 -> SPEED_2
                3 -> SPEED_3
                else -> UNKNOWN
            }
        }
    }
}
