/*
 * Encodes cooler fan condition states as integers. fromValue maps 0 to 3 to OFF, SLOW, FAST and
 * TOGGLE, and maps anything else to UNKNOWN. Actions use only OFF, SLOW and FAST, stored as
 * slow/fast flags.
 */
package com.privifen.tvboxhub.core.automation.cooler

enum class CoolerFanAutomationEventType(val value: Int) {
    UNKNOWN(-1),
    OFF(0),
    SLOW(1),
    FAST(2),
    TOGGLE(3);

    companion object {
        fun fromValue(value: Int): CoolerFanAutomationEventType {
            when (value) {
                0 -> return OFF
                1 -> return SLOW
                2 -> return FAST
                3 -> return TOGGLE
            }
            return UNKNOWN
        }
    }
}
