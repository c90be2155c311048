/*
 * Maps stored integer codes to curtain states: 0 is CLOSE, 1 is OPEN, and any other number becomes
 * UNKNOWN.
 */
package com.privifen.tvboxhub.core.automation.curtain

enum class CurtainAutomationEventType(val value: Int) {
    UNKNOWN(-1),
    CLOSE(0),
    OPEN(1);

    companion object {
        fun fromValue(value: Int) = when (value) {
            0 -> CLOSE
            1 -> OPEN
            else -> UNKNOWN
        }
    }
}
