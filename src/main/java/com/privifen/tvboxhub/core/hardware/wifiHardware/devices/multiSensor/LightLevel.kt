package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor

import com.privifen.tvboxhub.sharedMem.LanguageManager

/**
 * value ranks brightness from 0 (FULL_DARK) to 6 (SUN_BRIGHT). Declaration order follows value,
 * UNKNOWN first, because the enum's own compareTo (by ordinal) is the one relational operators use.
 */
enum class LightLevel(val value: Int) {
    UNKNOWN(-1),
    FULL_DARK(0),
    VERY_DARK(1),
    DARK(2),
    NORMAL(3),
    BRIGHT(4),
    VERY_BRIGHT(5),
    SUN_BRIGHT(6);

    // Any level ranks above null; against UNKNOWN only UNKNOWN is equal, everything else ranks above it
    operator fun LightLevel.compareTo(other: LightLevel?): Int {
        if (other == null) return 1
        if (other == UNKNOWN) return if (this.value == -1) 0 else 1
        // Values stay within -1..6, so the subtraction cannot overflow. For example, BRIGHT vs
        // DARK gives 4 - 2 = 2, and UNKNOWN vs FULL_DARK gives -1.
        return this.value - other.value
    }

    fun getTextDescription(language: LanguageManager.LANGUAGE): String {
        // Only LANGUAGE_FA gets Persian text; every other language gets English.
        return if (language == LanguageManager.LANGUAGE.LANGUAGE_FA) {
            when (this) {
                SUN_BRIGHT -> "نورانی"
                VERY_BRIGHT -> "خیلی روشن"
                BRIGHT -> "روشن"
                NORMAL -> "معمولی"
                DARK -> "تا حدی تاریک"
                VERY_DARK -> "تاریک"
                FULL_DARK -> "تاریکی کامل"
                UNKNOWN -> "نامشخص"
            }
        } else {
            when (this) {
                SUN_BRIGHT -> "Full Bright"
                VERY_BRIGHT -> "Very Bright"
                BRIGHT -> "Bright"
                NORMAL -> "Normal"
                DARK -> "Little Dark"
                VERY_DARK -> "Dark"
                FULL_DARK -> "Full Dark"
                UNKNOWN -> "Unknown"
            }
        }
    }

    companion object {
        /**
         * Inverse of value. Any number outside 0..6, such as 7 or -5, maps to UNKNOWN, so the
         * result is never null.
         */
        fun fromValue(value: Int): LightLevel {
            return when (value) {
                6 -> SUN_BRIGHT
                5 -> VERY_BRIGHT
                4 -> BRIGHT
                3 -> NORMAL
                2 -> DARK
                1 -> VERY_DARK
                0 -> FULL_DARK
                else -> UNKNOWN
            }
        }
    }
}
