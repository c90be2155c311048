/*
 * Parses a curtain change request from JSON into nullable properties, one per optional key. These
 * cover the states of two channels, per-channel times, a channel count and LED colour settings.
 * Callers read the properties and use hasUseRoomColor to see whether the room-colour flag was
 * sent.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import org.json.JSONObject

class CurtainChangeStateRequest(message: String) {
    private companion object {
        const val CHANNEL_1_KEY = "channel1"
        const val CHANNEL_2_KEY = "channel2"

        const val COLOR_KEY = "color"
        const val NUM_CHANNELS_KEY = "num_channels"
        const val CHANNEL_1_TIME_KEY = "channel1_time"
        const val CHANNEL_2_TIME_KEY = "channel2_time"
        const val USE_ROOM_COLOR_JSON_KEY = "use_room_color"
    }

    var color: TitanSwitchColor? = null
    var channel1: CurtainState? = null
    var channel2: CurtainState? = null
    /**
     * Stored as sent; nothing here ties this count to which channel keys are present.
     */
    var channelCount: Int? = null
    var channel1Time: Int? = null
    var channel2Time: Int? = null
    var useRoomColor: Boolean? = null

    init {
        try {
            val jsonObject = JSONObject(message)

            // Channels are parsed before colour and times, so a bad channel value such as a string
            // leaves every later property null.
            if (jsonObject.has(CHANNEL_1_KEY)) {
                channel1 = CurtainState.fromInt(jsonObject.getInt(CHANNEL_1_KEY))
            }

            if (jsonObject.has(CHANNEL_2_KEY)) {
                channel2 = CurtainState.fromInt(jsonObject.getInt(CHANNEL_2_KEY))
            }

            if (jsonObject.has(COLOR_KEY)) {
                color = TitanSwitchColor.fromValue(jsonObject.getInt(COLOR_KEY))
            }

            if (jsonObject.has(NUM_CHANNELS_KEY)) {
                channelCount = jsonObject.getInt(NUM_CHANNELS_KEY)
            }

            if (jsonObject.has(CHANNEL_1_TIME_KEY)) {
                channel1Time = jsonObject.getInt(CHANNEL_1_TIME_KEY)
            }

            if (jsonObject.has(CHANNEL_2_TIME_KEY)) {
                channel2Time = jsonObject.getInt(CHANNEL_2_TIME_KEY)
            }

            if (jsonObject.has(USE_ROOM_COLOR_JSON_KEY)) {
                useRoomColor = jsonObject.getBoolean(USE_ROOM_COLOR_JSON_KEY)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Tests presence only. {"use_room_color":false} still returns true, so callers must read
     * useRoomColor itself for the value.
     */
    fun hasUseRoomColor(): Boolean {
        return (useRoomColor != null)
    }
}
