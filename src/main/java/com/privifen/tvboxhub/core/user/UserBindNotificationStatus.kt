/*
 * Maps the integer codes 0, 1 and 2 to bind notification states; fromValue turns any other integer
 * into NO_PUSH_TOKEN.
 */
package com.privifen.tvboxhub.core.user

enum class UserBindNotificationStatus (val value: Int) {
    OFF(0),
    ON(1),
    NO_PUSH_TOKEN(2);

    companion object {
        fun fromValue(input: Int): UserBindNotificationStatus {
            return when(input) {
                0 -> OFF
                1 -> ON
                2 -> NO_PUSH_TOKEN
                else -> NO_PUSH_TOKEN
            }
        }
    }
}
