/*
 * Maps integer codes 0 to 3 to the Bluetooth, AUX, optic and HDMI sources. Any other code gives
 * UNKNOWN, so fromValue(UNKNOWN.value) round-trips.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController

enum class AudioControllerMode(val value: Int) {
    UNKNOWN(-1),
    BLUETOOTH(0),
    AUX(1),
    OPTIC(2),
    HDMI(3);

    companion object {
        fun fromValue(input: Int): AudioControllerMode {
            return when (input) {
                0 -> BLUETOOTH
                1 -> AUX
                2 -> OPTIC
                3 -> HDMI
                else -> UNKNOWN
            }
        }
    }
}
