/*
 * Builds the JSON change-state notification for a curtain device by extending the base
 * notification's JSON with only the fields that were set. Each of the three constructors fills a
 * different group of fields: the LED color, the room-color flag, or both curtain channel states
 * together with their times. An instance made by one constructor leaves the other groups at their
 * unset defaults. toJson adds a key only when its value is present and meaningful, and leaves
 * everything else out of the payload.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState

import org.json.JSONObject

class CurtainChangeStateNotification : BasicChangeStateNotification {
    /**
     * A time of -1 means unset. toJson writes a channel time only when it is above zero, so a time
     * of 0 is dropped as well.
     */
    private var channel1Time = -1
    private var channel2Time = -1
    private var curtain1State: CurtainState? = null
    private var curtain2State: CurtainState? = null
    var color: TitanSwitchColor? = null
    var useRoomColor: Boolean? = null



    constructor(
        mac: String,
        color: TitanSwitchColor
    ) : super(mac, HomeDeviceType.CURTAIN) {
        this.color = color
    }

    /**
     * The Boolean parameter, despite its name, sets useRoomColor and not color.
     */
    constructor(
        mac: String,
        color: Boolean
    ) : super(mac, HomeDeviceType.CURTAIN) {
        this.useRoomColor = color
    }

    constructor(
        mac: String,
        curtain1State: CurtainState,
        curtain2State: CurtainState,
        channel1Time: Int,
        channel2Time: Int
    ) : super(mac, HomeDeviceType.CURTAIN) {
        this.curtain1State = curtain1State
        this.curtain2State = curtain2State
        this.channel1Time = channel1Time
        this.channel2Time = channel2Time
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()



        // A DONTCARE state is omitted, so that channel produces no key.
        curtain1State?.let {
            if (it != CurtainState.DONTCARE)
                json.put(CHANNEL_1_KEY, it.value)
        }

        curtain2State?.let {
            if (it != CurtainState.DONTCARE)
                json.put(CHANNEL_2_KEY, it.value)
        }

        color?.let {
                if (it != TitanSwitchColor.UNKNOWN)
                    json.put(COLOR_KEY, it.value)
        }

        // Example: channel1Time 5 and channel2Time 0 give channel1_time 5 and no channel2_time
        // key.
        if (channel1Time > 0)
            json.put(CHANNEL_1_TIME_KEY, channel1Time)
        if (channel2Time > 0)
            json.put(CHANNEL_2_TIME_KEY, channel2Time)


        useRoomColor?.let {
            json.put(USE_ROOM_COLOR_KEY, it)
        }


        return json
    }

    companion object {
        private const val CHANNEL_1_KEY = "channel1"
        private const val CHANNEL_1_TIME_KEY = "channel1_time"
        private const val CHANNEL_2_KEY = "channel2"
        private const val CHANNEL_2_TIME_KEY = "channel2_time"
        private const val COLOR_KEY = "color"
        private const val USE_ROOM_COLOR_KEY = "use_room_color"
    }
}
