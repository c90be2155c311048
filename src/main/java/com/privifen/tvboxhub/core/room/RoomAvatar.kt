/*
 * Lists room avatars, each tied to an integer code from -1 to 13. Gson reads and writes the code
 * as a string through SerializedName. drawableId turns a code into an icon and fromValue turns an
 * int back into a constant; both fall back on unmatched values. getList gives the choices without
 * UNKNOWN.
 */
package com.privifen.tvboxhub.core.room

import com.google.gson.annotations.SerializedName
import com.privifen.tvboxhub.R

enum class RoomAvatar constructor(val value: Int) {
    @SerializedName("-1")
    UNKNOWN(-1),
    @SerializedName("0")
    MY_HOME(0),
    @SerializedName("1")
    BED_ROOM(1),
    @SerializedName("2")
    KITCHEN(2),
    @SerializedName("3")
    BATHROOM(3),
    @SerializedName("4")
    TOILET(4),
    @SerializedName("5")
    LIVING_ROOM_1(5),
    @SerializedName("6")
    LIVING_ROOM_2(6),
    @SerializedName("7")
    GARDEN(7),
    @SerializedName("8")
    POOL(8),
    @SerializedName("9")
    HALLWAY(9),
    @SerializedName("10")
    BALCONY(10),
    @SerializedName("11")
    LOBBY(11),
    @SerializedName("12")
    PC_ROOM(12),
    @SerializedName("13")
    OFFICE(13);

        /**
         * Goes by the numeric value, so UNKNOWN (-1) hits the else branch and shows the my-home
         * icon, the same as MY_HOME.
         */
        val drawableId: Int
        get() {
            val id = when (value) {
                0 -> R.drawable.ic_room_my_home
                1 -> R.drawable.ic_room_bed_room
                2 -> R.drawable.ic_room_kitchen
                3 -> R.drawable.ic_room_bath
                4 -> R.drawable.ic_room_toilet
                5 -> R.drawable.ic_room_couch
                6 -> R.drawable.ic_room_royal
                7 -> R.drawable.ic_room_garden
                8 -> R.drawable.ic_room_pool
                9 -> R.drawable.ic_room_hallway
                10 -> R.drawable.ic_room_balcony
                11 -> R.drawable.ic_room_lobby
                12 -> R.drawable.ic_room_pc
                13 -> R.drawable.ic_room_desk
                else -> R.drawable.ic_room_my_home
            }

            return id
        }

    companion object {
        /**
         * Any code outside -1..13, such as 14, yields UNKNOWN instead of throwing as valueOf
         * would.
         */
        fun fromValue(value: Int): RoomAvatar = when (value) {
            -1 -> UNKNOWN
            0 -> MY_HOME
            1 -> BED_ROOM
            2 -> KITCHEN
            3 -> BATHROOM
            4 -> TOILET
            5 -> LIVING_ROOM_1
            6 -> LIVING_ROOM_2
            7 -> GARDEN
            8 -> POOL
            9 -> HALLWAY
            10 -> BALCONY
            11 -> LOBBY
            12 -> PC_ROOM
            13 -> OFFICE
            else -> UNKNOWN
        }
        /**
         * Builds a new array on each call in code order 0..13, leaving UNKNOWN out so it can't be
         * picked.
         */
        fun getList(): Array<RoomAvatar> {
            return arrayOf(MY_HOME, BED_ROOM, KITCHEN, BATHROOM,TOILET, LIVING_ROOM_1,LIVING_ROOM_2,GARDEN,POOL,HALLWAY,BALCONY,LOBBY,PC_ROOM,OFFICE)
        }
    }
}
