/*
 * Maps the thermostat mode integers 0 to 2 to cooling, heating and fan, with display names.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat

enum class Mode (val value: Int){
    UNKNOWN(-1),
    COOLING(0),
    HEATING(1),
    FAN(2);

    /**
     * The display text is in title case ("Cooling"), unlike the enum name.
     */
    override fun toString(): String {
        return when (value) {
            0 -> "Cooling"
            1 -> "Heating"
            2 -> "Fan"
            else -> "Unknown"
        }
    }
    companion object{
        /**
         * Any other integer, for example -1 or 3, gives UNKNOWN.
         */
        fun fromValue(input: Int): Mode {
            return when (input){
                0 -> COOLING
                1 -> HEATING
                2 -> FAN
                else -> UNKNOWN
            }
        }
    }
}
