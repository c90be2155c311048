/*
 * Maps curtain state codes, including -1 for DONTCARE, to constants; fromInt scans every constant
 * in turn and returns null when no value matches.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types

enum class CurtainState(val value: Int) {
    IDLE(0),
    OPEN(1),
    CLOSE(2),
    DONTCARE(-1);

    companion object {
        fun fromInt(value: Int): CurtainState? {
            for (curtainState in values()) {
                if (curtainState.value == value) {
                    return curtainState
                }
            }

            return null;
        }
    }
}
