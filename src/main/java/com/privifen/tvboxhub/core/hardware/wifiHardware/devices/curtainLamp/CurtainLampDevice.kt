/*
 * Models a Wi-Fi device that drives one curtain channel and two light poles, optionally with a
 * coloured LED, and keeps a local copy of its state. Device messages enter through updateState,
 * are parsed into one of three message types, merged into the fields and reported to
 * commandListener. Outgoing commands are built as CurtainLampChangeStateRequest objects from
 * colour changes, client requests, automation actions or scenario actions, and all of them leave
 * through sendChangeStateCommand. Within this class hasColoredLed is set only by a get-state
 * response, so the colour methods do nothing until readState has been answered.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp

import android.util.Log

import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationEventType
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationAction
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtainLamp.CurtainLampChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtainLamp.CurtainLampChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtainLamp.CurtainLampGetStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtainLamp.CurtainLampNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import com.privifen.tvboxhub.core.scenario.models.CurtainLampActionOfScenario

import java.io.Serializable

import org.json.JSONObject

class CurtainLampDevice(
    wifiDevice: WifiDevice,
    config: CurtainLampDeviceConfig?
) : WifiDevice(
    wifiDevice.wifiDeviceType,
    wifiDevice.name,
    wifiDevice.buildNumber,
    wifiDevice.ipAddress,
    wifiDevice.aliasName,
    wifiDevice.brand,
    wifiDevice.model,
    wifiDevice.firmwareVersion,
    wifiDevice.roomId
), Serializable {

    /**
     * JSON keys used by toDeviceListJson for the device-list entry.
     */
    companion object {
        const val COLOR_KEY = "color"
        const val USE_ROOM_COLOR_KEY = "use_room_color"
        const val CUSTOM_POLE_NAME_ENABLE_JSON_KEY = "use_custom_switch_names"
        const val POLE_NAME1_JSON_KEY = "switch1_name"
        const val POLE_NAME2_JSON_KEY = "switch2_name"
        const val CURTAIN_CHANNEL_STATE_KEY = "curtain"
        const val CURTAIN_CHANNEL_DURATION_KEY = "curtain_time"
        const val FIRST_LIGHT_POLE_KEY = "lamp1"
        const val SECOND_LIGHT_POLE_KEY = "lamp2"
    }

    /**
     * Curtain run time as last reported by the device; null until a message carries it.
     */
    var curtainDuration: Int? = null

    var firstLightPole: PoleSwitchState? = null

    var secondLightPole: PoleSwitchState? = null

    /**
     * Starts as IDLE rather than null, so the "curtain" key is written to device-list JSON even
     * before the device reports.
     */
    var curtainState: CurtainState? = CurtainState.IDLE

    /**
     * Set only from a get-state response; every colour path checks it first.
     */
    var hasColoredLed = false
    var useRoomColor = false
    var ledColor: TitanSwitchColor? = null

    var isCustomNameEnable: Boolean = false
    var poleName1: String? = null

    var poleName2: String? = null


    /**
     * Takes the uuid from the wrapped device and the user settings from config; when config or a
     * name is missing, each pole falls back to a fixed default name.
     */
    init {
        this.uuid = wifiDevice.uuid

        config?.let {
            this.useRoomColor = config.useRoomColor
            this.ledColor = config.ledColor
            this.isCustomNameEnable = config.switchPoleNamingEnable
            this.poleName1 = config.switchPoleName1
            this.poleName2 = config.switchPoleName2
        }
        poleName1 = poleName1 ?: "پل اول"
        poleName2 = poleName2 ?: "پل دوم"
    }

    /**
     * A null message is handled by the base class only; a get-state flag takes precedence over the
     * notification flag, and a message with neither flag is treated as a reply to a change
     * command.
     */
    override fun updateState(message: String?, isGetState: Boolean, isNotification: Boolean) {
        super.updateState(message, isGetState, isNotification)
        message?.let {

            if (isGetState) {
                parseGetStateResponse(it)
            } else if (isNotification) {
                parseNotificationMessage(it)
            } else {
                parseResponseMessage(it)
            }
        }
    }

    /**
     * Only the fields the reply carries overwrite local state, so the listener receives the merged
     * current values plus per-field changed flags, not just the reply's contents.
     */
    private fun parseResponseMessage(message: String) {
        val response = CurtainLampChangeStateResponse(message)
        response.curtainState?.let { curtainState = it }
        response.curtainTime?.let { curtainDuration = it }
        response.firstLightPole?.let { firstLightPole = it }
        response.secondLightPole?.let { secondLightPole = it }

        // When the LED follows the room colour, a colour reported by the device is ignored and
        // ledColor keeps the user's own colour.
        if (hasColoredLed && !useRoomColor) {
            response.color?.let {
                ledColor = it
            }
        }

        if (hasColoredLed && !useRoomColor && response.colorChanged) {
            commandListener.onDeviceLedColorChanged(this, ledColor, false, null)
        }

        if (response.anyStateChanged()) {
            commandListener.onCurtainLampStateChanged(
                this, curtainState,curtainDuration, firstLightPole, secondLightPole,
                response.curtainStateChanged,
                response.curtainTimeChanged,
                response.firstLightPoleChanged,
                response.secondLightPoleChanged, null
            )
        }
    }

    /**
     * Same merge and notify steps as parseResponseMessage, applied to messages the device pushes
     * unprompted.
     */
    private fun parseNotificationMessage(message: String) {
        val notification = CurtainLampNotification(message)
        Log.d("CurtainLampDevice", "parseNotificationMessage: first: ${notification.firstLightPole}")
        notification.curtainState?.let { curtainState = it }
        notification.curtainTime?.let { curtainDuration = it }
        notification.firstLightPole?.let { firstLightPole = it }
        notification.secondLightPole?.let { secondLightPole = it }
        if (hasColoredLed && !useRoomColor) {
            notification.color?.let {
                ledColor = it
            }
        }

        if (hasColoredLed && !useRoomColor && notification.colorChanged) {
            commandListener.onDeviceLedColorChanged(this, ledColor, false, null)
        }

        if (notification.anyStateChanged()) {
            commandListener.onCurtainLampStateChanged(
                this,
                curtainState,
                curtainDuration,
                firstLightPole,
                secondLightPole,
                notification.curtainStateChanged,
                notification.curtainTimeChanged,
                notification.firstLightPoleChanged,
                notification.secondLightPoleChanged,
                null
            )
        }
    }

    /**
     * Besides merging state, this is where hasColoredLed is learned; the initialized callback
     * fires on every get-state response, whether or not anything changed.
     */
    private fun parseGetStateResponse(message: String) {
        val response = CurtainLampGetStateResponse(message)
        response.curtainState?.let { curtainState = it }
        response.curtainTime?.let { curtainDuration = it }
        response.firstLightPole?.let { firstLightPole = it }
        response.secondLightPole?.let { secondLightPole = it }
        hasColoredLed = response.hasLed()
        if (hasColoredLed) {
            response.ledColor?.let { ledColor = it }
        }
        commandListener.onCurtainLampInitialized(this)

    }


    /**
     * Does nothing without an LED, without a room, or when the flag already has the requested
     * value. Turning the flag on pushes the room colour; turning it off pushes the stored
     * ledColor, if there is one.
     */
    fun changeUseRoomColor(useRoomColor: Boolean, subjectTag: String?) {
        if (!hasColoredLed) return
        roomObj ?: return
        if (useRoomColor == this.useRoomColor) return
        this.useRoomColor = useRoomColor
        commandListener.onCurtainLampUseRoomColorChanged(this, useRoomColor, subjectTag)

        if (useRoomColor) {
            changeColor(roomObj.color, true, subjectTag)
        } else {
            ledColor?.let {
                changeColor(it, true, subjectTag)
            }
        }
    }

    /**
     * A direct colour request while the LED follows the room colour switches following off and
     * notifies the listener; for example, with room colour BLUE, a user request for RED sends RED
     * and sets useRoomColor to false, while a user request for BLUE returns without sending.
     */
    fun changeColor(
        color: TitanSwitchColor,
        callByRoomColor: Boolean,
        subjectTag: String?
    ) {
        if (!hasColoredLed) return
        //only room color command can update color if use room color enabled
        if (!callByRoomColor && isUseRoomColor()) {
            if (color == roomObj?.color) return
            useRoomColor = false
            commandListener.onCurtainLampUseRoomColorChanged(this, useRoomColor, subjectTag)
        }

        CurtainLampChangeStateRequest().apply {
            this.color = color
        }.apply {
            sendChangeStateCommand(this, subjectTag)
        }
    }

    /**
     * The tag is written into the request only when the device supports it, but the listener
     * always receives subjectTag; with no listener nothing is sent.
     */
    private fun sendChangeStateCommand(request: CurtainLampChangeStateRequest, subjectTag: String?) {
        commandListener?.let {
            if (subjectTag != null && isSupportSubjectTag()) {
                request.tag = subjectTag
            }
            it.onCurtainLampUpdateCommand(this, request, subjectTag)
        }
    }

    /**
     * Reads the flag through deviceConfig, which must be a CurtainLampDeviceConfig or the cast
     * throws.
     */
    fun isUseRoomColor() = (deviceConfig as CurtainLampDeviceConfig).useRoomColor

    /**
     * Builds a fresh snapshot of the user settings from the current fields.
     */
    override fun getDeviceConfig(): BaseDeviceConfig {
        return CurtainLampDeviceConfig(
            ledColor,
            useRoomColor,
            isCustomNameEnable,
            poleName1,
            poleName2
        )
    }

    /**
     * Extends the base JSON with only the values that are known; each pole is written as a
     * boolean, true only for ON.
     */
    override fun toDeviceListJson(): JSONObject {
        val json = super.toDeviceListJson()
        curtainState?.let {
            json.put(CURTAIN_CHANNEL_STATE_KEY, it.value)
        }

        curtainDuration?.let {
            json.put(CURTAIN_CHANNEL_DURATION_KEY, it)
        }

        firstLightPole?.let {
            json.put(FIRST_LIGHT_POLE_KEY, it == PoleSwitchState.ON)
        }
        secondLightPole?.let {
            json.put(SECOND_LIGHT_POLE_KEY, it == PoleSwitchState.ON)
        }
        // Colour and the room-colour flag appear only for devices with a coloured LED.
        if (hasColoredLed) {
            ledColor?.let {
                json.put(COLOR_KEY, it.value)
            }
            json.put(USE_ROOM_COLOR_KEY, useRoomColor)
        }

        val isCustomNameEnable = this.isCustomNameEnable
        json.put(CUSTOM_POLE_NAME_ENABLE_JSON_KEY, isCustomNameEnable)
        // Pole names are exported only while custom naming is on.
        if (isCustomNameEnable) {
            json.put(POLE_NAME1_JSON_KEY, this.poleName1)
            json.put(POLE_NAME2_JSON_KEY, this.poleName2)
        }
        return json
    }

    /**
     * Returns without sending when the client request carries no device command; otherwise copies
     * both poles, curtain state and duration into one request.
     */
    fun changeToCustomState(
        clientRequest: com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.CurtainLampChangeStateRequest,
        subjectTag: String?
    ) {
        if (!clientRequest.hasDeviceChangeStateCommand()) return
        CurtainLampChangeStateRequest().apply {
            this.firstLightPole = clientRequest.firstLightPole
            this.secondLightPole = clientRequest.secondLightPole
            this.curtainState = clientRequest.curtainState
            this.curtainTime = clientRequest.curtainDuration
        }.apply {
            sendChangeStateCommand(this, subjectTag)
        }
    }

    /**
     * Maps each automation event to a switch command; an UNKNOWN or missing event becomes NOP so
     * that pole is left as it is. No curtain time is set on this path.
     */
    fun changeToCustomState(curtainLampAction: CurtainLampAutomationAction, subjectTag: String?) {

        val pole1State = when (curtainLampAction.pole1) {
            LampAutomationEventType.TOGGLE -> {
                SwitchCommand.TOGGLE
            }

            LampAutomationEventType.ON -> {
                SwitchCommand.TURN_ON
            }

            LampAutomationEventType.OFF -> {
                SwitchCommand.TURN_OFF
            }

            LampAutomationEventType.UNKNOWN, null -> {
                SwitchCommand.NOP
            }
        }

        val pole2State = when (curtainLampAction.pole2) {
            LampAutomationEventType.TOGGLE -> {
                SwitchCommand.TOGGLE
            }

            LampAutomationEventType.ON -> {
                SwitchCommand.TURN_ON
            }

            LampAutomationEventType.OFF -> {
                SwitchCommand.TURN_OFF
            }

            LampAutomationEventType.UNKNOWN, null -> {
                SwitchCommand.NOP
            }
        }
        // Only CLOSE and OPEN map to a curtain state; any other event leaves curtainState null in
        // the request.
        val curtainState = when(curtainLampAction.curtain) {
            CurtainAutomationEventType.CLOSE ->
                CurtainState.CLOSE
            CurtainAutomationEventType.OPEN -> CurtainState.OPEN
            else -> null
        }

        CurtainLampChangeStateRequest().apply {
            this.firstLightPole = pole1State
            this.secondLightPole = pole2State
            this.curtainState = curtainState
        }.apply {
            sendChangeStateCommand(this, subjectTag)
        }
    }

    /**
     * Returns when nothing is given, and also when custom naming is off and the call does not set
     * the flag: with naming off, (null, "A", null) is ignored, but (false, "A", null) stores "A".
     * The listener is called after any accepted call, even if no value changed.
     */
    fun changePolesName(
        useCustomName: Boolean?,
        pole1Name: String?,
        pole2Name: String?,
        subjectTag: String?
    ) {
        if (useCustomName == null && pole1Name == null && pole2Name == null) return
        if (!isCustomNameEnable && useCustomName == null) return

        var isCustomNameChanged = false
        useCustomName?.let {
            // Change flags compare against the old value before it is overwritten.
            isCustomNameChanged = (it != isCustomNameEnable)
            isCustomNameEnable = it
        }
        var isPole1NameChanged = false
        pole1Name?.let {
            isPole1NameChanged = (poleName1 != it)
            poleName1 = it
        }
        var isPole2NameChanged = false
        pole2Name?.let {
            isPole2NameChanged = (poleName2 != it)
            poleName2 = it
        }
        commandListener.onCurtainLampPolesNameChanged(
            this, isCustomNameEnable, poleName1, poleName2,
            isCustomNameChanged,
            isPole1NameChanged,
            isPole2NameChanged, subjectTag
        )
    }

    /**
     * Uses the current packetId as the request id and hands the request to the listener.
     */
    fun readState() {
        GetStateRequest().apply {
            this.id = this@CurtainLampDevice.packetId.toLong()
        }.let {
            commandListener?.onDeviceGetStateCommand(this, it)
        }
    }

    /**
     * Scenario lamp states are turned into switch commands, and the curtain state is passed
     * through unchanged.
     */
    fun changeToCustomState(curtainLampAction: CurtainLampActionOfScenario, subjectTag: String?) {
        CurtainLampChangeStateRequest().apply {
            this.firstLightPole = SwitchCommand.fromPoleSwitch(curtainLampAction.lamp1)
            this.secondLightPole = SwitchCommand.fromPoleSwitch(curtainLampAction.lamp2)
            this.curtainState = curtainLampAction.curtain
        }.apply {
            sendChangeStateCommand(this, subjectTag)
        }
    }

}
