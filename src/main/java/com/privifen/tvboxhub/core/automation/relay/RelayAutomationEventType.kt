/*
 * Maps relay channel numbers 0, 1 and 2 to OFF, ON and TOGGLE; fromValue turns any other number,
 * such as 5 or -1, into UNKNOWN.
 */
package com.privifen.tvboxhub.core.automation.relay

/**
 * Типы событий для Relay4 девайсов.
 */
enum class RelayAutomationEventType(val value: Int) {
    UNKNOWN(-1),
    OFF(0),
    ON(1),
    TOGGLE(2);

    companion object {
        fun fromValue(value: Int): RelayAutomationEventType = when (value) {
            0 -> OFF
            1 -> ON
            2 -> TOGGLE
            else -> UNKNOWN
        }
    }
}
