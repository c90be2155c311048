/*
 * Maps integer codes 0, 1 and 2 to the forward, backward and play actions. Any other code gives
 * UNKNOWN, and the code itself stays private.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController

enum class AudioControllerFunction(private val value: Int) {
    UNKNOWN(-1),
    FORWARD(0),
    BACKWARD(1),
    PLAY(2);

    companion object {
        fun fromValue(input: Int): AudioControllerFunction {
            return when (input) {
                0 -> FORWARD
                1 -> BACKWARD
                2 -> PLAY
                else -> UNKNOWN
            }
        }
    }
}
