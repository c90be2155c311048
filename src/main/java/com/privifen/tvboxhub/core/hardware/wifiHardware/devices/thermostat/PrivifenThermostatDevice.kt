/*
 * Models a Wi-Fi thermostat on top of WifiDevice: it keeps a local mirror of the device's reported
 * state and turns user actions into change-state requests. updateState routes each incoming
 * message to one of three parsers: initial get-state answer, unsolicited notification, or command
 * reply. Each parser overwrites only the fields present, then reports changes to commandListener.
 * The change methods clamp or reject values and send a request without touching local fields, so
 * the mirror changes only when the device answers. While room colour following is on, colours
 * reported by the device are ignored.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.privifen.ThermostatChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.privifen.ThermostatChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.privifen.ThermostatGetStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.privifen.ThermostatUpdateStateNotification
import com.privifen.tvboxhub.core.room.Room
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.utility.Utilities
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.floor
import kotlin.math.round

/**
 * Builds the thermostat from an already discovered WifiDevice by passing its identity fields to
 * the superclass constructor; thermostatConfig may be null, in which case colour and hysteresis
 * keep their defaults.
 */
class PrivifenThermostatDevice(device: WifiDevice, thermostatConfig: ThermostatConfig?) :
    WifiDevice(
        device.wifiDeviceType,
        device.name,
        device.buildNumber,
        device.ipAddress,
        device.getAliasName(),
        device.brand,
        device.model,
        device.firmwareVersion,
        device.roomId
    ) {
    /**
     * Every nullable state field stays null until the device reports that value, and
     * toDeviceListJson leaves null fields out of the JSON.
     */
    private var isOn: Boolean? = null
    private var mode: Mode? = null
    private var fanSetting: FanSetting? = null
    private var temperature: Double? = null
    private var setpoint: Double? = null
    private var isTurbo: Boolean? = null
    /**
     * UNKNOWN means no colour has been received or configured yet; toDeviceListJson omits the
     * colour key in that case.
     */
    private var ledColor: TitanSwitchColor = TitanSwitchColor.UNKNOWN
    /**
     * When true, the LED follows the room's colour: parsers skip device-reported colours and room
     * callbacks push the room colour to the device.
     */
    private var useRoomColor = false
    private var fanState: FanStatus? =
        null
    /**
     * Stored as the device reports it; changeTemperatureCalibrationOffset only sends values within
     * -10.0..10.0.
     */
    private var temperatureCalibrationOffset: Double? = null
    private var turboTimer: Int? = null
    private var turboSetpointOffset: Int? = null
    private var hvAcStatus: HvAcStatus? =
        null
    private var outsourceTemperature: Double? = null
    private var useOutSourceTemperature: Boolean? = null
    private var keepOnAfterReboot: Boolean? = null
    private var isEconomy: Boolean? = null
    private var isShowTemperatureWhenOff: Boolean? = null
    /**
     * Kept at one decimal place; both the constructor and the parsers round to tenths before
     * storing.
     */
    private var hysteresis: Double? = null

    init {
        // The uuid is not a constructor parameter of WifiDevice, so it is copied separately to
        // keep this wrapper identified as the same device.
        uuid = device.uuid
        hasActuator = true

        // Reads the useRoomColor field as it stands at this point, which is its initializer value,
        // since it is only assigned from the config further down; -1 as roomId is taken here to
        // mean no room.
        val useRoomColorForThermostatConfig =
            device.roomId != -1 && useRoomColor

        val ledColorForThermostatConfig = thermostatConfig?.ledColor ?: ledColor
        val fanModeChangedForThermostatConfig =
            thermostatConfig != null && thermostatConfig.hasFanMode
        // Despite the name this is the factor for one decimal place: value * 10, rounded, then /
        // 10.
        val twoDecimal = 10.0
        // Rounds the configured hysteresis to tenths, e.g. 0.46 -> 4.6 -> 5.0 -> 0.5;
        // kotlin.math.round rounds halves to even, so 0.25 -> 2.5 -> 2.0 -> 0.2. Stays null when
        // the config or its hysteresis is null.
        val hysteresisForThermostatConfig =
            thermostatConfig?.hysteresis?.times(twoDecimal)?.let { round(it) }?.div(
                twoDecimal
            )

        // Stores a config before the fields below are set; the fields below are what the
        // overridden getDeviceConfig reads afterwards.
        setDeviceConfig(
            ThermostatConfig(
                useRoomColorForThermostatConfig,
                ledColorForThermostatConfig,
                fanModeChangedForThermostatConfig,
                hysteresisForThermostatConfig
            )
        )

        // Copies the persisted settings into the live fields; a null ledColor or hysteresis in the
        // config leaves the current value in place.
        if (thermostatConfig != null) {
            useRoomColor = thermostatConfig.useRoomColor
            thermostatConfig.ledColor?.let {
                ledColor = it
            }

            thermostatConfig.hysteresis?.let {
                hysteresis = round(it * twoDecimal) / twoDecimal
            }
        }
    }

    companion object {
        /**
         * Public setpoint limits used to clamp outgoing setpoints and published in the device list
         * JSON as set_point_min and set_point_max.
         */
        const val MINIMUM_SET_POINT_VALUE: Double = 16.0
        const val MAXIMUM_SET_POINT_VALUE: Double = 32.0
        private const val USE_ROOM_COLOR_JSON_KEY = "use_room_color"
        private const val MINIMUM_TEMPERATURE_CALIBRATION_VALUE = -10.0
        private const val MAXIMUM_TEMPERATURE_CALIBRATION_VALUE = 10.0
        /**
         * Turbo timer and turbo offset are clamped to these inclusive bounds by changeTurboTimer
         * and changeTurboOffset rather than rejected.
         */
        private const val MINIMUM_TURBO_TIMER_VALUE = 5
        private const val MAXIMUM_TURBO_TIMER_VALUE = 600
        private const val MINIMUM_TURBO_OFFSET_VALUE = 1
        private const val MAXIMUM_TURBO_OFFSET_VALUE = 9
        private const val MINIMUM_OUT_SOURCE_TEMPERATURE_VALUE = 0.0
        private const val MAXIMUM_OUT_SOURCE_TEMPERATURE_VALUE = 60.0
        /**
         * Inclusive bounds checked by changeHysteresis; a value outside them is dropped instead of
         * clamped.
         */
        private const val MINIMUM_HYSTERESIS_VALUE = 0.1
        private const val MAXIMUM_HYSTERESIS_VALUE = 1.0

        /**
         * JSON keys written by toDeviceListJson; note that useOutSourceTemperature is written
         * under OPERATION_MODE_KEY.
         */
        private const val IS_ON_KEY = "is_on"
        private const val MODE_SETTING_KEY = "mode_setting"
        private const val FAN_SETTING_KEY = "fan_setting"
        private const val FAN_STATE_KEY = "fan_status"
        private const val TEMPERATURE_KEY = "env_temperature"
        private const val SETPOINT_KEY = "set_point"
        private const val MIN_SET_POINT_KEY = "set_point_min"
        private const val MAX_SET_POINT_KEY = "set_point_max"
        private const val TURBO_STATE_KEY = "turbo_setting"
        private const val COLOR_JSON_KEY = "color"
        private const val TEMPERATURE_CALIBRATION_OFFSET_KEY = "env_temperature_calibration_offset"
        private const val TURBO_TIMER_KEY = "turbo_timer"
        private const val TURBO_SETPOINT_OFFSET_KEY = "turbo_set_point_offset"
        private const val OUT_SOURCE_TEMPERATURE_KEY = "outsourced_temperature"
        private const val OPERATION_MODE_KEY = "operational_mode_setting"
        private const val KEEP_ON_AFTER_REBOOT = "keep_on_after_reboot"
        private const val IS_ECONOMY_KEY = "is_economy"
        private const val SHOW_TEMPERATURE_WHEN_IS_OFF_KEY = "show_temperature_when_is_off"
        private const val HAS_FAN_MODE_KEY = "has_fan_mode"
        private const val HYSTERESIS_KEY = "hysteresis"
    }

    /**
     * Compares the protocol version negotiated with the device, as kept by the superclass, so
     * versions 5 and above give true.
     */
    val isNegotiateProtocolHigherThan4: Boolean
        get() = negotiateProtocol > 4L

    /**
     * The accessors below only read or write the local mirror; none of them sends anything to the
     * device, which is done by the change methods further down.
     */
    fun isOn(): Boolean? {
        return isOn
    }

    fun setOn(on: Boolean?) {
        isOn = on
    }

    fun getMode(): Mode? {
        return mode
    }

    fun setMode(mode: Mode?) {
        this.mode = mode
    }

    fun getFanSetting(): FanSetting? {
        return fanSetting
    }

    fun setFanSetting(fanSetting: FanSetting?) {
        this.fanSetting = fanSetting
    }

    fun getTemperature(): Double? {
        return temperature
    }

    fun setTemperature(temperature: Double?) {
        this.temperature = temperature
    }

    fun getSetpoint(): Double? {
        return setpoint
    }

    fun setSetpoint(setpoint: Double?) {
        this.setpoint = setpoint
    }

    fun isTurbo(): Boolean? {
        return isTurbo
    }

    fun setTurbo(turbo: Boolean?) {
        this.isTurbo = turbo
    }

    fun getLedColor(): TitanSwitchColor {
        return ledColor
    }

    fun setLedColor(ledColor: TitanSwitchColor) {
        this.ledColor = ledColor
    }

    fun getUseRoomColor(): Boolean {
        return useRoomColor
    }

    fun setUseRoomColor(useRoomColor: Boolean) {
        this.useRoomColor = useRoomColor
    }

    fun getFanState(): FanStatus? {
        return fanState
    }

    fun setFanState(fanState: FanStatus?) {
        this.fanState = fanState
    }

    fun getTemperatureCalibrationOffset(): Double? {
        return temperatureCalibrationOffset
    }

    fun setTemperatureCalibrationOffset(temperatureCalibrationOffset: Double?) {
        this.temperatureCalibrationOffset = temperatureCalibrationOffset
    }

    fun getTurboTimer(): Int? {
        return turboTimer
    }

    fun setTurboTimer(turboTimer: Int?) {
        this.turboTimer = turboTimer
    }

    fun getTurboSetpointOffset(): Int? {
        return turboSetpointOffset
    }

    fun setTurboSetpointOffset(turboSetpointOffset: Int?) {
        this.turboSetpointOffset = turboSetpointOffset
    }

    fun getHvAcStatus(): HvAcStatus? {
        return hvAcStatus
    }

    fun setHvAcStatus(hvAcStatus: HvAcStatus?) {
        this.hvAcStatus = hvAcStatus
    }

    fun getOutsourceTemperature(): Double? {
        return outsourceTemperature
    }

    fun setOutsourceTemperature(outsourceTemperature: Double?) {
        this.outsourceTemperature = outsourceTemperature
    }

    fun getUseOutSourceTemperature(): Boolean? {
        return useOutSourceTemperature
    }

    fun setUseOutSourceTemperature(useOutSourceTemperature: Boolean?) {
        this.useOutSourceTemperature = useOutSourceTemperature
    }

    fun getKeepOnAfterReboot(): Boolean? {
        return keepOnAfterReboot
    }

    fun setKeepOnAfterReboot(keepOnAfterReboot: Boolean?) {
        this.keepOnAfterReboot = keepOnAfterReboot
    }

    fun isEconomy(): Boolean? {
        return isEconomy
    }

    fun setEconomy(economy: Boolean?) {
        isEconomy = economy
    }

    fun isShowTemperatureWhenOff(): Boolean? {
        return isShowTemperatureWhenOff
    }

    fun setShowTemperatureWhenOff(showTemperatureWhenOff: Boolean?) {
        isShowTemperatureWhenOff = showTemperatureWhenOff
    }

    fun getHysteresis(): Double? {
        return hysteresis
    }

    fun setHysteresis(hysteresis: Double?) {
        this.hysteresis = hysteresis
    }

    /**
     * Derived only from the negotiated protocol, so the hasFanMode value passed in the
     * constructor's config does not decide this result.
     */
    val hasFanMode: Boolean
        get() = isNegotiateProtocolHigherThan4

    /**
     * The superclass sees every message first, including null; the subclass then picks a parser:
     * initialState wins over isNotification, and anything that is neither is treated as a reply to
     * a command this hub sent.
     */
    override fun updateState(
        message: String?,
        initialState: Boolean,
        isNotification: Boolean
    ) {
        super.updateState(message, initialState, isNotification)

        if (message == null) {
            return
        }

        if (initialState) {
            parseGetStateResponse(message)
        } else if (isNotification) {
            parseNotificationMessage(message)
        } else {
            parseResponseMessage(message)
        }
    }

    /**
     * Applies the full state read at start-up, updating only fields the response contains, then
     * tells the listener the thermostat is initialized.
     */
    private fun parseGetStateResponse(message: String){
        val response = ThermostatGetStateResponse(message)

        response.isOn?.let {
            isOn = it
        }
        response.mode?.let {
            mode = it
        }
        response.fanSetting?.let {
            fanSetting = it
        }
        response.isTurbo?.let {
            isTurbo = it
        }
        response.hvAcStatus?.let {
            hvAcStatus = it
        }
        response.fanState?.let {
            fanState = it
        }
        response.temperatureCalibrationOffset?.let {
            temperatureCalibrationOffset = it
        }

        // Truncates to one decimal instead of rounding, e.g. 23.47 -> 234.7 -> 234 -> 23.4; for
        // negatives floor goes down, so -0.05 becomes -0.1.
        response.temperature?.let {
            val rawTemperature = floor(it * 10.0) / 10.0
            temperature = rawTemperature
        }

        response.outSourceTemperature?.let {
            outsourceTemperature = it
        }
        response.useOutSourceTemperature?.let {
            useOutSourceTemperature = it
        }
        response.setpoint?.let {
            val rawSetPoint = floor(it * 10.0) / 10.0
            setpoint = rawSetPoint
        }
        response.turboTimer?.let {
            turboTimer = it
        }
        response.turboSetpointOffset?.let {
            turboSetpointOffset = it
        }
        response.keepOnAfterReboot?.let {
            keepOnAfterReboot = it
        }
        response.isEconomy?.let {
            isEconomy = it
        }
        response.isShowTemperatureWhenOff?.let {
            isShowTemperatureWhenOff = it
        }

        // Becomes true only when the device reports a hysteresis while the local one is still
        // null, because getDeviceConfig builds its value from the hysteresis field and is read
        // before that field is overwritten.
        var hysteresisFlag = false
        response.hysteresis?.let {
            // Hysteresis is rounded to tenths, unlike temperature and setpoint, which are
            // truncated: 0.46 becomes 0.5 here.
            val rawHysteresis = round(it * 10.0) / 10.0
            hysteresisFlag = (getDeviceConfig() as ThermostatConfig).hysteresis == null
            hysteresis = rawHysteresis
        }

        // While following the room colour the device's own LED colour is not adopted, so the room
        // colour stays authoritative.
        if (!useRoomColor) {
            response.ledColor?.let {
                ledColor = it
            }
        }

        // Persists the config only on the first reported hysteresis, so a device-supplied value is
        // saved once without rewriting the config on every start-up.
        if (hysteresisFlag) {
            setDeviceConfig(
                ThermostatConfig(
                    useRoomColor, ledColor,
                    hasFanMode, hysteresis
                )
            )
        }

        // Sent after all fields are updated so the listener sees the complete state; the flag
        // tells it whether the config was just rewritten.
        commandListener.onThermostatInitialized(this, hysteresisFlag)

        if (!useRoomColor) {
            // The true argument marks this colour report as part of initialization rather than a
            // live change.
            commandListener.onThermostatLedColorChanged(
                this,
                ledColor,
                true,
                null
            )
        }
    }

    /**
     * Handles unsolicited device updates; callbacks get a null tag because no pending command
     * caused them.
     */
    private fun parseNotificationMessage(message: String){
        val notification = ThermostatUpdateStateNotification(
            message
        )
        // Holds the temperature from before this notification so the listener can compare old and
        // new; stays null when the notification has no temperature.
        val prevTemperature: Double?

        notification.isOn?.let { isOn = it }
        notification.mode?.let { mode = it }
        notification.fanSetting?.let { fanSetting = it }

        // The previous value must be saved before the overwrite on the following lines, otherwise
        // the listener would receive the new value twice.
        if (notification.temperature != null) {
            val rawTemperature = notification.temperature!!
            prevTemperature = temperature
            temperature = floor(rawTemperature * 10.0) / 10.0
        } else {
            prevTemperature = null
        }

        notification.setpoint?.let {
            val rawSetPoint = floor(it * 10.0) / 10.0
            setpoint = rawSetPoint
        }
        notification.isTurbo?.let { isTurbo = it }
        notification.fanState?.let { fanState = it }
        notification.temperatureCalibrationOffset?.let { temperatureCalibrationOffset = it }
        notification.turboTimer?.let { turboTimer = it }
        notification.turboSetpointOffset?.let { turboSetpointOffset = it }
        notification.hvAcStatus?.let { hvAcStatus = it }
        notification.outSourceTemperature?.let { outsourceTemperature = it }
        notification.useOutSourceTemperature?.let { useOutSourceTemperature = it }
        notification.keepOnAfterReboot?.let { keepOnAfterReboot = it }
        notification.isEconomy?.let { isEconomy = it }
        notification.showTemperatureWhenOff?.let { isShowTemperatureWhenOff = it }

        if (!useRoomColor) {
            notification.ledColor?.let { ledColor = it }
        }

        // One combined callback covers power, mode, fan, turbo, setpoint and economy, passing both
        // the current values and per-field change flags.
        if (notification.isStateChanged()) {
            commandListener.onThermostatStateChanged(
                this,
                isOn,
                mode,
                fanSetting,
                fanState,
                isTurbo,
                setpoint,
                isEconomy,
                notification.isOnChange,
                notification.isModeChange,
                notification.isFanSettingChange,
                notification.isFanStateChange,
                notification.isTurboChange,
                notification.isSetpointChange,
                notification.isEconomyChanged,
                null
            )
        }

        if (notification.isTemperatureChange) {
            commandListener.onThermostatTemperatureChanged(
                this,
                temperature,
                prevTemperature
            )
        }

        // Passes the value from the notification, which was also stored above, rather than reading
        // the field back.
        if (notification.isTemperatureCalibrationOffsetChange) {
            commandListener.onThermostatTemperatureCalibrationOffsetChanged(
                this,
                notification.temperatureCalibrationOffset,
                null
            )
        }

        if (notification.isTurboTimerChange) {
            commandListener.onThermostatTurboTimerChanged(
                this,
                notification.turboTimer,
                null
            )
        }

        if (notification.isTurboSetpointOffsetChange) {
            commandListener.onThermostatTurboSetpointOffsetChanged(
                this,
                notification.turboSetpointOffset,
                null
            )
        }

        if (notification.isKeepOnAfterRebootChanged) {
            commandListener.onThermostatKeepOnAfterRebootChanged(
                this,
                notification.keepOnAfterReboot,
                null
            )
        }

        if (notification.showTemperatureWhenOffChanged) {
            commandListener.onThermostatShowTemperatureChanged(
                this,
                notification.showTemperatureWhenOff,
                null
            )
        }

        // Colour changes are reported only when not following the room, matching the guard that
        // skipped storing the colour.
        if (!useRoomColor && notification.isLedColorChange) {
            commandListener.onThermostatLedColorChanged(
                this,
                ledColor,
                false,
                null
            )
        }
    }

    /**
     * Handles the device's reply to a change request; unlike notifications it also carries
     * hysteresis, and callbacks receive response.tag so the caller can match them to its pending
     * request.
     */
    private fun parseResponseMessage(message: String){
        val response = ThermostatChangeStateResponse(message)
        val prevTemperature: Double?

        response.isOn?.let { isOn = it }
        response.mode?.let { mode = it }
        response.fanSetting?.let { fanSetting = it }

        if (response.temperature != null) {
            val rawTemperature = response.temperature!!
            prevTemperature = temperature
            temperature = floor(rawTemperature * 10.0) / 10.0
        } else {
            prevTemperature = null
        }

        response.setpoint?.let {
            val rawSetPoint = floor(it * 10.0) / 10.0
            setpoint = rawSetPoint
        }
        response.isTurbo?.let { isTurbo = it }
        response.fanState?.let { fanState = it }
        response.temperatureCalibrationOffset?.let { temperatureCalibrationOffset = it }
        response.turboTimer?.let { turboTimer = it }
        response.turboSetpointOffset?.let { turboSetpointOffset = it }
        response.hvAcStatus?.let { hvAcStatus = it }
        response.outSourceTemperature?.let { outsourceTemperature = it }
        response.useOutSourceTemperature?.let { useOutSourceTemperature = it }
        response.keepOnAfterReboot?.let { keepOnAfterReboot = it }
        response.isEconomy?.let { isEconomy = it }
        response.showTemperatureWhenOff?.let { isShowTemperatureWhenOff = it }
        // Rounded to tenths like the value from the initial state, but no config is written here.
        response.hysteresis?.let {
            val rawHysteresis = it
            hysteresis = round(rawHysteresis * 10.0) / 10.0
        }

        if (!useRoomColor) {
            response.ledColor?.let { ledColor = it }
        }

        // Same combined state callback as for notifications, tagged with the originating request.
        if (response.isStateChanged()) {
            commandListener.onThermostatStateChanged(
                this,
                isOn,
                mode,
                fanSetting,
                fanState,
                isTurbo,
                setpoint,
                isEconomy,
                response.isOnChange,
                response.isModeChange,
                response.isFanSettingChange,
                response.isFanStateChange,
                response.isTurboChange,
                response.isSetpointChange,
                response.isEconomyChanged,
                response.tag
            )
        }

        if (response.isTemperatureChange) {
            commandListener.onThermostatTemperatureChanged(
                this,
                temperature,
                prevTemperature
            )
        }

        if (response.isTemperatureCalibrationOffsetChange) {
            commandListener.onThermostatTemperatureCalibrationOffsetChanged(
                this,
                response.temperatureCalibrationOffset,
                response.tag
            )
        }

        if (response.isTurboTimerChange) {
            commandListener.onThermostatTurboTimerChanged(
                this,
                response.turboTimer,
                response.tag
            )
        }

        if (response.isTurboSetpointOffsetChange) {
            commandListener.onThermostatTurboSetpointOffsetChanged(
                this,
                response.turboSetpointOffset,
                response.tag
            )
        }

        if (!useRoomColor && response.isLedColorChange) {
            commandListener.onThermostatLedColorChanged(
                this,
                ledColor,
                false,
                response.tag
            )
        }

        if (response.isKeepOnAfterRebootChange) {
            commandListener.onThermostatKeepOnAfterRebootChanged(
                this,
                response.keepOnAfterReboot,
                response.tag
            )
        }

        if (response.showTemperatureWhenOffChanged) {
            commandListener.onThermostatShowTemperatureChanged(
                this,
                response.showTemperatureWhenOff,
                response.tag
            )
        }

        // Reports the rounded stored hysteresis, not the raw value from the response.
        if (response.hysteresisChanged) {
            commandListener.onThermostatHysteresisChanged(
                this,
                hysteresis,
                response.tag
            )
        }
    }

    /**
     * Asks for the full state, whose answer comes back through updateState with initialState true
     * and lands in parseGetStateResponse; each call takes a packet id from getPacketId.
     */
    fun readState() {
        val request = GetStateRequest()
        request.id = getPacketId().toLong()
        if (commandListener != null) {
            commandListener.onDeviceGetStateCommand(
                this,
                request
            )
        }
    }

    /**
     * When following the room colour, a change of the room's colour is forwarded to the
     * thermostat, tagged with a ROOM subject tag if a room object exists.
     */
    override fun roomColorChanged() {
        super.roomColorChanged()

        if (useRoomColor) {
            val tag: String? = if (roomObj != null)
                Utilities.createSubjectTag(
                    SubjectType.ROOM,
                    roomObj!!
                )
            else
                null
            // Passes true so changeColor does not treat this as a manual colour choice that would
            // switch following off.
            changeColor(roomObj!!.color, true, tag)
        }
    }

    /**
     * Leaving all rooms turns room colour following off and reports it; moving to another room
     * re-sends that room's colour when following is on.
     */
    override fun roomChanged(room: Room?) {
        super.roomChanged(room)

        if (room == null) {
            if (useRoomColor) {
                useRoomColor = false
                commandListener.onThermostatUseRoomColorChanged(this, null)
            }
        } else {
            if (useRoomColor) {
                val tag: String? =
                    Utilities.createSubjectTag(SubjectType.ROOM, room)
                changeColor(room.color, true, tag)
            }
        }
    }

    /**
     * Built fresh from the live fields each call, so it always reflects the latest colour and
     * hysteresis, with hasFanMode taken from the negotiated protocol.
     */
    override fun getDeviceConfig(): BaseDeviceConfig {
        return ThermostatConfig(
            useRoomColor,
            ledColor, hasFanMode, hysteresis
        )
    }

    /**
     * Extends the base device JSON with whichever thermostat fields are known, plus the setpoint
     * limits and the useRoomColor flag, which are always written.
     */
    override fun toDeviceListJson(): JSONObject {
        val device = super.toDeviceListJson()
        try {
            if (isOn != null) {
                device.put(IS_ON_KEY, isOn)
            }
            device.put(HAS_FAN_MODE_KEY, hasFanMode)
            if (mode != null) {
                device.put(MODE_SETTING_KEY, mode!!.value)
            }
            if (fanSetting != null) {
                device.put(FAN_SETTING_KEY, fanSetting!!.value)
            }
            if (fanState != null) {
                device.put(FAN_STATE_KEY, fanState!!.value)
            }
            if (temperature != null) {
                device.put(TEMPERATURE_KEY, temperature)
            }
            if (setpoint != null) {
                device.put(SETPOINT_KEY, setpoint)
            }
            if (isTurbo != null) {
                device.put(TURBO_STATE_KEY, isTurbo)
            }
            if (temperatureCalibrationOffset != null) {
                device.put(TEMPERATURE_CALIBRATION_OFFSET_KEY, temperatureCalibrationOffset)
            }
            if (turboTimer != null) {
                device.put(TURBO_TIMER_KEY, turboTimer)
            }
            if (turboSetpointOffset != null) {
                device.put(TURBO_SETPOINT_OFFSET_KEY, turboSetpointOffset)
            }
            if (outsourceTemperature != null) {
                device.put(OUT_SOURCE_TEMPERATURE_KEY, outsourceTemperature)
            }
            if (useOutSourceTemperature != null) {
                // Encoded as 1 when using the outsourced temperature and 0 otherwise.
                device.put(
                    OPERATION_MODE_KEY,
                    if (useOutSourceTemperature!!) 1 else 0
                )
            }
            if (keepOnAfterReboot != null) {
                device.put(KEEP_ON_AFTER_REBOOT, keepOnAfterReboot)
            }
            if (isEconomy != null) {
                device.put(IS_ECONOMY_KEY, isEconomy)
            }
            if (isShowTemperatureWhenOff != null) {
                device.put(SHOW_TEMPERATURE_WHEN_IS_OFF_KEY, isShowTemperatureWhenOff)
            }
            device.put(MIN_SET_POINT_KEY, MINIMUM_SET_POINT_VALUE)
            device.put(MAX_SET_POINT_KEY, MAXIMUM_SET_POINT_VALUE)
            device.put(USE_ROOM_COLOR_JSON_KEY, useRoomColor)
            if (hysteresis != null) {
                device.put(HYSTERESIS_KEY, hysteresis)
            }

            if (ledColor != TitanSwitchColor.UNKNOWN) {
                device.put(COLOR_JSON_KEY, ledColor.value)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return device
    }

    /**
     * Does nothing without a room or when the value is unchanged; otherwise flips the flag,
     * reports it, and sends either the room colour or the last LED colour so the device shows the
     * right colour at once.
     */
    fun changeUseRoomColor(value: Boolean, pendingTag: String?) {
        if (roomObj != null && value != useRoomColor) {
            useRoomColor = value
            commandListener.onThermostatUseRoomColorChanged(this, pendingTag)
            if (useRoomColor) {
                changeColor(
                    roomObj!!.color,
                    true,
                    pendingTag
                )
            } else {
                changeColor(ledColor, true, pendingTag)
            }
        }
    }

    /**
     * Sends a colour command; the local ledColor is not changed here and is only updated when the
     * device's reply arrives in parseResponseMessage.
     */
    fun changeColor(color: TitanSwitchColor, isCalledFromRoomColor: Boolean, pendingTag: String?) {
        val updateColor = color

        // A manual colour chosen while following the room: a different colour ends following and
        // reports it, while the room's own colour is already showing, so nothing is sent.
        if (!isCalledFromRoomColor && useRoomColor) {
            if (updateColor != roomObj!!.color) {
                useRoomColor = false
                commandListener.onThermostatUseRoomColorChanged(this, pendingTag)
            } else {
                return
            }
        }

        val request = ThermostatChangeStateRequest(pendingTag)
        request.ledColor = updateColor
        commandListener.onThermostatUpdateCommand(this, request)
    }

    /**
     * Sends one request with every non-null argument; when all five are null no command goes out.
     */
    fun changeState(
        isOn: Boolean?,
        mode: Mode?,
        fanSetting: FanSetting?,
        setpointValue: Double?,
        isTurbo: Boolean?,
        pendingTag: String?
    ) {
        var setpoint = setpointValue

        if (isOn == null && mode == null && fanSetting == null && setpoint == null && isTurbo == null) {
            return
        }

        val request = ThermostatChangeStateRequest(pendingTag)

        if (isOn != null) {
            request.isOn = isOn
        }
        if (mode != null) {
            request.mode = mode
        }
        if (fanSetting != null) {
            request.fanSetting = fanSetting
        }

        // The setpoint is clamped to 16.0..32.0, e.g. 35.0 is sent as 32.0 and 12.5 as 16.0;
        // values inside the range are sent unchanged.
        if (setpoint != null) {
            if (setpoint > MAXIMUM_SET_POINT_VALUE) {
                setpoint = MAXIMUM_SET_POINT_VALUE
            } else if (setpoint < MINIMUM_SET_POINT_VALUE) {
                setpoint = MINIMUM_SET_POINT_VALUE
            }
            request.setpoint = setpoint
        }

        if (isTurbo != null) {
            request.isTurbo = isTurbo
        }

        commandListener.onThermostatUpdateCommand(this, request)
    }

    /**
     * Sends only the turbo flag; local isTurbo changes when the reply is parsed.
     */
    fun enableTurbo(enable: Boolean, pendingTag: String?) {
        val request = ThermostatChangeStateRequest(pendingTag)
        request.isTurbo = enable
        commandListener.onThermostatUpdateCommand(this, request)
    }

    /**
     * Clamps to 1..9, e.g. 12 is sent as 9 and 0 as 1.
     */
    fun changeTurboOffset(turboSetPointOffsetValue: Int, pendingTag: String?) {
        var turboSetPointOffset = turboSetPointOffsetValue

        if (turboSetPointOffset > MAXIMUM_TURBO_OFFSET_VALUE) {
            turboSetPointOffset = MAXIMUM_TURBO_OFFSET_VALUE
        } else if (turboSetPointOffset < MINIMUM_TURBO_OFFSET_VALUE) {
            turboSetPointOffset = MINIMUM_TURBO_OFFSET_VALUE
        }

        val request = ThermostatChangeStateRequest(pendingTag)
        request.turboSetpointOffset = turboSetPointOffset
        commandListener.onThermostatUpdateCommand(this, request)
    }

    /**
     * Clamps to 5..600, e.g. 3 is sent as 5 and 900 as 600.
     */
    fun changeTurboTimer(turboTimerValue: Int, pendingTag: String?) {
        var turboTimer = turboTimerValue

        if (turboTimer > MAXIMUM_TURBO_TIMER_VALUE) {
            turboTimer = MAXIMUM_TURBO_TIMER_VALUE
        } else if (turboTimer < MINIMUM_TURBO_TIMER_VALUE) {
            turboTimer = MINIMUM_TURBO_TIMER_VALUE
        }

        val request = ThermostatChangeStateRequest(pendingTag)
        request.turboTimer = turboTimer
        commandListener.onThermostatUpdateCommand(this, request)
    }

    /**
     * Clamps to 0.0..60.0 before sending, e.g. -2.0 is sent as 0.0.
     */
    fun changeOutSourceTemperature(outsourceTemperature: Double, pendingTag: String?) {
        var outsourceTemperatureValue = outsourceTemperature

        if (outsourceTemperatureValue > MAXIMUM_OUT_SOURCE_TEMPERATURE_VALUE) {
            outsourceTemperatureValue = MAXIMUM_OUT_SOURCE_TEMPERATURE_VALUE
        } else if (outsourceTemperatureValue < MINIMUM_OUT_SOURCE_TEMPERATURE_VALUE) {
            outsourceTemperatureValue = MINIMUM_OUT_SOURCE_TEMPERATURE_VALUE
        }

        val request = ThermostatChangeStateRequest(pendingTag)
        request.outSourceTemperature = outsourceTemperatureValue
        commandListener.onThermostatUpdateCommand(this, request)
    }

    /**
     * Switches between the device's own sensor and the outsourced temperature; the reply sets
     * useOutSourceTemperature.
     */
    fun changeUseOutSourceTemperature(enable: Boolean, pendingTag: String?) {
        val request = ThermostatChangeStateRequest(pendingTag)
        request.useOutSourceTemperature = enable
        commandListener.onThermostatUpdateCommand(this, request)
    }

    fun changeKeepOnAfterReboot(enable: Boolean, pendingTag: String?) {
        val request = ThermostatChangeStateRequest(pendingTag)
        request.keepOnAfterReboot = enable
        commandListener.onThermostatUpdateCommand(this, request)
    }

    /**
     * Same 16.0..32.0 clamping as changeState, for a request that carries only the setpoint.
     */
    fun changeSetpoint(setpoint: Double, pendingTag: String?) {
        val request = ThermostatChangeStateRequest(pendingTag)

        if (setpoint > MAXIMUM_SET_POINT_VALUE) {
            request.setpoint = MAXIMUM_SET_POINT_VALUE
        } else if (setpoint < MINIMUM_SET_POINT_VALUE) {
            request.setpoint = MINIMUM_SET_POINT_VALUE
        } else {
            request.setpoint = setpoint
        }

        commandListener.onThermostatUpdateCommand(this, request)
    }

    /**
     * Unlike the clamping methods, a value outside -10.0..10.0 is dropped silently with no command
     * and no callback.
     */
    fun changeTemperatureCalibrationOffset(
        temperatureCalibrationOffset: Double,
        pendingTag: String?
    ) {
        if (temperatureCalibrationOffset > MAXIMUM_TEMPERATURE_CALIBRATION_VALUE || temperatureCalibrationOffset < MINIMUM_TEMPERATURE_CALIBRATION_VALUE) {
            return
        }
        val request = ThermostatChangeStateRequest(pendingTag)
        request.temperatureCalibrationOffset = temperatureCalibrationOffset
        commandListener.onThermostatUpdateCommand(this, request)
    }

    /**
     * Accepts 0.1..1.0 inclusive and drops anything else; the value is sent unrounded, and the
     * stored copy is rounded to tenths when the reply arrives.
     */
    fun changeHysteresis(hysteresis: Double, pendingTag: String?) {
        if (hysteresis !in MINIMUM_HYSTERESIS_VALUE..MAXIMUM_HYSTERESIS_VALUE) return
        val request = ThermostatChangeStateRequest(pendingTag)
        request.hysteresis = hysteresis
        commandListener.onThermostatUpdateCommand(this, request)
    }

    /**
     * Sends only this flag; the local value and the listener callback follow from the reply.
     */
    fun changeShowTemperatureWhenOff(showTemperatureWhenOff: Boolean, pendingTag: String?) {
        val request = ThermostatChangeStateRequest(pendingTag)
        request.showTemperatureWhenOff = showTemperatureWhenOff
        commandListener.onThermostatUpdateCommand(this, request)
    }
}
