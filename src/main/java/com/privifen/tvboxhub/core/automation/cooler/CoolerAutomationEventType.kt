/*
 * Encodes cooler power and pump condition states as integers. fromValue maps 0, 1 and 2 to OFF, ON
 * and TOGGLE, and maps any other integer, including -1, to UNKNOWN.
 */
package com.privifen.tvboxhub.core.automation.cooler

enum class CoolerAutomationEventType(val value: Int) {
    UNKNOWN(-1),
    OFF(0),
    ON(1),
    TOGGLE(2);

    companion object {
        fun fromValue(value: Int): CoolerAutomationEventType {
            when (value) {
                0 -> return OFF
                1 -> return ON
                2 -> return TOGGLE
            }
            return UNKNOWN
        }
    }
}
