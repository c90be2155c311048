/*
 * Maps the integer fan command to OFF, ON or TOGGLE; fromValue returns UNKNOWN (-1) for any other
 * number instead of throwing.
 */
package com.privifen.tvboxhub.core.automation.toilet

enum class ToiletFanAutomationEventType(val value: Int) {
    UNKNOWN(-1),
    OFF(0),
    ON(1),
    TOGGLE(2);

    companion object {
        fun fromValue(value: Int): ToiletFanAutomationEventType {
            return when (value) {
                0 -> OFF
                1 -> ON
                2 -> TOGGLE

                else -> UNKNOWN
            }
        }
    }
}
