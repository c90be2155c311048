/*
 * Maps condition kinds to their JSON integer codes; fromValue returns UNKNOWN for any unlisted
 * code.
 */
package com.privifen.tvboxhub.core.automation

enum class AutomationConditionType(val value: Int) {
    UNKNOWN(-1),
    TIME(0),
    DEVICE(1);

    companion object {
        private val map = AutomationConditionType.entries.associateBy(AutomationConditionType::value)
        infix fun fromValue(value: Int) = map[value]?: UNKNOWN
    }
}
