/*
 * Maps the fan status integers 0 to 3 to enum values. Any other integer maps to UNKNOWN, for
 * example 4 → UNKNOWN.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat

enum class FanStatus (val value: Int)
{
    UNKNOWN(-1),
    OFF(0),
    SPEED_1(1),
    SPEED_2(2),
    SPEED_3(3);


    companion object{
        fun fromValue(input: Int): FanStatus {
            return when (input){
                0 -> OFF
                1 -> SPEED_1
                2 -> SPEED_2
                3 -> SPEED_3
                else -> UNKNOWN
            }
        }
    }
}
