/*
 * Numeric codes for the kinds of object a log entry can refer to, with a reverse lookup from code
 * to constant.
 */
package com.privifen.tvboxhub.log

enum class LogObjectType(val value: Int){
    GATEWAY(0),
    DEVICE(1),
    USER(2),
    AUTOMATION(3),
    MANUAL(4),
    SCENARIO(5),
    ROOM(6);

    companion object {
        /**
         * Unknown codes, such as 7 or -1, map to GATEWAY instead of throwing.
         */
        fun fromValue(value: Int): LogObjectType {
            return when (value) {
                0 -> GATEWAY
                1 -> DEVICE
                2 -> USER
                3 -> AUTOMATION
                4 -> MANUAL
                5 -> SCENARIO
                6 -> ROOM
                else -> GATEWAY
            }
        }
    }
}
