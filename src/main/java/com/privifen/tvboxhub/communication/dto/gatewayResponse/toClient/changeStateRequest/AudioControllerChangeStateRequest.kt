/*
 * Turns a JSON message string into an optional change request for an audio controller. The
 * constructor parses it once with org.json, and each key that is present fills one nullable
 * property, while absent keys leave it null. Device keys (power, mode, four zones and their names)
 * are read first, media playback keys after. Callers then read the properties directly and can ask
 * hasManageDeviceParameter whether any device-level setting arrived, so that check only means
 * something after construction has finished.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType
import org.json.JSONObject

class AudioControllerChangeStateRequest(message: String) {
    /**
     * Wire names of the JSON keys. Changing one makes that property stay null for every message,
     * since a missing key is not treated as an error.
     */
    private companion object {
        const val IS_ON_JSON_KEY = "is_on"
        const val MODE_JSON_KEY = "mode"
        const val ZONE1_JSON_KEY = "zone1"
        const val ZONE1_NAME_JSON_KEY = "zone1_name"
        const val ZONE2_JSON_KEY = "zone2"
        const val ZONE2_NAME_JSON_KEY = "zone2_name"
        const val ZONE3_JSON_KEY = "zone3"
        const val ZONE3_NAME_JSON_KEY = "zone3_name"
        const val ZONE4_JSON_KEY = "zone4"
        const val ZONE4_NAME_JSON_KEY = "zone4_name"

        const val SHUFFLE_JSON_KEY = "shuffle"
        const val REPEAT_JSON_KEY = "repeat"
        const val IS_MUTE_JSON_KEY = "is_mute"
        const val VOLUME_JSON_KEY = "volume"
        const val TRACK_PASSED_TIME_JSON_KEY = "track_passed_time"
        const val TRACK_LIST_POINTER_JSON_KEY = "track_list_pointer"
        const val FUNCTION_JSON_KEY = "function"
        const val IS_PLAY_JSON_KEY = "track_is_playing"
    }

    /**
     * Each property stays null unless its key was present and was read before any parse failure,
     * so null means "not requested", not false or zero.
     */
    var isOn: Boolean? = null
    var mode: AudioControllerMode? = null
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
    var trackPassedTime: Int? = null
    var trackListPointer: Int? = null
    var function: AudioControllerFunction? = null
    var isPlay: Boolean? = null

    init {
        try {
            // Keys are read in the fixed order below, and one bad value aborts the rest. For
            // {"mode":"x","zone1":true}, getInt on mode throws, so zone1 stays null although it
            // was sent.
            val jsonObject = JSONObject(message)

            if (jsonObject.has(IS_ON_JSON_KEY)) {
                isOn = jsonObject.getBoolean(IS_ON_JSON_KEY)
            }

            if (jsonObject.has(MODE_JSON_KEY)) {
                mode = AudioControllerMode.fromValue(jsonObject.getInt(MODE_JSON_KEY))
            }

            if (jsonObject.has(ZONE1_JSON_KEY)) {
                zone1 = jsonObject.getBoolean(ZONE1_JSON_KEY)
            }

            if (jsonObject.has(ZONE2_JSON_KEY)) {
                zone2 = jsonObject.getBoolean(ZONE2_JSON_KEY)
            }

            if (jsonObject.has(ZONE3_JSON_KEY)) {
                zone3 = jsonObject.getBoolean(ZONE3_JSON_KEY)
            }

            if (jsonObject.has(ZONE4_JSON_KEY)) {
                zone4 = jsonObject.getBoolean(ZONE4_JSON_KEY)
            }

            if (jsonObject.has(ZONE1_NAME_JSON_KEY)) {
                zone1Name = jsonObject.getString(ZONE1_NAME_JSON_KEY)
            }

            if (jsonObject.has(ZONE2_NAME_JSON_KEY)) {
                zone2Name = jsonObject.getString(ZONE2_NAME_JSON_KEY)
            }

            if (jsonObject.has(ZONE3_NAME_JSON_KEY)) {
                zone3Name = jsonObject.getString(ZONE3_NAME_JSON_KEY)
            }

            if (jsonObject.has(ZONE4_NAME_JSON_KEY)) {
                zone4Name = jsonObject.getString(ZONE4_NAME_JSON_KEY)
            }

            //Media
            if (jsonObject.has(SHUFFLE_JSON_KEY)) {
                shuffle = jsonObject.getBoolean(SHUFFLE_JSON_KEY)
            }

            if (jsonObject.has(REPEAT_JSON_KEY)) {
                repeat = PlayerRepeatType.fromValue(jsonObject.getInt(REPEAT_JSON_KEY))
            }

            if (jsonObject.has(IS_MUTE_JSON_KEY)) {
                mute = jsonObject.getBoolean(IS_MUTE_JSON_KEY)
            }

            if (jsonObject.has(VOLUME_JSON_KEY)) {
                // getInt also accepts numeric strings and truncates fractions, so "volume":"40"
                // and "volume":40.7 both give 40. No range is checked here.
                volume = jsonObject.getInt(VOLUME_JSON_KEY)
            }

            if (jsonObject.has(TRACK_PASSED_TIME_JSON_KEY)) {
                trackPassedTime = jsonObject.getInt(TRACK_PASSED_TIME_JSON_KEY)
            }

            if (jsonObject.has(TRACK_LIST_POINTER_JSON_KEY)) {
                trackListPointer = jsonObject.getInt(TRACK_LIST_POINTER_JSON_KEY)
            }

            if (jsonObject.has(FUNCTION_JSON_KEY)) {
                function = AudioControllerFunction.fromValue(jsonObject.getInt(FUNCTION_JSON_KEY))
            }

            if (jsonObject.has(IS_PLAY_JSON_KEY)) {
                isPlay = jsonObject.getBoolean(IS_PLAY_JSON_KEY)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * True when power, a known mode or any zone flag is set. A mode that maps to UNKNOWN does not
     * count, and zone names and all media fields are ignored. So {"volume":30} or
     * {"zone1_name":"Hall"} give false, while {"zone3":false} gives true.
     */
    fun hasManageDeviceParameter(): Boolean {
        if (isOn != null) return true
        if (mode != null && mode != AudioControllerMode.UNKNOWN) return true
        if (zone1 != null) return true
        if (zone2 != null) return true
        if (zone3 != null) return true
        return (zone4 != null)
    }
}
