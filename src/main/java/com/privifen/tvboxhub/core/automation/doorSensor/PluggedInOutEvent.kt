/*
 * Maps plug codes 0 and 1 to DISCONNECT and CONNECT, and anything else to UNKNOWN; satisfy matches
 * a plugged flag, and UNKNOWN matches neither true nor false.
 */
package com.privifen.tvboxhub.core.automation.doorSensor

enum class PluggedInOutEvent(val value: Int) {
    UNKNOWN(-1), DISCONNECT(0), CONNECT(1);

    companion object {
        fun fromValue(value: Int) = when (value) {
            0 -> DISCONNECT
            1 -> CONNECT
            else -> UNKNOWN
        }
    }

    fun satisfy(pluggedIn: Boolean): Boolean {
        return (pluggedIn && (value == 1)) || (!pluggedIn && (value == 0))
    }
}
