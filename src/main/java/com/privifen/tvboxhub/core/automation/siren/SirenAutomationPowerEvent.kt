/*
 * Maps the siren's power connection integers, 0 to DISCONNECT and 1 to CONNECT; any other value,
 * including -1, becomes UNKNOWN.
 */
package com.privifen.tvboxhub.core.automation.siren

enum class SirenAutomationPowerEvent(private val id: Int) {
    UNKNOWN(-1),
    DISCONNECT(0),
    CONNECT(1);

    val value: Int
        get() = id

    companion object {
        fun fromValue(value: Int): SirenAutomationPowerEvent =
            when (value) {
                0 -> DISCONNECT
                1 -> CONNECT
                else -> UNKNOWN
            }
    }
}
