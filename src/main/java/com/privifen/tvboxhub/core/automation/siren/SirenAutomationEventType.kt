/*
 * Maps the siren's alarm state integers to OFF and ON, folding every other value into UNKNOWN,
 * whose value is -1.
 */
package com.privifen.tvboxhub.core.automation.siren

enum class SirenAutomationEventType(private val id: Int) {
    UNKNOWN(-1),
    OFF(0),
    ON(1);

    val value: Int
        get() = id

    companion object {
        fun fromValue(value: Int): SirenAutomationEventType =
            when (value) {
                0 -> OFF
                1 -> ON
                else -> UNKNOWN
            }
    }
}
