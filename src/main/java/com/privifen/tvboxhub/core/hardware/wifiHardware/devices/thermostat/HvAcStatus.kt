/*
 * Maps the HVAC status integers 0 to 2 to OFF, COMPRESSOR_ON or HEATER_ON.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat

enum class HvAcStatus(val value: Int)
{
    UNKNOWN(-1),
    OFF(0),
    COMPRESSOR_ON(1),
    HEATER_ON(2);

    /**
     * Text comes from the numeric value. UNKNOWN gives "Unknown", not its enum name.
     */
    override fun toString(): String{
        return when(value){
            0->"OFF"
            1->"COMPRESSOR_ON"
            2->"HEATER_ON"
            else -> "Unknown"
        }
    }
    companion object{
        /**
         * Any integer other than 0, 1 or 2, such as 3, gives UNKNOWN.
         */
        fun fromValue(input: Int): HvAcStatus {
            return when (input){
                0 -> OFF
                1 -> COMPRESSOR_ON
                2 -> HEATER_ON
                else -> UNKNOWN
            }
        }
    }
}
