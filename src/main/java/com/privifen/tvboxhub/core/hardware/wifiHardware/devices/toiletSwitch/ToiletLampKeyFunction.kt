/*
 * Maps the lamp key function codes 0, 1 and 2 to enum constants; fromValue turns a received
 * integer back into a constant and returns null for any other code.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch

enum class ToiletLampKeyFunction (val value: Int) {
    LAMP(0),
    SCENARIO(1),
    ALWAYS_LAMP(2);

    companion object {
        fun fromValue(inputValue: Int): ToiletLampKeyFunction? {
            return when (inputValue) {
                0 -> {
                    LAMP
                }
                1 -> {
                    SCENARIO
                }
                2 -> {
                    ALWAYS_LAMP
                }
                else -> {
                    null
                }
            }
        }
    }
}
