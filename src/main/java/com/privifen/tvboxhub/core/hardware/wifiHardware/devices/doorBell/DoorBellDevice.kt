/*
 * Models a Wi-Fi door bell on top of a WifiDevice. Incoming messages go through updateState, which
 * refreshes the state, LED color and on-duration and reports changes to commandListener. The
 * change methods build DoorBellChangeStateRequest objects and hand them to the listener through
 * sendChangeStateCommand. hasColoredLed is learned only from a get-state response, so until one
 * arrives color reports are suppressed and changeColor and changeUseRoomColor do nothing.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell

import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationAction
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationEventType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.doorBell.DoorBellChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.doorBell.DoorBellChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.doorBell.DoorBellGetStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.doorBell.DoorBellNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import com.privifen.tvboxhub.core.scenario.models.DoorBellActionOfScenario
import java.io.Serializable
import org.json.JSONObject

/**
 * Copies the identifying fields of an existing WifiDevice; uuid is copied in init. A null config
 * keeps useRoomColor false and ledColor null.
 */
class DoorBellDevice(
    wifiDevice: WifiDevice,
    config: DoorBellDeviceConfig?,
) : WifiDevice(
    wifiDevice.wifiDeviceType,
    wifiDevice.name,
    wifiDevice.buildNumber,
    wifiDevice.ipAddress,
    wifiDevice.aliasName,
    wifiDevice.brand,
    wifiDevice.model,
    wifiDevice.firmwareVersion,
    wifiDevice.roomId,
), Serializable {

    companion object {
        const val STATE_KEY = "state"
        const val COLOR_KEY = "color"
        const val DURATION_KEY = "duration"
        const val USE_ROOM_COLOR_KEY = "use_room_color"
    }

    var state: Boolean? = null
    var useRoomColor = false
    var hasColoredLed = false
    var ledColor: TitanSwitchColor? = null
    var onDuration: Int? = null

    init {
        this.uuid = wifiDevice.uuid
        config?.let {
            this.useRoomColor = it.useRoomColor
            this.ledColor = it.ledColor
        }
    }

    /**
     * initialState takes precedence, so a message flagged as both initial and notification is
     * parsed as a get-state response. A null message is only passed to the superclass.
     */
    override fun updateState(message: String?, initialState: Boolean, isNotification: Boolean) {
        super.updateState(message, initialState, isNotification)

        message ?: return

        if (initialState)
            parseGetStateResponse(message)
        else if (isNotification)
            parseNotificationMessage(message)
        else
            parseResponseMessage(message)
    }

    /**
     * This is the only place hasColoredLed is set. onDoorBellInitialized fires before the initial
     * LED color is reported, and that report, with true as its third argument, is skipped for
     * bells without a colored LED or that follow the room color.
     */
    private fun parseGetStateResponse(message: String) {
        message.let {
            DoorBellGetStateResponse(message).let {
                it.state?.let { newState -> this.state = newState }
                it.color?.let { newColor -> this.ledColor = newColor }
                it.duration?.let { newDuration -> this.onDuration = newDuration }

                this.hasColoredLed = it.hasColoredLed()
                if (hasColoredLed && !this.useRoomColor)
                    it.color?.let { newColor -> this.ledColor = newColor }

                commandListener.onDoorBellInitialized(this)

                if (hasColoredLed && !this.useRoomColor)
                    commandListener.onDeviceLedColorChanged(this, ledColor, true, null)
            }
        }
    }

    /**
     * Fields take whatever the response contains, but listeners hear only about parts the response
     * marks as changed, each with the response's tag. Color changes are reported only for
     * colored-LED bells not following the room color.
     */
    private fun parseResponseMessage(message: String) {
        message.let {
            DoorBellChangeStateResponse(it).let {
                it.state?.let { newState -> this.state = newState }
                it.color?.let { newColor -> this.ledColor = newColor }
                it.duration?.let { newDuration -> this.onDuration = newDuration }

                if (hasColoredLed && !this.useRoomColor)
                    it.color?.let { newColor -> this.ledColor = newColor }

                if (hasColoredLed && !this.useRoomColor && it.colorChanged)
                    commandListener.onDeviceLedColorChanged(this, ledColor, false, null)

                if (it.stateChanged)
                    commandListener.onDoorBellStateChanged(this, this.state, it.tag)

                if (it.durationChanged)
                    commandListener.onDoorBellSettingChanged(this, onDuration, it.tag)
            }
        }
    }

    /**
     * Same handling as parseResponseMessage, except notifications carry no tag, so listeners
     * receive null.
     */
    private fun parseNotificationMessage(message: String) {
        message.let {
            DoorBellNotification(it).let {
                it.state?.let { newState -> this.state = newState }
                it.color?.let { newColor -> this.ledColor = newColor }
                it.duration?.let { newDuration -> this.onDuration = newDuration }

                if (hasColoredLed && !this.useRoomColor)
                    it.color?.let { newColor -> this.ledColor = newColor }

                if (hasColoredLed && !this.useRoomColor && it.colorChanged)
                    commandListener.onDeviceLedColorChanged(this, ledColor, false, null)

                if (it.stateChanged)
                    commandListener.onDoorBellStateChanged(this, this.state, null)

                if (it.durationChanged)
                    commandListener.onDoorBellSettingChanged(this, onDuration, null)
            }
        }
    }

    /**
     * Does nothing for bells without a colored LED, without a room, or when the flag already has
     * the requested value. Otherwise the listener is told first, then the LED is set to the room
     * color, or back to ledColor when the flag is turned off. Passing true as callByRoomColor
     * keeps changeColor from clearing the flag again.
     */
    fun changeUseRoomColor(useRoomColor: Boolean, subjectTag: String?) {
        if (!this.hasColoredLed) return
        if (this.roomObj == null) return
        if (useRoomColor == this.useRoomColor) return

        this.useRoomColor = useRoomColor
        commandListener.onDoorBellUseRoomColorChanged(this, useRoomColor, subjectTag)

        if (useRoomColor)
            changeColor(roomObj.color, true, subjectTag)
        else
            ledColor?.let {
                changeColor(it, true, subjectTag)
            }

    }

    fun changeColor(color: TitanSwitchColor, callByRoomColor: Boolean, subjectTag: String?) {
        if (!this.hasColoredLed) return

        // A manual color request while following the room color stops following it, unless it asks
        // for the room's current color. For example, with a room color of COLOR_0, asking for
        // COLOR_0 sends nothing and keeps the flag.
        if (!callByRoomColor && isUseRoomColor()) {
            if (color == roomObj?.color) return
            // deviceConfig is a fresh copy, so the flag has to be cleared on the device itself
            this.useRoomColor = false
            commandListener.onDoorBellUseRoomColorChanged(this, this.useRoomColor, subjectTag)
        }

        // The request carries only the color, so no state or duration is sent.
        val changeStateRequest = DoorBellChangeStateRequest()
        changeStateRequest.color = color

        sendChangeStateCommand(changeStateRequest, subjectTag)
    }

    fun isUseRoomColor(): Boolean {
        // Reads the flag from deviceConfig rather than from the field. The cast throws
        // ClassCastException if that config is of another type.
        return (deviceConfig as DoorBellDeviceConfig).useRoomColor
    }

    private fun sendChangeStateCommand(
        changeStateRequest: DoorBellChangeStateRequest,
        subjectTag: String?
    ) {
        // Without a listener the request is dropped. The tag goes into the request only when one
        // is given and the device supports subject tags, but the listener receives subjectTag
        // either way.
        commandListener?.let {
            if (subjectTag != null && isSupportSubjectTag())
                changeStateRequest.tag = subjectTag
            it.onDoorBellUpdateCommand(this, changeStateRequest, subjectTag)
        }
    }

    override fun toDeviceListJson(): JSONObject {
        val json = super.toDeviceListJson()

        this.state?.let { json.put(STATE_KEY, it) }
        onDuration?.let { json.put(DURATION_KEY, it) }

        // Color and the room-color flag are listed only for bells with a colored LED.
        if (hasColoredLed) {
            ledColor?.let {
                json.put(COLOR_KEY, it.value)
            }
            json.put(USE_ROOM_COLOR_KEY, useRoomColor)
        }

        return json
    }

    fun readState() {
        val request = GetStateRequest()
        request.id = this.packetId.toLong()
        commandListener?.onDeviceGetStateCommand(this, request)
    }

    fun changeToCustomState(
        doorBellRequest: com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.DoorBellChangeStateRequest,
        subjectTag: String?
    ) {
        // Requests without a change-state command are ignored, and only the state is carried over
        // into the device request.
        if (!doorBellRequest.hasChangeStateCommand()) return

        val custChangeRequest = DoorBellChangeStateRequest()
        custChangeRequest.state = doorBellRequest.state

        sendChangeStateCommand(custChangeRequest, subjectTag)
    }

    fun changeDuration(duration: Int, subjectTag: String?) {
        val changeStateRequest = DoorBellChangeStateRequest()
        changeStateRequest.duration = duration

        sendChangeStateCommand(changeStateRequest, subjectTag)
    }

    override fun getDeviceConfig(): BaseDeviceConfig {
        // The returned config reflects useRoomColor and ledColor at the time of the call.
        return DoorBellDeviceConfig(useRoomColor, ledColor)
    }

    fun turnOn(subjectTag: String?) {
        val changeStateRequest = DoorBellChangeStateRequest()
        changeStateRequest.state = SwitchCommand.TURN_ON

        sendChangeStateCommand(changeStateRequest, subjectTag)
    }

    fun turnOff(subjectTag: String?) {
        val changeStateRequest = DoorBellChangeStateRequest()
        changeStateRequest.state = SwitchCommand.TURN_OFF

        sendChangeStateCommand(changeStateRequest, subjectTag)
    }

    fun toggle(subjectTag: String?) {
        val changeStateRequest = DoorBellChangeStateRequest()
        changeStateRequest.state = SwitchCommand.TOGGLE

        sendChangeStateCommand(changeStateRequest, subjectTag)
    }

    fun changeToCustomState(doorBellAction: DoorBellAutomationAction, subjectTag: String) {
        // Automation event types other than ON, OFF and TOGGLE are ignored.
        when (doorBellAction.state) {
            DoorBellAutomationEventType.ON -> turnOn(subjectTag)
            DoorBellAutomationEventType.OFF -> turnOff(subjectTag)
            DoorBellAutomationEventType.TOGGLE -> toggle(subjectTag)
            else -> {}
        }
    }

    fun changeToCustomState(doorBellAction: DoorBellActionOfScenario, subjectTag: String) {
        // Scenario commands other than TURN_ON, TURN_OFF and TOGGLE are ignored.
        when (doorBellAction.state) {
            SwitchCommand.TURN_ON -> turnOn(subjectTag)
            SwitchCommand.TURN_OFF -> turnOff(subjectTag)
            SwitchCommand.TOGGLE -> toggle(subjectTag)
            else -> {}
        }
    }
}
