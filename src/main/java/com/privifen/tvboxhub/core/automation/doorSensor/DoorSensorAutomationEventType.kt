/*
 * Maps door sensor codes 0, 1 and 2 to CLOSE, OPEN and TOGGLE, and any other code to UNKNOWN.
 */
package com.privifen.tvboxhub.core.automation.doorSensor

enum class DoorSensorAutomationEventType(val value: Int) {
    UNKNOWN(-1), CLOSE(0), OPEN(1), TOGGLE(2);

    companion object {
        fun fromValue(value: Int) = when (value) {
            0 -> CLOSE
            1 -> OPEN
            2 -> TOGGLE
            else -> UNKNOWN
        }
    }
}
