/*
 * Describes one track for clients by name, artists and duration, and converts to and from
 * JSONObject. Every field may be null: the JSON constructor sets only the keys present, and toJson
 * writes only non-null fields, so missing values survive a round trip. getStringDuration renders
 * the duration, counted as seconds, as a clock string.
 */
package com.privifen.tvboxhub.core.musicPlayer

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class TrackItem : Serializable {
    companion object {
        private const val NAME_JSON_KEY = "name"
        private const val DURATION_JSON_KEY = "duration"
        private const val ARTISTS_JSON_KEY = "artists"
    }

    var name: String? = null
    var duration: Long? = null
    var artists: String? = null

    constructor(name: String?, artists: String?, duration: Long) {
        this.name = name
        this.artists = artists
        this.duration = duration
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) {
        // getString and getLong throw JSONException when a present value cannot be converted.
        if (jsonObject.has(NAME_JSON_KEY)) {
            this.name = jsonObject.getString(NAME_JSON_KEY)
        }
        if (jsonObject.has(DURATION_JSON_KEY)) {
            this.duration = jsonObject.getLong(DURATION_JSON_KEY)
        }
        if (jsonObject.has(ARTISTS_JSON_KEY)) {
            this.artists = jsonObject.getString(ARTISTS_JSON_KEY)
        }
    }

    fun getStringDuration(): String {
        // Example: 3725 gives hour 1, minute 2 and second 5, which renders as "01:02:05"; 125 has
        // no hour part and renders as "02:05"; a null duration renders as "00:00".
        val hour = if (duration != null) (duration!! / 3600).toInt() else 0
        val minute =
            if (duration != null) ((duration!! % 3600) / 60).toInt() else 0
        val second = if (duration != null) (duration!! % 3600) % 60 else 0L

        var stringDuration = ""
        if (hour > 9) {
            stringDuration += "" + hour + ":"
        } else if (hour > 0) {
            stringDuration += "0" + hour + ":"
        }

        if (minute > 9) {
            stringDuration += "" + minute + ":"
        } else if (hour >= 0) {
            stringDuration += "0" + minute + ":"
        }

        if (second > 9) {
            stringDuration += "" + second
        } else if (hour >= 0) {
            stringDuration += "0" + second
        }

        return stringDuration
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        name?.let {
            jsonObject.put(NAME_JSON_KEY, it)
        }
        duration?.let {
            jsonObject.put(DURATION_JSON_KEY, it)
        }
        artists?.let {
            jsonObject.put(ARTISTS_JSON_KEY, it)
        }
        return jsonObject
    }
}
