/*
 * Maps a TV button event's integer value to TOGGLE for 2 and to UNKNOWN for every other value.
 */
package com.privifen.tvboxhub.core.automation.tv

enum class TvAutomationButtonEventType(val value: Int) {
    UNKNOWN(-1), TOGGLE(2);

    companion object {
        fun fromValue(value: Int): TvAutomationButtonEventType = when (value) {
            2 -> TOGGLE
            else -> UNKNOWN
        }
    }
}
