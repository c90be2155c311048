package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.evaporateCooler.CoolerChangeNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.evaporateCooler.CoolerChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.evaporateCooler.CoolerChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.evaporateCooler.CoolerGetStateResponse
import com.privifen.tvboxhub.core.room.Room
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities
import org.json.JSONObject

/**
 * Represents an evaporative cooler device, extending [WifiDevice] to implement
 * specific functionalities like controlling the pump, fans, and LED color.
 *
 * This class handles device state changes, parses responses and notifications,
 * and creates structured requests to send commands to the physical device.
 *
 * @param device The base [WifiDevice] object from which to inherit properties like name, IP address, etc.
 * @param useRoomColor A boolean indicating whether the device should sync its LED color with its assigned room.
 * @param color The initial color of the device's LED.
 */
class EvaporateCoolerDevice(
    device: WifiDevice,
    useRoomColor: Boolean,
    color: TitanSwitchColor,
) : WifiDevice(
    device.wifiDeviceType, device.name, device.buildNumber, device.ipAddress,
    device.aliasName, device.brand, device.model, device.firmwareVersion,
    device.roomId
) {
    /**
     * Forced to false when the device has no room, matching the config passed in init.
     */
    var useRoomColor = false

    // the following properties are for current state of device
    var powerState: PowerState? = null
    /**
     * The state fields stay null until the device reports them. Null means unknown, not off.
     */
    var pump: Boolean? = null
    var slowFan: Boolean? = null
    var fastFan: Boolean? = null
    var ledColor: TitanSwitchColor? = null

    // the following properties are for device settings of cooler
    var hasColoredLed: Boolean = false
    var pumpOnlyDuration: Int = 0
    var fastModeDuration: Int = 0
    var keepFastMode = false
    var startWithFastMode = false

    init {
        this.useRoomColor = device.roomId != -1 && useRoomColor
        // Defaults used until the initial state message overrides them.
        pumpOnlyDuration = 60
        fastModeDuration = 4
        startWithFastMode = true
        // uuid is not among the super constructor arguments, so it is copied here.
        this.uuid = device.uuid
        this.hasActuator = false
        this.ledColor = color
        // a device without a room (room id -1) never uses the room color
        setDeviceConfig(
            EvaporateCoolerConfig(
                if (device.roomId == -1 || (!useRoomColor)) false else true,
                color
            )
        )
    }

    /**
     * Reads the current state of the device by sending a get state request.
     */
    fun readState() {
        val getStateRequest = GetStateRequest()
        getStateRequest.id = this.packetId.toLong()
        this.commandListener?.onDeviceGetStateCommand(this, getStateRequest)
    }

    /**
     * Updates the device's state based on the provided message.
     *
     * @param message The raw message string received from the device.
     * @param startObject True if this is the initial state object, false otherwise.
     * @param isNotification True if this is a notification, false if it's a response to a command.
     */
    override fun updateState(message: String?, startObject: Boolean, isNotification: Boolean) {
        if (message != null) {
            // startObject wins over isNotification. A null message is ignored and leaves all state
            // unchanged.
            if (startObject) parseInitialMessage(message)
            else if (isNotification) parseNotificationMessage(message)
            else parseChangeStateResponseMessage(message)
        }
    }

    /**
     * Parses a response message from a state change command.
     *
     * @param message The raw JSON string of the response.
     */
    private fun parseChangeStateResponseMessage(message: String) {
        val coolerChangeResponse = CoolerChangeStateResponse(message)

        // Only fields present in the response overwrite local state. Absent fields keep their
        // previous values.
        coolerChangeResponse.powerState?.let { powerState = it }
        coolerChangeResponse.pump?.let { pump = it }
        coolerChangeResponse.slowFan?.let { slowFan = it }
        coolerChangeResponse.fastFan?.let { fastFan = it }
        coolerChangeResponse.pumpOnlyDuration?.let { pumpOnlyDuration = it }
        coolerChangeResponse.startWithFastMode?.let { startWithFastMode = it }
        coolerChangeResponse.fastModeDuration?.let { fastModeDuration = it }
        coolerChangeResponse.keepFastMode?.let { keepFastMode = it }
        // The device's color is ignored while the LED is not colored or is following the room.
        // This keeps ledColor at the room-driven value.
        if (hasColoredLed && (!useRoomColor)) {
            coolerChangeResponse.color?.let { ledColor = it }
        }

        // The listener gets the full merged state together with the per-field changed flags and
        // the response's tag.
        if (coolerChangeResponse.isStateChanged()) {
            commandListener.onEvaporateCoolerStateChanged(
                this,
                powerState,
                pump,
                slowFan,
                fastFan,
                coolerChangeResponse.powerChanged,
                coolerChangeResponse.pumpChange,
                coolerChangeResponse.slowFanChanged,
                coolerChangeResponse.fastFanChanged,
                coolerChangeResponse.tag
            )
        }

        if (coolerChangeResponse.isSettingChanged()) {
            commandListener.onEvaporateCoolerSettingChanged(
                this,
                pumpOnlyDuration,
                startWithFastMode,
                fastModeDuration,
                keepFastMode,
                coolerChangeResponse.pumpOnlyDurationChanged,
                coolerChangeResponse.startWithFastModeChanged,
                coolerChangeResponse.fastModeDurationChanged,
                coolerChangeResponse.keepFastModeChanged,
                coolerChangeResponse.tag
            )
        }

        // Uses the same condition as the color merge above, so a color callback never reports a
        // value that was not stored.
        if (hasColoredLed && (!useRoomColor) && coolerChangeResponse.colorChanged) {
            commandListener.onEvaporateCoolerColorChanged(
                this,
                ledColor,
                false,
                coolerChangeResponse.tag
            )
        }

    }

    /**
     * Parses a notification message from the device.
     *
     * @param message The raw JSON string of the notification.
     */
    private fun parseNotificationMessage(message: String) {
        // Merges the same way as a change response. A notification carries no tag, so listeners
        // receive null.
        val coolerChangeNotification = CoolerChangeNotification(message)

        coolerChangeNotification.powerState?.let { powerState = it }
        coolerChangeNotification.pump?.let { pump = it }
        coolerChangeNotification.slowFan?.let { slowFan = it }
        coolerChangeNotification.fastFan?.let { fastFan = it }
        coolerChangeNotification.pumpOnlyDuration?.let { pumpOnlyDuration = it }
        coolerChangeNotification.startWithFastMode?.let { startWithFastMode = it }
        coolerChangeNotification.fastModeDuration?.let { fastModeDuration = it }
        coolerChangeNotification.keepFastMode?.let { keepFastMode = it }
        if (hasColoredLed && (!useRoomColor)) {
            coolerChangeNotification.color?.let { ledColor = it }
        }

        if (coolerChangeNotification.isStateChanged()) {
            commandListener.onEvaporateCoolerStateChanged(
                this,
                powerState,
                pump,
                slowFan,
                fastFan,
                coolerChangeNotification.powerChanged,
                coolerChangeNotification.pumpChange,
                coolerChangeNotification.slowFanChanged,
                coolerChangeNotification.fastFanChanged,
                null
            )
        }

        if (coolerChangeNotification.isSettingChanged()) {
            commandListener.onEvaporateCoolerSettingChanged(
                this,
                pumpOnlyDuration,
                startWithFastMode,
                fastModeDuration,
                keepFastMode,
                coolerChangeNotification.pumpOnlyDurationChanged,
                coolerChangeNotification.startWithFastModeChanged,
                coolerChangeNotification.fastModeDurationChanged,
                coolerChangeNotification.keepFastModeChanged,
                null
            )
        }

        if (hasColoredLed && (!useRoomColor) && coolerChangeNotification.colorChanged) {
            commandListener.onEvaporateCoolerColorChanged(this, ledColor, false, null)
        }
    }

    /**
     * Parses the initial state message received from the device upon connection.
     *
     * @param message The raw JSON string of the initial state.
     */
    private fun parseInitialMessage(message: String) {
        val coolerStateResponse = CoolerGetStateResponse(message)

        // Parse the response and update current state
        coolerStateResponse.powerState?.let { powerState = it }
        coolerStateResponse.pump?.let { pump = it }
        coolerStateResponse.slowFan?.let { slowFan = it }
        coolerStateResponse.fastFan?.let { fastFan = it }
        coolerStateResponse.pumpOnlyDuration?.let { pumpOnlyDuration = it }
        coolerStateResponse.startWithFastMode?.let { startWithFastMode = it }
        coolerStateResponse.fastModeDuration?.let { fastModeDuration = it }
        coolerStateResponse.keepFastMode?.let { keepFastMode = it }
        // hasColoredLed is only set here. Before the initial message arrives, every color
        // operation in this class returns early. It must be assigned before the color check below.
        hasColoredLed = coolerStateResponse.hasColoredLed()
        if (hasColoredLed && (!useRoomColor)) {
            coolerStateResponse.color?.let { ledColor = it }
        }

        // Notify the listener about the initialization
        commandListener.onEvaporateCoolerInitialized(this)
    }

    /**
     * Called when the room's color changes. Updates the device's color if it's configured to use the room's color.
     */
    override fun roomColorChanged() {
        // The superclass handler runs even for devices without a colored LED.
        super.roomColorChanged()
        if (!hasColoredLed) {
            return
        }
        if (useRoomColor) {
            val tag = if (roomObj != null) Utilities.createSubjectTag(SubjectType.ROOM, roomObj) else null
            changeColor(
                roomObj.color, true, tag
            )
        }
    }

    /**
     * Changes the device's LED color. If [calledByRoomColor] is false, it will disable the "use room color" setting.
     *
     * @param color The new [TitanSwitchColor] to apply.
     * @param calledByRoomColor True if the change is initiated by a room color change.
     * @param tag An optional tag for user action tracking.
     */
    fun changeColor(color: TitanSwitchColor, calledByRoomColor: Boolean, tag: String?) {
        // Devices without a colored LED never get a color request.
        if (!hasColoredLed) {
            return
        }
        // Room-driven calls skip this block and keep following the room. A manual pick of a
        // different color stops following and notifies the listener before the request is sent.
        // Picking the room's own color while following sends nothing.
        if (!calledByRoomColor) {
            if (useRoomColor) {
                if (color != roomObj.color) {
                    useRoomColor = false
                    commandListener.onEvaporateCoolerUseRoomColorChanged(
                        this,
                        tag
                    )
                } else {
                    return
                }
            }
        }
        // The request carries only the color. The stored ledColor is updated when the device
        // answers, not here.
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        coolerChangeStateRequest.color = color
        this.sendChangeState(coolerChangeStateRequest, tag)
    }

    /**
     * Changes the device's setting to use the room's color.
     *
     * @param enable True to enable, false to disable.
     * @param tag An optional tag for user action tracking.
     */
    fun changeUseRoomColor(enable: Boolean, tag: String?) {
        // Does nothing without a colored LED or an assigned room.
        if (!hasColoredLed) {
            return
        }
        if (roomObj == null) {
            return
        }
        if (enable != this.useRoomColor) {
            // The flag is changed and reported before the color request. Passing true to
            // changeColor below keeps it from resetting the flag again.
            this.useRoomColor = enable
            commandListener.onEvaporateCoolerUseRoomColorChanged(this, tag)
            if (enable) {
                changeColor(roomObj.color, true, tag)
            } else {
                // Re-sends the last stored LED color. In this class ledColor is only ever assigned
                // non-null values, and the !! throws if it was set to null elsewhere.
                changeColor(ledColor!!, true, tag)
            }
        }
    }

    /**
     * Turns the evaporative cooler off.
     *
     * @param tag An optional tag for user action tracking.
     */
    fun turnOff(tag: String?) {
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        coolerChangeStateRequest.powerState = PowerState.OFF.value
        sendChangeState(coolerChangeStateRequest, tag)
    }

    /**
     * Turns the evaporative cooler on.
     *
     * @param tag An optional tag for user action tracking.
     */
    fun turnOn(tag: String?) {
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        coolerChangeStateRequest.powerState = PowerState.ON.value
        sendChangeState(coolerChangeStateRequest, tag)
    }

    /**
     * Toggles the cooler's power state: turns it on if off, and off if on or turning on.
     *
     * @param tag An optional tag for user action tracking.
     */
    fun togglePower(tag: String?) {
        // TURNING_ON counts as on, so toggling during startup turns the cooler off. UNKNOWN or
        // null state turns it on.
        if (powerState == PowerState.ON || powerState == PowerState.TURNING_ON) {
            turnOff(tag)
        } else {
            turnOn(tag)
        }
    }

    /**
     * Toggles the pump state.
     *
     * @param tag An optional tag for user action tracking.
     */
    fun togglePump(tag: String?) {
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        // A null (unknown) pump is treated as off, so the toggle sends 1.
        if (pump == true) {
            coolerChangeStateRequest.pump = 0
        } else {
            coolerChangeStateRequest.pump = 1
        }
        sendChangeState(coolerChangeStateRequest, tag)
    }

    /**
     * Sends a state change request to the device.
     *
     * @param req The [CoolerChangeStateRequest] to be sent.
     * @param tag An optional tag for user action tracking.
     */
    private fun sendChangeState(req: CoolerChangeStateRequest, tag: String?) {
        // add tag capability
        if (this.isSupportSubjectTag) {
            // When the device does not support subject tags, the tag is dropped and the request is
            // sent without it.
            req.setTag(tag)
        }
        // No local field changes here. State is updated only when the device's response or
        // notification is parsed.
        this.commandListener.onEvaporateCoolerUpdateState(this, req)
    }

    /**
     * Sets the cooler to a custom state by combining power, pump, and fan settings.
     *
     * @param powerState The desired power state.
     * @param pump The desired pump state.
     * @param slowFan The desired slow fan state.
     * @param fastFan The desired fast fan state.
     * @param tag An optional tag for user action tracking.
     */
    fun changeToCustomState(
        powerState: PowerState?, pump: Boolean?,
        slowFan: Boolean?, fastFan: Boolean?,
        tag: String?
    ) {
        // Only non-null arguments are put into the request. If all four are null, nothing is sent.
        var needChange = false
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        if (slowFan != null) {
            needChange = true
            if (slowFan) {
                coolerChangeStateRequest.slowFan = 1
            } else {
                coolerChangeStateRequest.slowFan = 0
            }
        }
        if (fastFan != null) {
            needChange = true
            if (fastFan) {
                coolerChangeStateRequest.fastFan = 1
            } else {
                coolerChangeStateRequest.fastFan = 0
            }
        }
        if (powerState != null) {
            needChange = true
            coolerChangeStateRequest.powerState = powerState.value
        }
        if (pump != null) {
            needChange = true
            if (pump) {
                coolerChangeStateRequest.pump = 1
            } else {
                coolerChangeStateRequest.pump = 0
            }
        }
        if (needChange) {
            sendChangeState(coolerChangeStateRequest, tag)
        }
    }

    /**
     * Toggles the slow fan state.
     *
     * @param tag An optional tag for user action tracking.
     */
    fun toggleSlowFan(tag: String?) {
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        // Null (unknown) is treated as off, so the toggle sends 1.
        if (slowFan == true) {
            coolerChangeStateRequest.slowFan = 0
        } else {
            coolerChangeStateRequest.slowFan = 1
        }
        sendChangeState(coolerChangeStateRequest, tag)
    }

    /**
     * Toggles the fast fan state.
     *
     * @param tag An optional tag for user action tracking.
     */
    fun toggleFastFan(tag: String?) {
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        // Null (unknown) is treated as off, so the toggle sends 1.
        if (fastFan == true) {
            coolerChangeStateRequest.fastFan = 0
        } else {
            coolerChangeStateRequest.fastFan = 1
        }
        sendChangeState(coolerChangeStateRequest, tag)
    }

    /**
     * Changes the pump-only duration setting.
     *
     * @param duration The new duration. The value is capped between 0 and 999.
     * @param tag An optional tag for user action tracking.
     */
    fun changeOnlyPumpDuration(duration: Int?, tag: String?) {
        // A null duration sends nothing. The value is clamped to 0..999, e.g. 1500 becomes 999 and
        // -5 becomes 0.
        if (duration != null) {
            var changedDuration = duration
            if (changedDuration > 999) {
                changedDuration = 999
            }
            if (changedDuration < 0) {
                changedDuration = 0
            }

            val coolerChangeStateRequest = CoolerChangeStateRequest()
            coolerChangeStateRequest.pumpOnlyDuration = changedDuration
            sendChangeState(coolerChangeStateRequest, tag)
        }
    }

    /**
     * Changes the fast mode duration setting.
     *
     * @param duration The new duration. The value is capped between 0 and 999.
     * @param tag An optional tag for user action tracking.
     */
    fun changeOnlyFastDuration(duration: Int, tag: String?) {
        // Same 0..999 clamp as the pump-only duration, but the duration is never null here.
        var changedDuration = duration
        if (changedDuration < 0) {
            changedDuration = 0
        } else if (changedDuration > 999) {
            changedDuration = 999
        }
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        coolerChangeStateRequest.fastModeDuration = changedDuration
        this.sendChangeState(coolerChangeStateRequest, tag)
    }

    /**
     * Sets the "keep fast mode" setting.
     *
     * @param keepFast True to keep the device in fast mode, false otherwise.
     * @param tag An optional tag for user action tracking.
     */
    fun changeKeepFast(keepFast: Boolean, tag: String?) {
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        coolerChangeStateRequest.keepFastMode = keepFast
        this.sendChangeState(coolerChangeStateRequest, tag)
    }

    /**
     * Sets the "start with fast mode" setting.
     *
     * @param startFast True to start in fast mode, false otherwise.
     * @param tag An optional tag for user action tracking.
     */
    fun changeStartFast(startFast: Boolean, tag: String?) {
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        coolerChangeStateRequest.startWithFastMode = startFast
        this.sendChangeState(coolerChangeStateRequest, tag)
    }

    /**
     * Changes the LED color.
     *
     * @param color The new [TitanSwitchColor] to apply.
     * @param tag An optional tag for user action tracking.
     */
    fun changeLedColor(color: TitanSwitchColor, tag: String?) {
        // Unlike changeColor, this sends without checking hasColoredLed or useRoomColor, and it
        // never clears useRoomColor.
        val coolerChangeStateRequest = CoolerChangeStateRequest()
        coolerChangeStateRequest.color = color
        this.sendChangeState(coolerChangeStateRequest, tag)
    }

    /**
     * Converts the device's state to a JSON object for the device list.
     *
     * @return A [JSONObject] containing the device's state.
     */
    override fun toDeviceListJson(): JSONObject {
        val json = super.toDeviceListJson()

        // set current state in json
        powerState?.let { json.put(POWER_KEY, it.value) }
        pump?.let { json.put(PUMP_KEY, it) }
        slowFan?.let { json.put(SLOW_FAN_KEY, it) }
        fastFan?.let { json.put(FAST_FAN_KEY, it) }

        // set device settings data in json
        json.put(PUMP_ONLY_DURATION_KEY, pumpOnlyDuration)
        json.put(KEEP_FAST_MODE_KEY, keepFastMode)
        json.put(START_WITH_FAST_MODE_KEY, startWithFastMode)
        json.put(FAST_MODE_DURATION_KEY, fastModeDuration)
        // Color and use_room_color are only written for devices whose LED is colored.
        if (hasColoredLed) {
            ledColor?.let { json.put(COLOR_KEY, it.value) }
            json.put(USE_ROOM_COLOR_KEY, useRoomColor)
        }
        return json
    }

    /**
     * Gets the device's current configuration, including room color settings.
     *
     * @return A [BaseDeviceConfig] instance for this device.
     */
    override fun getDeviceConfig(): BaseDeviceConfig {
        // Built from the current fields, so it reflects any runtime change to useRoomColor or
        // ledColor.
        return EvaporateCoolerConfig(useRoomColor, ledColor)
    }

    /**
     * Called when the room assignment changes. Updates the device's color if it's configured to use the room's color.
     *
     * @param room The new [Room] object, or null if the device is unassigned.
     */
    override fun roomChanged(room: Room?) {
        super.roomChanged(room)
        if (!hasColoredLed) {
            return
        }
        // Losing the room stops room-color following and reports the change with a null tag. A new
        // room pushes its color, tagged with that room.
        if (room == null) {
            if (useRoomColor) {
                useRoomColor = false
                commandListener.onEvaporateCoolerUseRoomColorChanged(this, null)
            }
        } else {
            if (useRoomColor) {
                changeColor(room.color, true, Utilities.createSubjectTag(SubjectType.ROOM, room))
            }
        }
    }

    // region companion object
    companion object {
        private const val POWER_KEY = "power"
        private const val PUMP_KEY = "pump"
        private const val SLOW_FAN_KEY = "slow_fan"
        private const val FAST_FAN_KEY = "fast_fan"
        private const val PUMP_ONLY_DURATION_KEY = "pump_only_duration"
        private const val KEEP_FAST_MODE_KEY = "keep_fast_mode"
        private const val START_WITH_FAST_MODE_KEY = "start_with_fast_mode"
        private const val FAST_MODE_DURATION_KEY = "fast_mode_duration"
        /**
         * Same key string as the one EvaporateCoolerConfig uses.
         */
        private const val USE_ROOM_COLOR_KEY = "use_room_color"
        private const val COLOR_KEY = "color"
    }

    // endregion
}
