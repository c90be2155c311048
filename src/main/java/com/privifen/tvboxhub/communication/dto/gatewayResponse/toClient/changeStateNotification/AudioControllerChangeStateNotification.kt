/*
 * Carries a partial state update for an audio controller device: callers set only the properties
 * they want to report, and toJson adds a key for each non-null one. These keys go on top of the
 * JSON returned by BasicChangeStateNotification, which is given the mac and the AUDIO_CONTROLLER
 * type. A property left null has its key omitted entirely rather than sent as null, so a missing
 * key means that value was not set on this notification. Enum-typed fields are sent as their value
 * strings, and the play list is sent as an array of track objects.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType
import com.privifen.tvboxhub.core.musicPlayer.TrackItem

import org.json.JSONArray
import org.json.JSONObject

public class AudioControllerChangeStateNotification(
    mac: String
) : BasicChangeStateNotification(mac, HomeDeviceType.AUDIO_CONTROLLER) {
    var isOn: Boolean? = null
    var mode: AudioControllerMode? = null

    /**
     * Four zones are modelled as separate fields, each with its own on/off flag and its own name
     * key, so adding a zone needs a new field, new key constants and new toJson blocks.
     */
    var zone1: Boolean? = null
    var zone2: Boolean? = null
    var zone3: Boolean? = null
    var zone4: Boolean? = null

    var zone1Name: String? = null
    var zone2Name: String? = null
    var zone3Name: String? = null
    var zone4Name: String? = null

    var shuffle: Boolean? = null
    var repeat: PlayerRepeatType? = null
    var mute: Boolean? = null
    var volume: Int? = null

    var isPlaying: Boolean? = null
    var playList: List<TrackItem>? = null
    /**
     * trackDuration is a Long while trackPassedTime is an Int, and both are written as plain
     * numbers in whatever unit the caller supplies, because nothing here converts them.
     */
    var trackDuration: Long? = null
    var trackPassedTime: Int? = null
    /**
     * trackListPointer is sent as given: nothing checks it against the size of playList, and
     * either one may be sent without the other.
     */
    var trackListPointer: Int? = null

    override fun toJson(): JSONObject {
        val json = super.toJson()
        isOn?.let {
            json.put(IS_ON_JSON_KEY, it)
        }
        mode?.let {
            json.put(MODE_JSON_KEY, it.value)
        }
        zone1?.let {
            json.put(ZONE1_JSON_KEY, it)
        }
        zone2?.let {
            json.put(ZONE2_JSON_KEY, it)
        }
        zone3?.let {
            json.put(ZONE3_JSON_KEY, it)
        }
        zone4?.let {
            json.put(ZONE4_JSON_KEY, it)
        }
        zone1Name?.let {
            json.put(ZONE1_NAME_JSON_KEY, it)
        }
        zone2Name?.let {
            json.put(ZONE2_NAME_JSON_KEY, it)
        }
        zone3Name?.let {
            json.put(ZONE3_NAME_JSON_KEY, it)
        }
        zone4Name?.let {
            json.put(ZONE4_NAME_JSON_KEY, it)
        }
        shuffle?.let {
            json.put(SHUFFLE_JSON_KEY, it)
        }
        repeat?.let {
            json.put(REPEAT_JSON_KEY, it.value)
        }
        mute?.let {
            json.put(IS_MUTE_JSON_KEY, it)
        }
        volume?.let {
            json.put(VOLUME_JSON_KEY, it)
        }
        isPlaying?.let {
            json.put(IS_PLAYING_TRACK_JSON_KEY, it)
        }
        // A non-null empty list still sends an empty track_list array, which differs from leaving
        // playList null, where the key is omitted.
        playList?.let {
            val trackList = JSONArray()
            for (e in it) {
                trackList.put(e.toJson())
            }
            json.put(TRACK_LIST_JSON_KEY, trackList)
        }
        trackDuration?.let {
            json.put(TRACK_DURATION_JSON_KEY, it)
        }
        trackPassedTime?.let {
            json.put(PASSED_TIME_TRACK_JSON_KEY, it)
        }
        trackListPointer?.let {
            json.put(POINTER_TRACK_LIST_JSON_KEY, trackListPointer)
        }
        return json
    }

    companion object {
        private const val IS_ON_JSON_KEY = "is_on"
        private const val MODE_JSON_KEY = "mode"

        private const val ZONE1_JSON_KEY = "zone1"
        private const val ZONE2_JSON_KEY = "zone2"
        private const val ZONE3_JSON_KEY = "zone3"
        private const val ZONE4_JSON_KEY = "zone4"

        private const val ZONE1_NAME_JSON_KEY = "zone1_name"
        private const val ZONE2_NAME_JSON_KEY = "zone2_name"
        private const val ZONE3_NAME_JSON_KEY = "zone3_name"
        private const val ZONE4_NAME_JSON_KEY = "zone4_name"

        private const val SHUFFLE_JSON_KEY = "shuffle"
        private const val REPEAT_JSON_KEY = "repeat"
        private const val IS_MUTE_JSON_KEY = "is_mute"
        private const val VOLUME_JSON_KEY = "volume"

        private const val IS_PLAYING_TRACK_JSON_KEY = "track_is_playing"
        private const val TRACK_LIST_JSON_KEY = "track_list"
        private const val TRACK_DURATION_JSON_KEY = "track_duration"
        private const val PASSED_TIME_TRACK_JSON_KEY = "track_passed_time"
        private const val POINTER_TRACK_LIST_JSON_KEY = "track_list_pointer"
    }
}
