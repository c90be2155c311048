/*
 * Wraps a Wi-Fi elevator-call switch that has one or two channels and may have a colored LED. It
 * keeps a local mirror of the switch's state and turns app, scenario and automation commands into
 * ElevatorChangeStateRequest objects. Device messages enter through updateState, which picks a
 * parser by message kind; each parser updates the cached fields and then reports changes to
 * commandListener. Every outgoing command goes through sendChangeState, which hands it to
 * commandListener instead of sending it directly. The color methods do nothing until an
 * initial-state message has set hasColoredLed.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ElevatorSwitchChangeStateRequest
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationAction
import com.privifen.tvboxhub.core.automation.elevator.ElevatorEventType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.elevatorSwitch.ElevatorChangeNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.elevatorSwitch.ElevatorChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.elevatorSwitch.ElevatorChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.elevatorSwitch.ElevatorGetStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import com.privifen.tvboxhub.core.room.Room
import com.privifen.tvboxhub.core.scenario.models.ElevatorActionOfScenario
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities

import org.json.JSONObject

/**
 * Copies the identity fields of an already discovered WifiDevice; config may be null, which keeps
 * the field defaults below.
 */
class ElevatorSwitchDevice(
    device: WifiDevice,
    config: ElevatorDeviceConfig?
) : WifiDevice(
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

    var state1: ElevatorState? = null
    var state2: ElevatorState? = null
    var ledDuration: Int? = null
    /**
     * Set only by parseInitialMessage, when the initial response carries a second channel.
     */
    private var hasTwoChannel = false
    var hasColoredLed = false
    var ledColor: TitanSwitchColor = TitanSwitchColor.COLOR_0
    var useRoomColor = false

    init {
        uuid = device.uuid
        hasActuator = true
        // Runs before the config values below are copied in, so it uses the field defaults:
        // useRoomColor is still false, which makes the first argument false, and ledColor is
        // COLOR_0.
        deviceConfig = ElevatorDeviceConfig((device.roomId != -1) && useRoomColor, ledColor)

        if (config != null) {
            useRoomColor = config.useRoomColor
            // A null ledColor in the config keeps COLOR_0.
            config.ledColor?.also { ledColor = it }
        }
    }

    fun readState() {
        val request = GetStateRequest()
        request.id = packetId.toLong()
        commandListener?.onDeviceGetStateCommand(this, request)
    }

    /**
     * initialState is checked before isNotification, so an initial message is never parsed as a
     * notification.
     */
    override fun updateState(message: String?, initialState: Boolean, isNotification: Boolean) {
        if (message == null) return

        if (initialState)
            parseInitialMessage(message)
        else {
            if (isNotification)
                parseNotificationMessage(message)
            else parseChangeStateResponseMessage(message)
        }
    }

    private fun parseChangeStateResponseMessage(message: String) {
        val res = ElevatorChangeStateResponse(message)

        // Only non-null fields overwrite the cache, so a reply covering one channel leaves the
        // other channel's cached state as it was.
        res.state1?.also { state1 = it }
        res.state2?.also { state2 = it }
        res.ledDuration?.also { ledDuration = it }

        // While the room color is followed, the reported color is not stored, so ledColor keeps
        // the last explicit color for changeUseRoomColor(false) to resend.
        if (hasColoredLed && !useRoomColor)
            res.color?.also { ledColor = it }

        if (hasColoredLed && res.colorChanged)
            commandListener.onDeviceLedColorChanged(this, res.color, false, null)

        // The response's tag is passed on so the listener can attribute the change to its source;
        // notifications pass null instead.
        if (res.stateChanged())
            commandListener.onElevatorSwitchStateChanged(
                this, res.state1, res.state2, res.ledDuration,
                res.state1Changed, res.state2Changed,
                res.ledDurationChanged, res.tag
            )

    }

    private fun parseNotificationMessage(message: String) {
        val notification = ElevatorChangeNotification(message)

        notification.state1?.also { state1 = it }
        notification.state2?.also { state2 = it }
        notification.ledDuration?.also { ledDuration = it }

        if (hasColoredLed && !useRoomColor)
            notification.color?.also { ledColor = it }

        if (hasColoredLed && notification.colorChanged)
            commandListener.onDeviceLedColorChanged(this, notification.color, false, null)

        if (notification.stateChanged())
            commandListener.onElevatorSwitchStateChanged(
                this, notification.state1, notification.state2, notification.ledDuration,
                notification.state1Changed, notification.state2Changed, notification.ledDurationChanged,
                null
            )
    }

    private fun parseInitialMessage(message: String) {
        val res = ElevatorGetStateResponse(message)

        res.state1?.also { state1 = it }
        // A state2 value in the initial response is what marks the device as two-channel.
        res.state2?.also {
            state2 = it
            hasTwoChannel = true
        }

        res.ledDuration?.also { ledDuration = it }

        // Enables or disables all color handling in this class.
        hasColoredLed = res.hasLed()
        if (hasColoredLed && !useRoomColor)
            res.color?.also { ledColor = it }

        commandListener.onElevatorSwitchInitialized(this)
    }

    override fun roomColorChanged() {
        super.roomColorChanged()
        if (hasColoredLed && useRoomColor) {
            // The tag marks the room as the source of the color change.
            val tag = roomObj?.let { Utilities.createSubjectTag(SubjectType.ROOM, it) }
            changeColor(roomObj!!.color, true, tag)
        }
    }

    fun changeColor(color: TitanSwitchColor, callByRoomColor: Boolean, subjectTag: String?) {
        if (!hasColoredLed) return
        // An explicit color while following the room either does nothing, when it equals the room
        // color, or breaks the room link and announces that before sending the new color.
        if (!callByRoomColor && useRoomColor) {
            if (color == roomObj!!.color) return
            useRoomColor = false
            commandListener.onElevatorSwitchUseRoomColorChanged(this, useRoomColor, subjectTag)
        }

        val request = ElevatorChangeStateRequest()
        request.color = color
        sendChangeState(request, subjectTag)
    }

    /**
     * Does nothing without a colored LED, without a room, or when the flag already has the
     * requested value.
     */
    fun changeUseRoomColor(useRoomColor: Boolean, subjectTag: String?) {
        if (!hasColoredLed) return

        if (roomObj == null || useRoomColor == this.useRoomColor) return

        this.useRoomColor = useRoomColor
        commandListener.onElevatorSwitchUseRoomColorChanged(this, this.useRoomColor, subjectTag)

        // callByRoomColor is true on both branches so that changeColor does not run its room-link
        // check again after the flag has already been set here.
        if (useRoomColor)
            changeColor(roomObj!!.color, true, subjectTag)
        else changeColor(ledColor, true, subjectTag)
    }

    /**
     * CALL maps to TURN_ON and STANDBY to TURN_OFF. Any other state returns from changeState
     * itself, because also is inline. Nothing is then sent, even if state1 was already filled in.
     */
    fun changeState(request: ElevatorSwitchChangeStateRequest, subjectTag: String?) {
        val req = ElevatorChangeStateRequest()
        request.state1?.also {
            when (it) {
                ElevatorState.CALL -> req.state1 = SwitchCommand.TURN_ON
                ElevatorState.STANDBY -> req.state1 = SwitchCommand.TURN_OFF
                else -> return
            }
        }

        request.state2?.also {
            when (it) {
                ElevatorState.CALL -> req.state2 = SwitchCommand.TURN_ON
                ElevatorState.STANDBY -> req.state2 = SwitchCommand.TURN_OFF
                else -> return
            }
        }

        // The LED duration is copied as is, without range checks.
        request.ledDuration?.also { req.ledDuration = it }

        sendChangeState(req, subjectTag)
    }

    private fun sendChangeState(
        req: ElevatorChangeStateRequest,
        subjectTag: String?
    ) {
        // Overwrites any tag already on the request, so callers set the tag only through
        // subjectTag.
        req.tag = subjectTag
        commandListener.onElevatorSwitchUpdateState(this, req)
    }

    override fun toDeviceListJson(): JSONObject {
        val result = super.toDeviceListJson()
        // Each channel is written as a boolean; channels with no known state are left out of the
        // JSON.
        state1?.also { result.put(STATE1_KEY, it.booleanValue()) }
        state2?.also { result.put(STATE2_KEY, it.booleanValue()) }
        ledDuration?.also { result.put(LED_DURATION_KEY, it) }

        // The color keys appear only for devices that reported an LED.
        if (hasColoredLed) {
            result.put(COLOR_KEY, ledColor.value)
            result.put(USE_ROOM_COLOR_KEY, useRoomColor)
        }

        return result
    }

    /**
     * Built from the current fields, unlike the config set in init.
     */
    override fun getDeviceConfig(): BaseDeviceConfig {
        return ElevatorDeviceConfig(useRoomColor, ledColor)
    }

    /**
     * Removing the room ends room-color following and announces it. Moving to a new room resends
     * the new room's color if the LED follows the room.
     */
    override fun roomChanged(room: Room?) {
        super.roomChanged(room)
        if (!hasColoredLed) return

        if (room == null) {
            if (useRoomColor) {
                useRoomColor = false
                commandListener.onElevatorSwitchUseRoomColorChanged(this, useRoomColor, null)
            }

        } else {
            if (useRoomColor)
                changeColor(room.color, true, Utilities.createSubjectTag(SubjectType.ROOM, room))
        }
    }

    /**
     * Drives only channel 1. The command is looked up through the shared value of ElevatorState
     * and SwitchCommand.
     */
    fun changeElevator(state: ElevatorState, createSubjectTag: String?) {
        val request = ElevatorChangeStateRequest()
        request.state1 = SwitchCommand.fromValue(state.value)
        sendChangeState(request, createSubjectTag)
    }

    /**
     * Only state1 is acted on, and TOGGLE is accepted here, unlike in changeState. A null state1
     * sends nothing.
     */
    fun changeToScenarioState(elevatorAction: ElevatorActionOfScenario, subjectTag: String) {
        elevatorAction.state1?.also {
            val request = ElevatorChangeStateRequest()
            when (it) {
                ElevatorEventType.CALL -> request.state1 = SwitchCommand.TURN_ON
                ElevatorEventType.STANDBY -> request.state1 = SwitchCommand.TURN_OFF
                ElevatorEventType.TOGGLE -> request.state1 = SwitchCommand.TOGGLE
                else -> return
            }
            sendChangeState(request, subjectTag)
        }
    }

    /**
     * Same mapping as changeToScenarioState, for automation actions.
     */
    fun changeToAutomationState(
        elevatorAction: ElevatorAutomationAction,
        subjectTag: String
    ) {
        elevatorAction.state1?.also {
            val request = ElevatorChangeStateRequest()
            when (it) {
                ElevatorEventType.CALL -> request.state1 = SwitchCommand.TURN_ON
                ElevatorEventType.STANDBY -> request.state1 = SwitchCommand.TURN_OFF
                ElevatorEventType.TOGGLE -> request.state1 = SwitchCommand.TOGGLE
                else -> return
            }
            sendChangeState(request, subjectTag)
        }
    }

    /**
     * JSON keys used by toDeviceListJson.
     */
    companion object {
        const val STATE1_KEY = "state1"
        const val STATE2_KEY = "state2"
        const val LED_DURATION_KEY = "led_duration"
        const val COLOR_KEY = "color"
        const val USE_ROOM_COLOR_KEY = "use_room_color"
    }
}
