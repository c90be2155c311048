/*
 * Maps the integer scenario command to CANCEL (0) or REFRESH (2). Because 1 has no constant,
 * fromValue(1) returns UNKNOWN, which serialises as -1.
 */
package com.privifen.tvboxhub.core.automation.toilet

enum class ToiletScenarioAutomationEventType(val value: Int) {
    UNKNOWN(-1),
    CANCEL(0),
    REFRESH(2);

    companion object {
        fun fromValue(value: Int): ToiletScenarioAutomationEventType {
            return when (value) {
                0 -> CANCEL
                2 -> REFRESH

                else -> UNKNOWN
            }
        }
    }
}
