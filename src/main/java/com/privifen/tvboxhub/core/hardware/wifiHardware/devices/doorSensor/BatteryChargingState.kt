/*
 * Maps battery charging codes 0 to 2 to enum constants that keep their code; any other code, such
 * as 7, becomes NO_BATTERY.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor

enum class BatteryChargingState(val value: Int){
    NO_CHARGING(0),
    CHARGING(1),
    NO_BATTERY(2);

    companion object {
        fun fromValue(value: Int): BatteryChargingState {
            return when (value) {
                0 -> NO_CHARGING
                1 -> CHARGING
                2 -> NO_BATTERY
                else -> NO_BATTERY
            }
        }
    }
}
