/*
 * Holds an audio controller's settings, which are four zone names plus optional playback state,
 * and converts them to and from JSON. Zone names default to empty strings and are always written.
 * Every other field is nullable: it is read only when its key is present and written only when it
 * is non-null, so a missing key stays missing across a round trip. Repeat mode and playlist type
 * are stored in JSON as their integer `value`. The playlist parameter depends on the playlist type
 * and is read or written only together with it.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.musicPlayer.PlayListType
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType
import org.json.JSONObject

class AudioControllerConfig : BaseDeviceConfig {

    companion object {
        private const val ZONE1_NAME_JSON_KEY = "zone1_name"
        private const val ZONE2_NAME_JSON_KEY = "zone2_name"
        private const val ZONE3_NAME_JSON_KEY = "zone3_name"
        private const val ZONE4_NAME_JSON_KEY = "zone4_name"
        private const val REPEAT_JSON_KEY = "repeat"
        private const val SHUFFLE_JSON_KEY = "shuffle"
        private const val IS_MUTE_JSON_KEY = "is_mute"
        private const val VOLUME_JSON_KEY = "volume"
        private const val POINTER_TRACK_LIST_JSON_KEY = "track_list_pointer"
        private const val PARENT_PARAMETER_JSON_KEY = "parameter"
        private const val PARENT_TYPE_JSON_KEY = "list_type"
    }

    /**
     * Never null. Because toJson always writes them, JSON produced here always contains all four
     * zone keys.
     */
    var zoneName1: String = ""
    var zoneName2: String = ""
    var zoneName3: String = ""
    var zoneName4: String = ""
    /**
     * Null means the field is not set. toJson then leaves the key out, and the JSON constructor
     * keeps null when the key is absent.
     */
    var shuffle: Boolean? = null
    var repeat: PlayerRepeatType? = null
    var isMute: Boolean? = null
    var volume: Int? = null
    var playListType: PlayListType? = null
    var playListParameter: String? = null
    var trackListPointer: Int? = null

    /**
     * Each key is optional. If a key is present but its value cannot be coerced, the org.json
     * getters throw JSONException and the whole parse fails.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(ZONE1_NAME_JSON_KEY)) {
            zoneName1 = jsonObject.getString(ZONE1_NAME_JSON_KEY)
        }
        if (jsonObject.has(ZONE2_NAME_JSON_KEY)) {
            zoneName2 = jsonObject.getString(ZONE2_NAME_JSON_KEY)
        }
        if (jsonObject.has(ZONE3_NAME_JSON_KEY)) {
            zoneName3 = jsonObject.getString(ZONE3_NAME_JSON_KEY)
        }
        if (jsonObject.has(ZONE4_NAME_JSON_KEY)) {
            zoneName4 = jsonObject.getString(ZONE4_NAME_JSON_KEY)
        }
        if (jsonObject.has(SHUFFLE_JSON_KEY)) {
            shuffle = jsonObject.getBoolean(SHUFFLE_JSON_KEY)
        }
        if (jsonObject.has(IS_MUTE_JSON_KEY)) {
            isMute = jsonObject.getBoolean(IS_MUTE_JSON_KEY)
        }
        if (jsonObject.has(VOLUME_JSON_KEY)) {
            volume = jsonObject.getInt(VOLUME_JSON_KEY)
        }
        if (jsonObject.has(REPEAT_JSON_KEY)) {
            // Repeat mode arrives as an integer and is converted with PlayerRepeatType.fromValue.
            repeat = PlayerRepeatType.fromValue(jsonObject.getInt(REPEAT_JSON_KEY))
        }
        if (jsonObject.has(POINTER_TRACK_LIST_JSON_KEY)) {
            trackListPointer = jsonObject.getInt(POINTER_TRACK_LIST_JSON_KEY)
        }
        // A "parameter" key is ignored unless "list_type" is also present, matching the nesting in
        // toJson.
        if (jsonObject.has(PARENT_TYPE_JSON_KEY)) {
            playListType = PlayListType.fromValue(jsonObject.getInt(PARENT_TYPE_JSON_KEY))
            if (jsonObject.has(PARENT_PARAMETER_JSON_KEY))
                playListParameter = jsonObject.getString(PARENT_PARAMETER_JSON_KEY)
        }
    }

    /**
     * Builds a complete configuration. Only playListType and playListParameter may be null, so
     * toJson on this object writes every key except possibly those two.
     */
    constructor(
        zoneName1: String,
        zoneName2: String,
        zoneName3: String,
        zoneName4: String,
        shuffle: Boolean,
        isMute: Boolean,
        volume: Int,
        repeat: PlayerRepeatType,
        trackListPointer: Int,
        playListType: PlayListType?,
        playListParameter: String?,
    ) : super() {
        this.zoneName1 = zoneName1
        this.zoneName2 = zoneName2
        this.zoneName3 = zoneName3
        this.zoneName4 = zoneName4
        this.shuffle = shuffle
        this.repeat = repeat
        this.isMute = isMute
        this.volume = volume
        this.trackListPointer = trackListPointer
        this.playListType = playListType
        this.playListParameter = playListParameter
    }

    override fun toJson(): JSONObject {
        // The base class contributes an empty object, so only the fields below end up in the JSON.
        val jsonObject = super.toJson()

        jsonObject.put(ZONE1_NAME_JSON_KEY, zoneName1)
        jsonObject.put(ZONE2_NAME_JSON_KEY, zoneName2)
        jsonObject.put(ZONE3_NAME_JSON_KEY, zoneName3)
        jsonObject.put(ZONE4_NAME_JSON_KEY, zoneName4)
        shuffle?.let {
            jsonObject.put(SHUFFLE_JSON_KEY, it)
        }
        repeat?.let {
            jsonObject.put(REPEAT_JSON_KEY, it.value)
        }
        isMute?.let {
            jsonObject.put(IS_MUTE_JSON_KEY, it)
        }
        volume?.let {
            jsonObject.put(VOLUME_JSON_KEY, it)
        }
        trackListPointer?.let {
            jsonObject.put(POINTER_TRACK_LIST_JSON_KEY, it)
        }
        // The parameter is written only inside this block. If playListType is null, a set
        // playListParameter is dropped from the output.
        playListType?.let {
            jsonObject.put(PARENT_TYPE_JSON_KEY, it.value)
            playListParameter?.let {
                jsonObject.put(PARENT_PARAMETER_JSON_KEY, it)
            }
        }

        return jsonObject
    }

}
