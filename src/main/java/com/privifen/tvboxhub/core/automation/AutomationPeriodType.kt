/*
 * Maps period kinds to integer codes, which fromValue decodes case by case.
 */
package com.privifen.tvboxhub.core.automation

enum class AutomationPeriodType(val value: Int) {
    ALL_DAY(0),
    DAY_TIME(1),
    NIGHT_TIME(2),
    CUSTOM(3);

    companion object {
        fun fromValue(value: Int): AutomationPeriodType {
            return when(value){
                0 -> {
                    ALL_DAY
                }
                1 -> {
                    DAY_TIME
                }
                2 -> {
                    NIGHT_TIME
                }
                3 -> {
                    CUSTOM
                }
                else -> {
                    ALL_DAY
                }
            }
        }
    }
}
