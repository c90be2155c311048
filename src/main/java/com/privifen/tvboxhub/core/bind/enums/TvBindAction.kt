/*
 * Parses a JSON bind message for a TV into an action type and an optional channel number.
 */
package com.privifen.tvboxhub.core.bind.enums

import org.json.JSONException
import org.json.JSONObject

class TvBindAction(message: String) {
    var action: TVBindActionType? = null
    /**
     * The assigned flags are null rather than false when a key is absent or unreadable, so callers
     * must treat null as not assigned.
     */
    var isActionAssigned: Boolean? = null
    var channel: Int? = null
    var isChannelAssigned: Boolean? = null

    init {
        try {
            val root = JSONObject(message)

            if (root.has("action")) {
                action = TVBindActionType.Companion.fromValue(root.getInt("action"))
                isActionAssigned = true
            }

            if (root.has("channel")) {
                channel = root.getInt("channel")
                isChannelAssigned = true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * fromValue maps any number not listed here to UNKNOWN. For example, 3 or -5 gives UNKNOWN
     * rather than an exception.
     */
    enum class TVBindActionType(val value: Int) {
        UNKNOWN(-1), POWER(0), MUTE(1), GO_CHANNEL(2);

        companion object {
            fun fromValue(intValue: Int): TVBindActionType {
                return when (intValue) {
                    0 -> POWER
                    1 -> MUTE
                    2 -> GO_CHANNEL
                    else -> UNKNOWN
                }
            }
        }
    }
}
