/*
 * Maps the integer codes 0, 1 and 2 to off, on and toggle lamp events, and any other code falls
 * back to UNKNOWN.
 */
package com.privifen.tvboxhub.core.automation.lamp

enum class LampAutomationEventType(val value: Int) {
    UNKNOWN(-1),
    OFF(0),
    ON(1),
    TOGGLE(2);

    companion object {
        fun fromValue(value: Int): LampAutomationEventType {
            return when (value) {
                0 -> OFF
                1 -> ON
                2 -> TOGGLE
                else -> UNKNOWN
            }
        }
    }
}
