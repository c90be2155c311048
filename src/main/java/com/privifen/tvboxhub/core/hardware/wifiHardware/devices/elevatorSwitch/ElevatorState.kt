/*
 * Maps the elevator switch's call/standby state to the ints 1 and 0 and to booleans, with CALL
 * meaning true.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch

enum class ElevatorState(val value: Int) {
    CALL(1),
    STANDBY(0);

    // Function to convert enum to Boolean
    fun booleanValue(): Boolean {
        return if (this == CALL) true else false
    }

    companion object {
        // Convert Int to enum
        fun fromValue(value: Int): ElevatorState? {
            // Any code other than 0 or 1 yields null.
            return values().firstOrNull { it.value == value }
        }
        fun fromValue(value: Boolean): ElevatorState {
            return if (value) CALL else STANDBY
        }
    }
}
