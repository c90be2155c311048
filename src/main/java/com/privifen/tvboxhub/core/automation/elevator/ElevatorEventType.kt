/*
 * Maps the integer state codes carried in elevator JSON to named events, falls back to UNKNOWN for
 * unrecognised codes, and offers a boolean view in which only CALL counts as true.
 */
package com.privifen.tvboxhub.core.automation.elevator

enum class ElevatorEventType(val value: Int) {

    UNKNOWN(-1),
    STANDBY(0),
    CALL(1),
    TOGGLE(2);

    companion object {

        /**
         * Any code other than 0, 1 or 2 gives UNKNOWN; for example, 7 becomes UNKNOWN, which
         * serializes back as -1.
         */
        fun fromValue(value: Int): ElevatorEventType {
            return when (value) {
                0 -> STANDBY
                1 -> CALL
                2 -> TOGGLE
                else -> UNKNOWN
            }
        }

        fun fromValue(value: Boolean): ElevatorEventType {
            return if (value) CALL else STANDBY
        }

    }

    /**
     * TOGGLE gives false here, and fromValue(false) returns STANDBY, so a trip through Boolean
     * loses TOGGLE and UNKNOWN.
     */
    fun booleanValue(): Boolean = value == 1

}
