/*
 * Maps door bell event codes to enum values, and any code other than 0, 1 or 2, such as 7, becomes
 * UNKNOWN.
 */
package com.privifen.tvboxhub.core.automation.doorBell

enum class DoorBellAutomationEventType(val value: Int) {
    UNKNOWN(-1), OFF(0), ON(1), TOGGLE(2);

    companion object {
        fun fromValue(value: Int) = when (value) {
            0 -> OFF
            1 -> ON
            2 -> TOGGLE
            else -> UNKNOWN
        }
    }
}
