/*
 * Maps the scenario state codes 0, 1 and 2 to enum constants; fromValue turns a received integer
 * back into a constant and yields null for any code outside that range.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch

enum class ToiletScenarioState (val value: Int){
    OFF(0),
    IN_USE(1),
    REFRESHING(2);

    companion object {
        fun fromValue(inputValue: Int): ToiletScenarioState? {
            return when (inputValue) {
                0 -> {
                    OFF
                }
                1 -> {
                    IN_USE
                }
                2 -> {
                    REFRESHING
                }
                else -> {
                    null
                }
            }
        }
    }
}
