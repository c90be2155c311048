/*
 * Tracks a Wi-Fi multi-purpose sensor (light, motion, sound, temperature, humidity, battery, plug
 * state and LED color) and holds its latest reported readings. Raw JSON strings come in through
 * updateState, which sends each one to one of three parsers: initial state, unsolicited
 * notification, or reply to a change request. Each parser copies only the fields the message
 * carries and then reports through commandListener. Outgoing requests (read state, change color,
 * change calibration offset) are built as request objects and handed to commandListener instead of
 * being sent here. The critical level, room-color flag and last battery level round-trip through
 * getDeviceConfig and the constructor's config, so a critical-battery crossing can still be
 * detected after the object is rebuilt.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor

import android.util.Log

import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.multiPurposeSensor.MultiPurposeSensorChangeNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.multiPurposeSensor.MultiPurposeSensorChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.multiPurposeSensor.MultiPurposeSensorChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.multiPurposeSensor.MultiPurposeSensorGetStateResponse

import org.json.JSONObject
import kotlin.math.floor

class MultiPurposeSensorDevice : WifiDevice {

    /**
     * Each nullable reading stays null until some message carries that field, and toDeviceListJson
     * leaves null readings out.
     */
    var lightLevel: LightLevel? = null
    var motionState: MotionState? = null
    var isSound: Boolean? = null
    /**
     * Always stored rounded down to one decimal by the parsers.
     */
    var temperature: Double? = null
    var temperatureCalibrationOffset: Double? = null
    var humidity: Int? = null
    var battery: Int? = null
    /**
     * Percentage threshold that setBattery compares against. changeCriticalBatteryLevel keeps it
     * within 1..99.
     */
    var criticalBatteryLevel: Int = 40
    var batteryChargingState: BatteryChargingState? = null
    var isPluggedIn: Boolean? = null
    var color: TitanSwitchColor? = null
    /**
     * While true, colors reported by the device are ignored and the LED is driven from the room's
     * color instead.
     */
    var useRoomColor = false //used to change color according with the room changes.
    /**
     * Persisted copy of the battery reading, which survives into config. setBattery uses it as the
     * previous level when battery is still null.
     */
    var lastBatteryLevel: Int? = null

    /**
     * Copies identity fields from a generic WifiDevice. Config values override the defaults only
     * when they are non-null, so a missing config keeps 40, false and null.
     */
    constructor(wifiDevice: WifiDevice, config: MultiPurposeSensorConfig?) : super(
        wifiDevice.wifiDeviceType,
        wifiDevice.name,
        wifiDevice.buildNumber,
        wifiDevice.ipAddress,
        wifiDevice.aliasName,
        wifiDevice.brand,
        wifiDevice.model,
        wifiDevice.firmwareVersion,
        wifiDevice.roomId
    ){
        this.uuid = wifiDevice.uuid
        hasActuator = false
        criticalBatteryLevel = 40
        config?.let { deviceConfig ->
            deviceConfig.batteryCriticalValue?.let{
                criticalBatteryLevel = it
            }
            deviceConfig.useRoomColor?.let{
                useRoomColor = it
            }
            deviceConfig.lastBatteryLevel?.let{
                lastBatteryLevel = it
            }
        }
    }

    companion object {
        private const val LIGHT_LEVEL_JSON_KEY = "light_level"
        private const val MOTION_STATE_JSON_KEY = "motion"
        private const val SOUND_JSON_KEY = "sound"
        private const val TEMPERATURE_JSON_KEY = "temperature"
        private const val HUMIDITY_JSON_KEY = "humidity"
        private const val BATTERY_LEVEL_JSON_KEY = "battery_level"
        private const val CRITICAL_BATTERY_LEVEL_JSON_KEY = "critical_battery_level"
        private const val BATTERY_STATUS_JSON_KEY = "battery_status"
        private const val USE_ROOM_COLOR_JSON_KEY = "user_room_color"
        private const val IS_PLUGGED_IN_JSON_KEY = "power_enabled"
        private const val COLOR_JSON_KEY = "color"
        private const val TEMPERATURE_CALIBRATION_JSON_KEY = "temperature_calibration_offset"
        /**
         * Inclusive bounds used by changeTemperatureCalibrationOffset. An offset of exactly -10.0
         * or 10.0 is accepted.
         */
        private const val MINIMUM_TEMPERATURE_CALIBRATION_VALUE = -10.0
        private const val MAXIMUM_TEMPERATURE_CALIBRATION_VALUE = 10.0
    }


    /**
     * Only builds a get-state request tagged with the current packetId and passes it to the
     * listener. No field changes here.
     */
    fun readState(){
        val getStateMessage = GetStateRequest()
        getStateMessage.id = this.packetId.toLong()
        this.commandListener?.onDeviceGetStateCommand(this, getStateMessage)
    }

    /**
     * initialState takes precedence over isNotification. A null message changes nothing and
     * triggers no callback.
     */
    override fun updateState(
        message: String?,
        initialState: Boolean,
        isNotification: Boolean
    ) {
        if(message == null){
            return
        }
        if(initialState){
            parseInitialMessage(message)
        } else if(isNotification){
            parseNotificationMessage(message)
        } else{
            parseChangeStateResponseMessage(message)
        }
    }

    private fun parseChangeStateResponseMessage(message: String) {
        val changeStateResponseMessage = MultiPurposeSensorChangeStateResponse(message)

        // Old values are captured before the fields are overwritten, so the listener receives both
        // previous and new light, temperature and humidity.
        val lastLightLevel = lightLevel
        val lastTemperature = temperature
        val lastHumidity = humidity

        changeStateResponseMessage.lightLevel?.let{
            lightLevel = it
        }
        changeStateResponseMessage.isMovement?.let{
            motionState = it
        }
        changeStateResponseMessage.isSound?.let{
            isSound = it
        }
        changeStateResponseMessage.temperature?.let{
            // floor keeps one decimal, rounding toward negative infinity. For example, 23.47
            // becomes 234.7, floors to 234 and gives 23.4, while -3.41 becomes -34.1, floors to
            // -35 and gives -3.5.
            temperature = (floor(it.toDouble() * 10.0) / 10.0)
        }
        changeStateResponseMessage.temperatureCalibrationOffset?.let{
            temperatureCalibrationOffset = it.toDouble()
        }
        changeStateResponseMessage.humidity?.let{
            humidity = it.toInt()
        }
        changeStateResponseMessage.batteryStatus?.let{
            batteryChargingState = it
        }

        // Despite the name, this becomes true only when the new level crosses into the critical
        // range, not on every battery change (see setBattery).
        var batteryChanged = false
        changeStateResponseMessage.battery?.let{
            batteryChanged = setBattery(it.toInt())
        }
        changeStateResponseMessage.isPluggedIn?.let{
            isPluggedIn = it
        }
        if(!useRoomColor) {
            changeStateResponseMessage.color?.let {
                color = it
            }
        }
        // The request's tag is passed along so the listener can match this color change to the
        // command that caused it.
        if(!useRoomColor && changeStateResponseMessage.colorChanged){
            this.commandListener.onDeviceLedColorChanged(this, color, false, changeStateResponseMessage.tag)
        }

        // Fires when the response marks any field as changed, or when the battery just went
        // critical. Per-field changed flags let the listener tell which readings moved.
        if(changeStateResponseMessage.isStateChanged || batteryChanged){
            this.commandListener.onMultiPurposeStateChanged(
                this, lightLevel, lastLightLevel, motionState, isSound, temperature, lastTemperature, humidity, lastHumidity,
                batteryChargingState, battery, isPluggedIn, batteryChanged,
                changeStateResponseMessage.lightLevelChanged, changeStateResponseMessage.isMovementChanged, changeStateResponseMessage.isSoundChanged, changeStateResponseMessage.temperatureChanged,
                changeStateResponseMessage.humidityChanged, changeStateResponseMessage.batteryStatusChanged, changeStateResponseMessage.batteryChanged, changeStateResponseMessage.isPluggedInChanged)
        }

        // Calibration changes are reported through their own callback, independent of the
        // state-changed callback above.
        if(changeStateResponseMessage.temperatureCalibrationOffsetChanged){
            this.commandListener.onMultiPurposeTemperatureCalibChanged(this, temperatureCalibrationOffset, changeStateResponseMessage.tag)

        }
    }

    /**
     * Same update steps as the change-state response, but every callback gets a null tag because a
     * notification answers no request.
     */
    private fun parseNotificationMessage(message: String) {
        val notificationMessage = MultiPurposeSensorChangeNotification(message)
        Log.d("MultiPurposeSensorDevice", "parseNotificationMessage: battery: ${notificationMessage.battery}")

        val lastTemperature = temperature
        val lastLightLevel = lightLevel
        val lastHumidity = humidity

        notificationMessage.temperature?.let{
            temperature = (floor(it.toDouble() * 10.0) / 10.0)
        }
        notificationMessage.lightLevel?.let {
            lightLevel = it
        }
        notificationMessage.isMovement?.let {
            motionState = it
        }
        notificationMessage.isSound?.let{
            isSound = it
        }
        notificationMessage.temperatureCalibrationOffset?.let{
            temperatureCalibrationOffset = it.toDouble()
        }
        notificationMessage.humidity?.let{
            humidity = it.toInt()
        }
        notificationMessage.batteryStatus?.let{
            batteryChargingState = it
        }
        var batteryChanged = false
        notificationMessage.battery?.let{
            batteryChanged = setBattery(it.toInt())
        }
        notificationMessage.isPluggedIn?.let{
            isPluggedIn = it
        }

        if(!useRoomColor) {
            notificationMessage.color?.let {
                color = it
            }
        }
        if(!useRoomColor && notificationMessage.colorChanged){
            this.commandListener.onDeviceLedColorChanged(this, color, false, null)
        }

        if(notificationMessage.isStateChanged || batteryChanged){
            this.commandListener.onMultiPurposeStateChanged(
                this, lightLevel, lastLightLevel, motionState, isSound, temperature, lastTemperature, humidity, lastHumidity,
                batteryChargingState, battery, isPluggedIn, batteryChanged,
                notificationMessage.lightLevelChanged, notificationMessage.isMovementChanged, notificationMessage.isSoundChanged, notificationMessage.temperatureChanged,
                notificationMessage.humidityChanged, notificationMessage.batteryStatusChanged, notificationMessage.batteryChanged, notificationMessage.isPluggedInChanged)
        }

        if(notificationMessage.temperatureCalibrationOffsetChanged){
            this.commandListener.onMultiPurposeTemperatureCalibChanged(this, temperatureCalibrationOffset, null)

        }
    }

    /**
     * Fills the fields without capturing old values or handling color. It always ends with
     * onMultiPurposeInitialized, carrying whether the battery reading crossed the critical level.
     */
    private fun parseInitialMessage(message: String) {
        val initialMessage = MultiPurposeSensorGetStateResponse(message)
        initialMessage.lightLevel?.let{
            lightLevel = it
        }
        initialMessage.isMovement?.let{
            motionState = it
        }
        initialMessage.isSound?.let{
            isSound = it
        }
        initialMessage.temperature?.let{
            temperature = (floor(it.toDouble() * 10.0) / 10.0)
        }
        initialMessage.temperatureCalibrationOffset?.let{
            temperatureCalibrationOffset = it.toDouble()
        }
        initialMessage.humidity?.let{
            humidity = it.toInt()
        }
        initialMessage.batteryStatus?.let{
            batteryChargingState = it
        }
        var batteryChanged = false
        initialMessage.battery?.let{
            batteryChanged = setBattery(it.toInt())
        }
        initialMessage.isPluggedIn?.let{
            isPluggedIn = it
        }
        Log.d("MultiPurposeSensor", "parseInitialMessage: battery: ${initialMessage.battery}")

        this.commandListener.onMultiPurposeInitialized(this, batteryChanged)
    }

    /**
     * Returns true only when the level drops from above the threshold to at or below it. With the
     * threshold at 40 and battery at 45, a reading of 38 gives 38<=40 and 40<45, so true. A
     * following 35 gives 40<38 false, so false. When battery is null, lastBatteryLevel is the
     * previous value, and if both are null the result is false.
     */
    private fun setBattery(batteryLevel: Int): Boolean {
        battery?.let{
            // A repeated identical reading exits before anything is stored, so lastBatteryLevel is
            // left as is.
            if(batteryLevel == it){
                return false
            }
        }
        //Check if the sensor needs to notify the critical battery level event.
        var batteryIsCritical = false
        // The ?: branch runs only when battery is null, because the let block returns Unit and not
        // null.
        battery?.let{ currentCriticalMeasuredBattery ->
            if (batteryLevel <= criticalBatteryLevel && criticalBatteryLevel < currentCriticalMeasuredBattery) {
                batteryIsCritical = true
            }
        }?: lastBatteryLevel?.let{ lastCriticalMeasuredBattery ->
            if (batteryLevel <= criticalBatteryLevel && criticalBatteryLevel < lastCriticalMeasuredBattery) {
                batteryIsCritical = true
            }
        }
        battery = batteryLevel
        lastBatteryLevel = batteryLevel
        return batteryIsCritical
    }

    /**
     * Adds the non-null readings to the base device JSON. The critical level and the room-color
     * flag are always written.
     */
    override fun toDeviceListJson(): JSONObject {
        val obj = super.toDeviceListJson()
        lightLevel?.let{
            obj.put(LIGHT_LEVEL_JSON_KEY, it.value)
        }
        motionState?.let{
            obj.put(MOTION_STATE_JSON_KEY, it.booleanValue())
        }
        isSound?.let{
            obj.put(SOUND_JSON_KEY, it)
        }
        temperature?.let{
            obj.put(TEMPERATURE_JSON_KEY, it)
        }
        temperatureCalibrationOffset?.let{
            obj.put(TEMPERATURE_CALIBRATION_JSON_KEY, it)
        }
        humidity?.let{
            obj.put(HUMIDITY_JSON_KEY, it)
        }
        battery?.let{
            obj.put(BATTERY_LEVEL_JSON_KEY, it)
        }
        batteryChargingState?.let{
            obj.put(BATTERY_STATUS_JSON_KEY, it.value)
        }
        isPluggedIn?.let{
            obj.put(IS_PLUGGED_IN_JSON_KEY, it)
        }
        obj.put(CRITICAL_BATTERY_LEVEL_JSON_KEY, criticalBatteryLevel)
        color?.let{
            obj.put(COLOR_JSON_KEY, it.value)
        }
        obj.put(USE_ROOM_COLOR_JSON_KEY, useRoomColor)

        return obj
    }

    /**
     * Clamps input so that 150 becomes 99 and 0 or -5 becomes 1. If the clamped value equals the
     * current one, nothing is stored or reported.
     */
    fun changeCriticalBatteryLevel(percentage: Int, subjectTag: String?) {
        val newPercentage = if(percentage >= 100){
            99
        }else if(percentage <= 0){
            1
        }else{
            percentage
        }
        if(criticalBatteryLevel == newPercentage) return
        criticalBatteryLevel = newPercentage
        commandListener.onMultiPurposeSensorCriticalBatteryLevelChanged(this, criticalBatteryLevel, subjectTag)
    }

    /**
     * These are the values the constructor reads back from MultiPurposeSensorConfig.
     */
    override fun getDeviceConfig(): BaseDeviceConfig {
        return MultiPurposeSensorConfig(criticalBatteryLevel, useRoomColor, lastBatteryLevel)
    }

    /**
     * Does nothing without a room or when the flag is unchanged. Enabling pushes the room's color
     * to the device. Disabling re-sends the last device-reported color, and sends nothing if none
     * was ever reported.
     */
    fun changeUseRoomColor(useRoomColor: Boolean, subjectTag: String?) {
        roomObj ?: return
        if(useRoomColor == this.useRoomColor) return
        this.useRoomColor = useRoomColor
        commandListener.onMultiSensorUseRoomColorChanged(this, useRoomColor, subjectTag)
        if(useRoomColor){
            changeColor(roomObj.color, true, subjectTag)
        }else{
            color?.let {
                changeColor(it, true, subjectTag)
            }
        }
    }

    /**
     * A manual change (callByRoomColor false) while following the room is ignored if it equals the
     * room color. Otherwise room following is switched off and reported before the request goes
     * out. The color field is not set here and only changes when the device reports back.
     */
    fun changeColor(color: TitanSwitchColor, callByRoomColor: Boolean, subjectTag: String?) {
        if(!callByRoomColor && useRoomColor){
            if(color == roomObj?.color){
                return
            }
            useRoomColor = false
            commandListener.onMultiSensorUseRoomColorChanged(this, false, subjectTag)
        }
        val updateStateRequest = MultiPurposeSensorChangeStateRequest(subjectTag)
        updateStateRequest.color = color
        commandListener?.onMultiSensorUpdateCommand(this, updateStateRequest)
    }

    /**
     * Offsets outside ±10 are dropped without any callback. temperatureCalibrationOffset itself is
     * updated only when the device reports the new value.
     */
    fun changeTemperatureCalibrationOffset(offset: Double, subjectTag: String?) {
        if(offset > MAXIMUM_TEMPERATURE_CALIBRATION_VALUE || offset < MINIMUM_TEMPERATURE_CALIBRATION_VALUE){
           return
        }
        val updateStateRequest = MultiPurposeSensorChangeStateRequest(subjectTag)
        updateStateRequest.temperatureCalibrationOffset = offset
        commandListener.onMultiSensorUpdateCommand(this, updateStateRequest)
    }

}
