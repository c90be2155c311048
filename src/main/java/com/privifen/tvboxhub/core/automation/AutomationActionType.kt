/*
 * Maps action kinds to the integer codes used in JSON; fromValue turns any unlisted code, such as
 * 9, into UNKNOWN.
 */
package com.privifen.tvboxhub.core.automation

enum class AutomationActionType(val value: Int) {
    UNKNOWN(-1),
    DEVICE(0),
    NOTIFICATION(1),
    CALL(2),
    EMAIL(3),
    SMS(4),
    SCENARIO(5);

    companion object {
        private val map = AutomationActionType.entries.associateBy(AutomationActionType::value)
        infix fun fromValue(value: Int) = map[value]?: UNKNOWN
    }
}
