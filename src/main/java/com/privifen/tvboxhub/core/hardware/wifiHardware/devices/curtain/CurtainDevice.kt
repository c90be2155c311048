/*
 * Models a Wi-Fi curtain controller with two channels, each with a state and a time value, and an
 * optional LED colour. Commands are built as CurtainChangeStateRequest objects and handed to
 * commandListener through sendChangeStateCommand. Replies and notifications come back through
 * updateState, which copies their fields into the cached state and reports what changed to the
 * listener. The useRoomColor flag in CurtainDeviceConfig decides whether the LED follows the
 * room's colour, and changeUseRoomColor, changeColor, roomColorChanged and roomChanged keep that
 * flag and the sent colour in step. deviceConfig is cast to CurtainDeviceConfig throughout, so it
 * must hold that type; the copy constructor installs one.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain

import com.google.gson.annotations.SerializedName
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtain.CurtainChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtain.CurtainChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtain.CurtainGetStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtain.CurtainNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType
import com.privifen.tvboxhub.core.room.Room
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities

import org.json.JSONObject

class CurtainDevice : WifiDevice {
    /**
     * Set only by an initial-state response. While false, changeColor sends nothing,
     * toDeviceListJson leaves out the colour keys and colour changes are not reported.
     */
    var hasColorFeature: Boolean = false

    private val TAG = "DCurtainDevice"

    @SerializedName("channel1")
    var state1: CurtainState? = CurtainState.IDLE

    @SerializedName("channel2")
    var state2: CurtainState? = CurtainState.IDLE

    @SerializedName("color")
    var color: TitanSwitchColor = TitanSwitchColor.UNKNOWN

    /**
     * Channel time values stay at 60 until the device reports its own values.
     */
    var c1Time: Int = 60
    var c2Time: Int = 60

    /**
     * Recomputed in setDeviceConfig and true only when channelsNum is 2; for example, a config
     * with channelsNum 1 gives false.
     */
    var usingBothPoles: Boolean = true

    constructor(
        wifiDeviceType: WifiDeviceType?,
        name: String?,
        build: String?,
        ipAddress: String?,
        aliasName: String?,
        brand: String?,
        model: String?,
        firmwareVersion: Long,
        roomId: Int
    ) : super(
        wifiDeviceType, name, build, ipAddress, aliasName, brand, model,
        firmwareVersion, roomId
    )

    /**
     * A null roomId from the source device becomes -1.
     */
    constructor(wifiDevice: WifiDevice) : this(
        wifiDevice.wifiDeviceType,
        wifiDevice.name,
        wifiDevice.buildNumber,
        wifiDevice.ipAddress,
        wifiDevice.aliasName,
        wifiDevice.brand,
        wifiDevice.model,
        wifiDevice.firmwareVersion,
        wifiDevice.roomId ?: -1
    ) {
        this.uuid = wifiDevice.uuid
        hasActuator = true
        // Installs a default CurtainDeviceConfig (channelsNum 2, so usingBothPoles becomes true)
        // before any of the config casts below can run.
        setDeviceConfig(CurtainDeviceConfig())
    }

    /**
     * Has no backing field of its own and reads and writes the value in the current
     * CurtainDeviceConfig.
     */
    var channelsNum: Int
        get() = (deviceConfig as CurtainDeviceConfig).channelsNum
        set(value) {
            (deviceConfig as CurtainDeviceConfig).channelsNum = value
        }

    /**
     * Does nothing without a room or when the flag is unchanged. Otherwise it stores the flag,
     * notifies the listener, then resends either the room colour or the device's cached colour so
     * the LED matches the new mode. It passes callByRoomColor true so changeColor does not clear
     * the flag again.
     */
    fun changeUseRoomColor(useRoomColor: Boolean, subjectTag: String?) {
        if (roomObj == null) {
            return
        }

        if (useRoomColor == (deviceConfig as CurtainDeviceConfig).useRoomColor) {
            return
        }

        (deviceConfig as CurtainDeviceConfig).useRoomColor = useRoomColor
        commandListener.onCurtainUseRoomColorChanged(this, subjectTag)
        if (useRoomColor) {
            changeColor(roomObj.color, true, subjectTag)
        } else {
            changeColor(color, true, subjectTag)
        }
    }

    val isUseRoomColor: Boolean
        get() = (deviceConfig as CurtainDeviceConfig).useRoomColor

    /**
     * Handles three kinds of message. When initialState is true it parses a full get-state
     * response, and each !! there throws if a field is missing. When isNotification is true it
     * parses a partial notification. Otherwise it parses the reply to a change command, which can
     * carry a tag.
     */
    override fun updateState(message: String?, initialState: Boolean, isNotification: Boolean) {
        super.updateState(message, initialState, isNotification)
        if (initialState) {
            val response = CurtainGetStateResponse(message!!)
            state1 = response.c1State!!
            state2 = response.c2State!!
            c1Time = response.c1Time!!
            c2Time = response.c2Time!!
            hasColorFeature = response.hasColorFeature
            // While the LED follows the room colour, the colour reported by the device is not
            // copied into the cached colour.
            if (!isUseRoomColor && hasColorFeature) {
                color = response.color!!
            }
            // An initial load reports every channel field as changed, marks the call as initial
            // and passes no tag.
            commandListener.onCurtain2DeviceChanged(
                this, state1, state2, c1Time, c2Time,
                true, true, true, true, true, null
            )
            if (!isUseRoomColor && hasColorFeature) {
                commandListener.onDeviceLedColorChanged(this, color, true, null)
            }
        } else if (isNotification) {
            val notification = CurtainNotification(message!!)
            // Only fields present in the notification overwrite the cached values. Reporting
            // depends on the separate changed flags, so a present but unchanged value is stored
            // without being reported.
            if (notification.c1State != null) {
                state1 = notification.c1State!!
            }
            if (notification.c2State != null) {
                state2 = notification.c2State!!
            }
            if (notification.c1Time != null) {
                c1Time = notification.c1Time!!
            }
            if (notification.c2Time != null) {
                c2Time = notification.c2Time!!
            }
            if (!isUseRoomColor && hasColorFeature && notification.color != null) {
                color = notification.color!!
            }
            if (notification.c1StateChanged || notification.c2StateChanged || notification.c1TimeChanged || notification.c2TimeChanged) {
                commandListener.onCurtain2DeviceChanged(
                    this, state1, state2, c1Time, c2Time,
                    notification.c1StateChanged, notification.c2StateChanged, notification.c1TimeChanged,
                    notification.c2TimeChanged, false, null
                )
            }
            if (!isUseRoomColor && hasColorFeature && notification.colorChanged) {
                commandListener.onDeviceLedColorChanged(this, color, false, null)
            }
        } else {
            val response = CurtainChangeStateResponse(message!!)
            if (response.c1State != null) {
                state1 = response.c1State!!
            }
            if (response.c2State != null) {
                state2 = response.c2State!!
            }
            if (response.c1Time != null) {
                c1Time = response.c1Time!!
            }
            if (response.c2Time != null) {
                c2Time = response.c2Time!!
            }
            if (!isUseRoomColor && response.color != null) {
                color = response.color!!
            }
            // Passes the reply's tag so the listener can tie the update to the command that caused
            // it.
            if (response.c1StateChanged || response.c2StateChanged || response.c1TimeChanged || response.c2TimeChanged) {
                commandListener.onCurtain2DeviceChanged(
                    this, state1, state2, c1Time, c2Time,
                    response.c1StateChanged, response.c2StateChanged, response.c1TimeChanged,
                    response.c2TimeChanged, false, response.tag
                )
            }
            if (!isUseRoomColor && hasColorFeature && response.colorChanged) {
                commandListener.onDeviceLedColorChanged(this, color, false, response.tag)
            }
        }
    }

    /**
     * A null or DONTCARE channel is left unset in the request, so only the other channel is
     * commanded. For example, (CLOSE, DONTCARE) sends a request with only c1State set to CLOSE.
     */
    fun changeCurtainState(channel1: CurtainState?, channel2: CurtainState?, subjectTag: String?) {
        val request = CurtainChangeStateRequest()
        if (channel1 != null && channel1 != CurtainState.DONTCARE) {
            request.c1State = channel1
        }
        if (channel2 != null && channel2 != CurtainState.DONTCARE) {
            request.c2State = channel2
        }
        sendChangeStateCommand(request, subjectTag)
    }

    /**
     * Builds a get-state request numbered with packetId and does nothing if there is no listener.
     */
    fun readState() {
        val request = GetStateRequest()
        request.id = packetId.toLong()
        if (commandListener != null) commandListener.onDeviceGetStateCommand(
            this,
            request
        )
    }

    /**
     * Pushes the room's new colour only when the device follows the room colour and supports
     * colour, tagged with the room as subject.
     */
    override fun roomColorChanged() {
        super.roomColorChanged()
        if (isUseRoomColor && hasColorFeature) {
            changeColor(
                roomObj.color, true,
                Utilities.createSubjectTag(SubjectType.ROOM, roomObj)
            )
        }
    }

    /**
     * callByRoomColor separates room-driven updates from manual ones. With the room set to RED and
     * the LED following it, a manual RED returns without sending anything. A manual BLUE clears
     * useRoomColor, notifies the listener and then sends BLUE. The cached colour is not changed
     * here; it changes only when a reply reaches updateState.
     */
    fun changeColor(color: TitanSwitchColor, callByRoomColor: Boolean, subjectTag: String?) {
        if (!hasColorFeature) {
            return
        }
        if (!callByRoomColor && isUseRoomColor) {
            if (color == roomObj?.color) {
                return
            }
            (deviceConfig as CurtainDeviceConfig).useRoomColor = false
            commandListener.onCurtainUseRoomColorChanged(this, subjectTag)
        }
        val request = CurtainChangeStateRequest()
        request.color = color
        sendChangeStateCommand(request, subjectTag)
    }

    /**
     * Each single-channel helper passes DONTCARE for the other channel, so only its own channel is
     * commanded; cancel sends IDLE.
     */
    fun closeCurtain1(subjectTag: String?) {
        changeCurtainState(CurtainState.CLOSE, CurtainState.DONTCARE, subjectTag)
    }

    fun openCurtain1(subjectTag: String?) {
        changeCurtainState(CurtainState.OPEN, CurtainState.DONTCARE, subjectTag)
    }

    fun cancelCurtain1(subjectTag: String?) {
        changeCurtainState(CurtainState.IDLE, CurtainState.DONTCARE, subjectTag)
    }

    fun closeCurtain2(subjectTag: String?) {
        changeCurtainState(CurtainState.DONTCARE, CurtainState.CLOSE, subjectTag)
    }

    fun openCurtain2(subjectTag: String?) {
        changeCurtainState(CurtainState.DONTCARE, CurtainState.OPEN, subjectTag)
    }

    fun cancelCurtain2(subjectTag: String?) {
        changeCurtainState(CurtainState.DONTCARE, CurtainState.IDLE, subjectTag)
    }


    /**
     * When there is no listener the command is dropped without notice. The subject tag is attached
     * only when the device supports tags.
     */
    private fun sendChangeStateCommand(request: CurtainChangeStateRequest, subjectTag: String?) {
        if (commandListener != null) {
            if (this.isSupportSubjectTag) {
                request.tag = subjectTag
            }
            commandListener.onCurtain2UpdateCommand(this, request)
        }
    }

    /**
     * Extends the base listing JSON. With org.json, putting a null state removes that key, so a
     * null channel state leaves its key out.
     */
    override fun toDeviceListJson(): JSONObject {
        val json = super.toDeviceListJson()
        if (hasColorFeature) {
            json.put(COLOR_KEY, color.value)
            json.put(
                USE_ROOM_COLOR_KEY,
                (deviceConfig as CurtainDeviceConfig).useRoomColor
            )
        }
        json.put(CHANNEL1_STATE_KEY, state1?.value)
        json.put(CHANNEL2_STATE_KEY, state2?.value)
        json.put(CHANNEL1_TIME_KEY, c1Time)
        json.put(CHANNEL2_TIME_KEY, c2Time)
        json.put(
            CHANNELS_NUM_KEY,
            (deviceConfig as CurtainDeviceConfig).channelsNum
        )
        return json
    }

    /**
     * Super stores the config first. A null or non-curtain config then makes the cast throw.
     */
    override fun setDeviceConfig(deviceConfig: BaseDeviceConfig?) {
        super.setDeviceConfig(deviceConfig)
        usingBothPoles = (deviceConfig as CurtainDeviceConfig).channelsNum == 2
    }

    /**
     * A null time is left out of the request, so only the channels given are changed.
     */
    fun changeChannelsTime(channel1Time: Int?, channel2Time: Int?, subjectTag: String?) {
        val request = CurtainChangeStateRequest()
        if (channel1Time != null) {
            request.c1Time = channel1Time
        }
        if (channel2Time != null) {
            request.c2Time = channel2Time
        }
        sendChangeStateCommand(request, subjectTag)
    }

    /**
     * Leaving a room turns off room-colour following and notifies the listener without a tag.
     * Joining a room resends that room's colour when the device follows room colour and supports
     * colour.
     */
    public override fun roomChanged(room: Room?) {
        super.roomChanged(room)
        if (room == null) {
            if ((deviceConfig as CurtainDeviceConfig).useRoomColor) {
                (deviceConfig as CurtainDeviceConfig).useRoomColor = false
                commandListener.onCurtainUseRoomColorChanged(this, null)
            }
        } else {
            if (isUseRoomColor && hasColorFeature) {
                changeColor(
                    room.color, true,
                    Utilities.createSubjectTag(SubjectType.ROOM, room)
                )
            }
        }
    }

    enum class EventType(val value: Int) {
        UNKNOWN(-1),
        CHANNEL1_OPEN(0), CHANNEL1_CLOSE(1),
        CHANNEL2_OPEN(2), CHANNEL2_CLOSE(3);

        companion object {
            /**
             * Values 0 to 3 map to channel events and any other value gives UNKNOWN; for example,
             * fromValue(7) returns UNKNOWN.
             */
            fun fromValue(value: Int): EventType {
                return when (value) {
                    0 -> CHANNEL1_OPEN
                    1 -> CHANNEL1_CLOSE
                    2 -> CHANNEL2_OPEN
                    3 -> CHANNEL2_CLOSE
                    else -> UNKNOWN
                }
            }
        }
    }

    /**
     * CHANNELS_NUM_KEY and USE_ROOM_COLOR_KEY hold the same strings as the keys in
     * CurtainDeviceConfig.
     */
    companion object {
        private const val COLOR_KEY = "color"
        private const val USE_ROOM_COLOR_KEY = "use_room_color"
        private const val CHANNEL1_STATE_KEY = "channel1"
        private const val CHANNEL2_STATE_KEY = "channel2"
        private const val CHANNEL1_TIME_KEY = "channel1_time"
        private const val CHANNEL2_TIME_KEY = "channel2_time"
        private const val CHANNELS_NUM_KEY = "num_channels"
    }
}
