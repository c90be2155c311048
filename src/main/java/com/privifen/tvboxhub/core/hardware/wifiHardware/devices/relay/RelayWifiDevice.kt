/*
 * Models a four-channel Wi-Fi relay. It caches each channel's switch state, the
 * keep-state-after-reboot setting and the custom channel names, and turns user actions into
 * request objects passed to commandListener. Device messages arrive through updateState, which
 * uses two flags to pick one of three parsers. Each parser copies only the fields present in the
 * message into the cache, then reports changes through commandListener. Outgoing commands carry
 * one SwitchCommand per channel, where NOP leaves that channel alone. toDeviceListJson shows only
 * what the last parsed messages set.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.relay.RelayChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.relay.RelayChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.relay.RelayGetStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.relay.RelayUpdateStateNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType
import org.json.JSONObject

class RelayWifiDevice : WifiDevice {
    companion object {
        /**
         * Keys written by toDeviceListJson. The name keys appear only while custom naming is on,
         * and the keep-state key only when the feature was reported.
         */
        private const val CHANNEL1_JSON_KEY = "channel1"
        private const val CHANNEL2_JSON_KEY = "channel2"
        private const val CHANNEL3_JSON_KEY = "channel3"
        private const val CHANNEL4_JSON_KEY = "channel4"
        private const val KEEP_STATE_AFTER_BOOT_JSON_KEY = "keep_on_after_reboot"
        private const val CUSTOM_CHANNEL_NAME_ENABLE_JSON_KEY = "use_custom_channel_names"
        private const val CHANNEL_NAME1_JSON_KEY = "channel1_name"
        private const val CHANNEL_NAME2_JSON_KEY = "channel2_name"
        private const val CHANNEL_NAME3_JSON_KEY = "channel3_name"
        private const val CHANNEL_NAME4_JSON_KEY = "channel4_name"

        /**
         * Defaults used by the copy constructor for null names, and by changeChannelsName both
         * when it resets names and when it tests whether a name is already the default.
         */
        private const val DEFAULT_CH1_NAME_FA="کانال اول"
        private const val DEFAULT_CH2_NAME_FA="کانال دوم"
        private const val DEFAULT_CH3_NAME_FA="کانال سوم"
        private const val DEFAULT_CH4_NAME_FA="کانال چهارم"

        private const val DEFAULT_CH1_NAME_EN="1st channel"
        private const val DEFAULT_CH2_NAME_EN="2nd channel"
        private const val DEFAULT_CH3_NAME_EN="3rd channel"
        private const val DEFAULT_CH4_NAME_EN="4th channel"
    }

    /**
     * Set only by parseGetStateResponse. Until a get-state reply arrives it stays false, so
     * setting changes are stored but not reported and not written to JSON.
     */
    var hasKeepStateFeature: Boolean  = false
    var keepStateAfterBoot: Boolean = false
    var channelNamingEnable: Boolean = false
    var channelName1: String? = null
    var channelName2: String? = null
    var channelName3: String? = null
    var channelName4: String? = null
    /**
     * Cached channel states start as UNKNOWN and change only when a parsed message carries a value
     * for that channel.
     */
    private var ch1: PoleSwitchState = PoleSwitchState.UNKNOWN
    private var ch2: PoleSwitchState = PoleSwitchState.UNKNOWN
    private var ch3: PoleSwitchState = PoleSwitchState.UNKNOWN
    private var ch4: PoleSwitchState = PoleSwitchState.UNKNOWN

    constructor(
        wifiDeviceType: WifiDeviceType?,
        name: String?,
        build: String?,
        ipAddress: String?,
        aliasName: String?,
        brand: String?,
        model: String?,
        firmwareVersion: Long,
        roomId: Int?
    ) : super(
        wifiDeviceType,
        name,
        build,
        ipAddress,
        aliasName,
        brand,
        model,
        firmwareVersion,
        roomId
    )

    /**
     * Rebuilds a relay from a generic WifiDevice, keeping its uuid. Any null channel name falls
     * back to the matching default, so the names are non-null after this constructor.
     */
    constructor(
        device: WifiDevice,
        customPoleNameEnable: Boolean,
        chName1: String?,
        chName2: String?,
        chName3: String?,
        chName4: String?
    ) : super(
        device.wifiDeviceType,
        device.name,
        device.buildNumber,
        device.ipAddress,
        device.aliasName,
        device.brand,
        device.model,
        device.firmwareVersion,
        device.roomId
    ) {
        uuid = device.uuid
        hasActuator = false
        this.channelNamingEnable = customPoleNameEnable
        this.channelName1 = chName1?: DEFAULT_CH1_NAME_FA
        this.channelName2 = chName2?: DEFAULT_CH2_NAME_FA
        this.channelName3 = chName3?: DEFAULT_CH3_NAME_FA
        this.channelName4 = chName4?: DEFAULT_CH4_NAME_FA

    }

    /**
     * The base class runs first, even for a null message; null stops only the relay parsing.
     * initialState is checked before isNotification, so a message with both flags set is parsed as
     * a get-state reply. A message with neither flag is treated as a reply to a change command.
     */
    override fun updateState(message: String?, initialState: Boolean, isNotification: Boolean) {
        super.updateState(message, initialState, isNotification)
        if (message == null)
            return

        if (initialState)
            parseGetStateResponse(message)
        else if (isNotification)
            parseUpdateStateNotification(message)
        else parseChangeStateResponse(message)
    }

    /**
     * Fields missing from the reply keep their cached values. The listener always receives all
     * four current channel states plus the per-channel changed flags at indices 0 to 3 and the
     * reply's tag. The setting change is reported only if an earlier get-state reply set
     * hasKeepStateFeature.
     */
    private fun parseChangeStateResponse(message: String){
        val res = RelayChangeStateResponse(message)
        if (res.ch1 != null)
            ch1 = res.ch1!!
        if (res.ch2 != null)
            ch2 = res.ch2!!
        if (res.ch3 != null)
            ch3 = res.ch3!!
        if (res.ch4 != null)
            ch4 = res.ch4!!
        if (res.keepStateAfterBoot != null)
            keepStateAfterBoot = res.keepStateAfterBoot!!

        // Uses the response's own isAnyItemChanged, unlike the notification path, which ORs the
        // four flags itself.
        if (res.isAnyItemChanged){
            commandListener.onRelayDeviceChanged(
                this, ch1, ch2, ch3, ch4, res.changedItems[0],
                res.changedItems[1], res.changedItems[2], res.changedItems[3], res.tag
            )
        }

        if (res.keepStateAfterBootChanged == true && hasKeepStateFeature)
            commandListener.onRelayDeviceSettingChanged(this, res.keepStateAfterBoot, res.tag)
    }
    /**
     * Same update-and-report flow as parseChangeStateResponse, but notifications carry no tag, so
     * null is passed as the tag to both callbacks.
     */
    private fun parseUpdateStateNotification(message: String){
        val notification = RelayUpdateStateNotification(message)
        notification.ch1?.let { ch1 = it }
        notification.ch2?.let { ch2 = it }
        notification.ch3?.let { ch3 = it }
        notification.ch4?.let { ch4 = it }
        notification.keepStateAfterBoot?.let { keepStateAfterBoot = it }
        if (notification.changedItems[0] || notification.changedItems[1] || notification.changedItems[2] || notification.changedItems[3] ){
            commandListener.onRelayDeviceChanged(
                this, ch1, ch2, ch3, ch4, notification.changedItems[0],
                notification.changedItems[1], notification.changedItems[2], notification.changedItems[3], null
            )
        }
        if (notification.keepStateAfterBootChanged == true && hasKeepStateFeature)
            commandListener.onRelayDeviceSettingChanged(this, notification.keepStateAfterBoot, null)
    }
    /**
     * hasKeepStateFeature is overwritten on every get-state reply, including back to false.
     * keepStateAfterBoot is read only when the feature is present. onRelayDeviceInitialized fires
     * whatever fields the reply held.
     */
    private fun parseGetStateResponse(message: String){
        val res = RelayGetStateResponse(message)
        res.ch1?.let { ch1 = it }
        res.ch2?.let { ch2 = it }
        res.ch3?.let { ch3 = it }
        res.ch4?.let { ch4 = it }
        hasKeepStateFeature = res.hasKeepStateFeature
        if (hasKeepStateFeature)
            res.keepStateAfterBoot?.let { keepStateAfterBoot = it }
        commandListener.onRelayDeviceInitialized(this)
    }

    fun getChannel1(): PoleSwitchState {
        return ch1
    }

    fun getChannel2(): PoleSwitchState {
        return ch2
    }

    fun getChannel3(): PoleSwitchState {
        return ch3
    }

    fun getChannel4(): PoleSwitchState {
        return ch4
    }

    /**
     * Toggles one channel and sends NOP for the other three. The toggleSecondChannel,
     * toggleThirdChannel and toggleFourthChannel methods below follow the same pattern.
     */
    fun toggleFirstChannel(subjectTag: String?){
        sendChangeStateCommand(SwitchCommand.TOGGLE, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, subjectTag)
    }

    fun toggleSecondChannel(subjectTag: String?){
        sendChangeStateCommand(SwitchCommand.NOP, SwitchCommand.TOGGLE, SwitchCommand.NOP, SwitchCommand.NOP, subjectTag)
    }

    fun toggleThirdChannel(subjectTag: String?){
        sendChangeStateCommand(SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.TOGGLE, SwitchCommand.NOP, subjectTag)
    }

    fun toggleFourthChannel(subjectTag: String?){
        sendChangeStateCommand(SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.TOGGLE, subjectTag)
    }

    /**
     * Only builds and hands off the request; cached channel states stay as they are until a reply
     * is parsed through updateState.
     */
    private fun sendChangeStateCommand(
        ch1: SwitchCommand,
        ch2: SwitchCommand,
        ch3: SwitchCommand,
        ch4: SwitchCommand,
        subjectTag: String?
    ) {
        val req = RelayChangeStateRequest(ch1, ch2, ch3, ch4)
        // The caller's tag is attached only when isSupportSubjectTag allows it; otherwise the
        // request goes out with no tag.
        if (isSupportSubjectTag())
            req.tag = subjectTag
        commandListener.onRelayUpdateCommand(this, req)
    }

    /**
     * Builds a settings-only request through the Boolean constructor. hasKeepStateFeature is not
     * checked here, so the request is sent even before the feature is known.
     */
    fun changeKeepStateAfterReboot(keepState:Boolean, subjectTag:String?){
        val req = RelayChangeStateRequest(keepState)
        if (isSupportSubjectTag())
            req.tag = subjectTag
        commandListener.onRelayUpdateCommand(this, req)
    }

    /**
     * Channels are written as booleans, so OFF and UNKNOWN both appear as false.
     */
    override fun toDeviceListJson(): JSONObject {
        val json = super.toDeviceListJson()
        json.put(CHANNEL1_JSON_KEY, ch1 == PoleSwitchState.ON)
        json.put(CHANNEL2_JSON_KEY, ch2 == PoleSwitchState.ON)
        json.put(CHANNEL3_JSON_KEY, ch3 == PoleSwitchState.ON)
        json.put(CHANNEL4_JSON_KEY, ch4 == PoleSwitchState.ON)
        if (hasKeepStateFeature)
            json.put(KEEP_STATE_AFTER_BOOT_JSON_KEY, keepStateAfterBoot)
        json.put(CUSTOM_CHANNEL_NAME_ENABLE_JSON_KEY, channelNamingEnable)
        if (channelNamingEnable){
            json.put(CHANNEL_NAME1_JSON_KEY, channelName1)
            json.put(CHANNEL_NAME2_JSON_KEY, channelName2)
            json.put(CHANNEL_NAME3_JSON_KEY, channelName3)
            json.put(CHANNEL_NAME4_JSON_KEY, channelName4)
        }
        return json
    }

    /**
     * A request whose four commands are all NOP is dropped without calling the listener. For
     * example, (NOP, TURN_ON, NOP, NOP) is sent, but four NOPs send nothing.
     */
    fun changeToCustomState(
        channel1: SwitchCommand,
        channel2: SwitchCommand,
        channel3: SwitchCommand,
        channel4: SwitchCommand,
        subjectTag: String?
    ) {
        if (channel1 != SwitchCommand.NOP ||
            channel2 != SwitchCommand.NOP ||
            channel3 != SwitchCommand.NOP ||
            channel4 != SwitchCommand.NOP
        )
            sendChangeStateCommand(channel1, channel2, channel3, channel4, subjectTag)
    }
    /**
     * Maps ON to TURN_ON and OFF to TURN_OFF; null and any other state, such as UNKNOWN, become
     * NOP. For example, (ON, null, OFF, UNKNOWN) becomes (TURN_ON, NOP, TURN_OFF, NOP). If every
     * channel maps to NOP, the overload above sends nothing.
     */
    fun changeToCustomState(
        channel1: PoleSwitchState?,
        channel2: PoleSwitchState?,
        channel3: PoleSwitchState?,
        channel4: PoleSwitchState?,
        subjectTag: String?
    ) {
        var state1 = SwitchCommand.NOP
        var state2 = SwitchCommand.NOP
        var state3 = SwitchCommand.NOP
        var state4 = SwitchCommand.NOP

        if (channel1 != null){
            if (channel1 == PoleSwitchState.ON)
                state1 = SwitchCommand.TURN_ON
            else if (channel1 == PoleSwitchState.OFF)
                state1 = SwitchCommand.TURN_OFF
        }

        if (channel2 != null){
            if (channel2 == PoleSwitchState.ON)
                state2 = SwitchCommand.TURN_ON
            else if (channel2 == PoleSwitchState.OFF)
                state2 = SwitchCommand.TURN_OFF
        }

        if (channel3 != null){
            if (channel3 == PoleSwitchState.ON)
                state3 = SwitchCommand.TURN_ON
            else if (channel3 == PoleSwitchState.OFF)
                state3 = SwitchCommand.TURN_OFF
        }

        if (channel4 != null){
            if (channel4 == PoleSwitchState.ON)
                state4 = SwitchCommand.TURN_ON
            else if (channel4 == PoleSwitchState.OFF)
                state4 = SwitchCommand.TURN_OFF
        }

        changeToCustomState(state1, state2, state3, state4, subjectTag)
    }

    /**
     * Changes the local names and reports them through onRelayChannelNameChanged; no device
     * request is built here. While naming is on, each non-null name is stored and flagged even if
     * it equals the current one, and null names are left as they are. While naming stays off, the
     * supplied names are ignored.
     */
    fun changeChannelsName(useCustomName: Boolean, ch1Name: String?, ch2Name: String?, ch3Name: String?, ch4Name:String?, subjectTag:String?){
        var enableChanged = false

        var ch1Changed = false
        var ch2Changed = false
        var ch3Changed = false
        var ch4Changed = false

        // enableChanged must be worked out before channelNamingEnable is overwritten, because the
        // reset branches below depend on both values.
        if (channelNamingEnable !=useCustomName){
            enableChanged = true
        }
        channelNamingEnable = useCustomName

        // When naming is switched off, each name reverts to the default and is flagged unless it
        // already holds that default. In that case the name is left as it was and not flagged.
        if (enableChanged && !channelNamingEnable && channelName1 != DEFAULT_CH1_NAME_FA) {
             channelName1 = DEFAULT_CH1_NAME_FA
            ch1Changed = true
        }
        else if (ch1Name != null && channelNamingEnable) {
            channelName1 = ch1Name
            ch1Changed = true
        }
        if (enableChanged && !channelNamingEnable && channelName2 != DEFAULT_CH2_NAME_FA) {
            channelName2 = DEFAULT_CH2_NAME_FA
            ch2Changed = true
        }
        else if (ch2Name != null && channelNamingEnable){
            channelName2 = ch2Name
            ch2Changed = true
        }
        if (enableChanged && !channelNamingEnable && channelName3 != DEFAULT_CH3_NAME_FA) {
            channelName3 = DEFAULT_CH3_NAME_FA
            ch3Changed = true
        }
        else if (ch3Name != null && channelNamingEnable){
            channelName3 = ch3Name
            ch3Changed = true
        }
        if (enableChanged && !channelNamingEnable && channelName4 != DEFAULT_CH4_NAME_FA) {
            channelName4 = DEFAULT_CH4_NAME_FA
            ch4Changed = true
        }
        else if (ch4Name != null && channelNamingEnable){
            channelName4 = ch4Name
            ch4Changed = true
        }

        // For example, turning naming off when channelName1 holds a custom name and channelName2
        // already holds its default resets and flags only channel 1. The callback still fires
        // because enableChanged is true. If nothing changed, no callback fires.
        if (ch1Changed || ch2Changed || ch3Changed || ch4Changed || enableChanged){
            commandListener.onRelayChannelNameChanged(
                this, enableChanged, useCustomName,
                channelName1, channelName2, channelName3, channelName4,
                ch1Changed, ch2Changed, ch3Changed, ch4Changed, subjectTag
            )
        }
    }

    /**
     * Builds a get-state request whose id comes from packetId, converted to Long.
     */
    fun readState(){
        val req = GetStateRequest()
        req.id = packetId.toLong()
        commandListener?.onDeviceGetStateCommand(this, req)
    }

    /**
     * Values run in groups of three per channel: value = channelIndex * 3 + action, where action
     * is 0 for on, 1 for off and 2 for toggle. For example, 7 = 2 * 3 + 1 gives THIRD_OFF.
     */
    enum class RelayEventType(val value: Int) {
        FIRST_ON(0),
        FIRST_OFF(1),
        FIRST_TOGGLE(2),
        SECOND_ON(3),
        SECOND_OFF(4),
        SECOND_TOGGLE(5),
        THIRD_ON(6),
        THIRD_OFF(7),
        THIRD_TOGGLE(8),
        FOURTH_ON(9),
        FOURTH_OFF(10),
        FOURTH_TOGGLE(11);

        companion object {
            /**
             * Any value outside 0 to 11, such as -1 or 12, falls back to FIRST_ON rather than
             * failing.
             */
            fun fromValue(value: Int): RelayEventType {
                return when (value) {
                    0 -> FIRST_ON
                    1 -> FIRST_OFF
                    2 -> FIRST_TOGGLE
                    3 -> SECOND_ON
                    4 -> SECOND_OFF
                    5 -> SECOND_TOGGLE
                    6 -> THIRD_ON
                    7 -> THIRD_OFF
                    8 -> THIRD_TOGGLE
                    9 -> FOURTH_ON
                    10 -> FOURTH_OFF
                    11 -> FOURTH_TOGGLE
                    else -> FIRST_ON
                }
            }
        }
    }
}
