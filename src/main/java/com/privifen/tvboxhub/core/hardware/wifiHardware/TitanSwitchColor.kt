/*
 * Maps integer LED colour codes 0 to 11 to enum constants, with UNKNOWN for any other code, and
 * gives each colour its successor in a cycle, its colour and string resource ids, and literal
 * Persian and English names. Every lookup is a `when` over the constants, so a new colour needs a
 * new branch in each method. In the resource and name lookups, COLOR_11 and UNKNOWN share the
 * `else` branch and return the same results.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware

import com.privifen.tvboxhub.R

/**
 * The integer code for the colour; UNKNOWN carries -1, which no real colour uses.
 */
enum class TitanSwitchColor(val value: Int) {
    UNKNOWN(-1),
    COLOR_0(0),
    COLOR_1(1),
    COLOR_2(2),
    COLOR_3(3),
    COLOR_4(4),
    COLOR_5(5),
    COLOR_6(6),
    COLOR_7(7),
    COLOR_8(8),
    COLOR_9(9),
    COLOR_10(10),
    COLOR_11(11);

    companion object {
        /**
         * Any code outside 0..11 gives UNKNOWN, for example 12 or -5. Calling fromValue(c.value)
         * returns c for every constant, because UNKNOWN's -1 also falls into `else`.
         */
        fun fromValue(value: Int): TitanSwitchColor {
            return when (value) {
                0 -> COLOR_0
                1 -> COLOR_1
                2 -> COLOR_2
                3 -> COLOR_3
                4 -> COLOR_4
                5 -> COLOR_5
                6 -> COLOR_6
                7 -> COLOR_7
                8 -> COLOR_8
                9 -> COLOR_9
                10 -> COLOR_10
                11 -> COLOR_11
                else -> UNKNOWN
            }
        }
    }

    /**
     * Get the next color in the cycle
     */
    fun next(): TitanSwitchColor {
        // Steps forward one code and wraps from COLOR_11 back to COLOR_0. UNKNOWN also goes to
        // COLOR_0, so next() never returns UNKNOWN, and repeated calls from any start loop through
        // all twelve colours.
        return when (this) {
            COLOR_0 -> COLOR_1
            COLOR_1 -> COLOR_2
            COLOR_2 -> COLOR_3
            COLOR_3 -> COLOR_4
            COLOR_4 -> COLOR_5
            COLOR_5 -> COLOR_6
            COLOR_6 -> COLOR_7
            COLOR_7 -> COLOR_8
            COLOR_8 -> COLOR_9
            COLOR_9 -> COLOR_10
            COLOR_10 -> COLOR_11
            COLOR_11 -> COLOR_0
            else -> COLOR_0
        }
    }

    /**
     * Get color resource ID for this LED color
     */
    fun getColorResourceId(): Int {
        // COLOR_11 has no branch of its own, so both COLOR_11 and UNKNOWN get the colour_11
        // resource through `else`.
        return when (this) {
            COLOR_0 -> R.color.titan_switch_led_color_0
            COLOR_1 -> R.color.titan_switch_led_color_1
            COLOR_2 -> R.color.titan_switch_led_color_2
            COLOR_3 -> R.color.titan_switch_led_color_3
            COLOR_4 -> R.color.titan_switch_led_color_4
            COLOR_5 -> R.color.titan_switch_led_color_5
            COLOR_6 -> R.color.titan_switch_led_color_6
            COLOR_7 -> R.color.titan_switch_led_color_7
            COLOR_8 -> R.color.titan_switch_led_color_8
            COLOR_9 -> R.color.titan_switch_led_color_9
            COLOR_10 -> R.color.titan_switch_led_color_10
            else -> R.color.titan_switch_led_color_11
        }
    }

    /**
     * Get the string resource ID of the Persian name for this LED color
     */
    fun getPersianNameResId(): Int {
        // As with the colour resource, COLOR_11 and UNKNOWN both reach the colour_11 string
        // through `else`.
        return when (this) {
            COLOR_0 -> R.string.titan_switch_color_0
            COLOR_1 -> R.string.titan_switch_color_1
            COLOR_2 -> R.string.titan_switch_color_2
            COLOR_3 -> R.string.titan_switch_color_3
            COLOR_4 -> R.string.titan_switch_color_4
            COLOR_5 -> R.string.titan_switch_color_5
            COLOR_6 -> R.string.titan_switch_color_6
            COLOR_7 -> R.string.titan_switch_color_7
            COLOR_8 -> R.string.titan_switch_color_8
            COLOR_9 -> R.string.titan_switch_color_9
            COLOR_10 -> R.string.titan_switch_color_10
            else -> R.string.titan_switch_color_11
        }
    }

    /**
     * Get Persian name for this LED color
     */
    fun getPersianName(): String {
        // These literals are separate from the string resources returned by getPersianNameResId,
        // so changing one does not change the other. UNKNOWN shares the `else` text with COLOR_11.
        return when (this) {
            COLOR_0 -> "فیروزه\u200cای"
            COLOR_1 -> "سبز جنگلی"
            COLOR_2 -> "آبی آسمانی"
            COLOR_3 -> "آبی اقیانوسی"
            COLOR_4 -> "بنفش"
            COLOR_5 -> "سرخابی"
            COLOR_6 -> "صورتی فلامینگو"
            COLOR_7 -> "قرمز آتشین"
            COLOR_8 -> "پرتقالی"
            COLOR_9 -> "زرد قناری"
            COLOR_10 -> "سفیدِ برفی"
            else -> "خاموش"
        }
    }

    /**
     * Get English name for this LED color
     */
    fun getEnglishName(): String {
        // UNKNOWN falls through to the COLOR_11 text, the same way as in the other lookups.
        return when (this) {
            COLOR_0 -> "Turquoise"
            COLOR_1 -> "Forest"
            COLOR_2 -> "Sky"
            COLOR_3 -> "Ocean"
            COLOR_4 -> "Royal purple"
            COLOR_5 -> "Magenta"
            COLOR_6 -> "Pink"
            COLOR_7 -> "Fire red"
            COLOR_8 -> "Tiger"
            COLOR_9 -> "Canary"
            COLOR_10 -> "Snow"
            else -> "No color"
        }
    }

}
