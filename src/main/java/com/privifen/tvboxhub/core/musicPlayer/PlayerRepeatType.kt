/*
 * Repeat modes with numeric codes; fromValue turns any code outside 0 to 2 into OFF, so repeating
 * is disabled.
 */
package com.privifen.tvboxhub.core.musicPlayer

enum class PlayerRepeatType (val value: Int) {
    OFF(0), ONE_TRACK(1), WHOLE_LIST(2);

    companion object {
        fun fromValue(input: Int): PlayerRepeatType = when(input){
            0 -> OFF
            1 -> ONE_TRACK
            2 -> WHOLE_LIST
            else -> OFF
        }
    }
}
