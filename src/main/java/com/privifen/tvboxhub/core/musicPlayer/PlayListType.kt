/*
 * Identifies which catalog a playlist comes from; any unrecognized numeric code maps to UNKNOWN.
 */
package com.privifen.tvboxhub.core.musicPlayer

enum class PlayListType (val value: Int) {
    Folder(1), Album(2), UNKNOWN(-1);

    companion object {
        fun fromValue(input: Int): PlayListType = when(input){
            1 -> Folder
            2 -> Album
            else -> UNKNOWN
        }
    }
}
