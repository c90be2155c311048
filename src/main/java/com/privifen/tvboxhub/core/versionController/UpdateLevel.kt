/*
 * Maps the update level in the version response to enum constants; valueOf(Int) turns any number
 * other than 1, 2 or 3, such as 7, into UNKNOWN.
 */
package com.privifen.tvboxhub.core.versionController

import com.google.gson.annotations.SerializedName

enum class UpdateLevel(val value: Int) {
    UNKNOWN(-1),
    @SerializedName("1") MINOR(1),
    @SerializedName("2") POPUP(2),
    @SerializedName("3") NECESSARY_POPUP(3);


    companion object {
        @JvmStatic
        fun valueOf(value: Int): UpdateLevel {
            return when (value) {
                1 -> MINOR
                2 -> POPUP
                3 -> NECESSARY_POPUP
                else -> UNKNOWN
            }
        }
    }
}
