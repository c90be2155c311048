/*
 * Wraps a generic Wi-Fi device as a door sensor that tracks open/closed state, battery level,
 * charging state and plug-in status, and reports them to the command listener. readState hands a
 * get-state request to the listener. updateState takes a message flagged either as an initial
 * response or as a notification. Both parsers copy only the fields present, and battery values go
 * through setBattery so a drop to the critical level raises its own event. The critical level
 * comes from DoorSensorConfig and is exported through getDeviceConfig and toDeviceListJson.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor

import com.privifen.tvboxhub.core.hardware.ble.types.DoorState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiDoorSensor.DoorSensorChangeNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiDoorSensor.DoorSensorGetStateResponse
import org.json.JSONObject

class WifiDoorSensor(
    device: WifiDevice,
    config: DoorSensorConfig?,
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
    var battery: Int? = null
    var batteryChargingState: BatteryChargingState? = null
    /**
     * Defaults to 40; the init block replaces it with the config's value when one is given.
     */
    var criticalBatteryLevel: Int = 40
    var isPluggedIn: Boolean? = null

    var state: DoorState? = null

    init {
        this.uuid = device.uuid
        this.hasActuator = false
        criticalBatteryLevel = 40
        config?.batteryCriticalValue?.let {
            criticalBatteryLevel = it
        }
    }

    fun readState(){
        val request = GetStateRequest().apply {
            // packetId supplies the request id, widened to Long.
            id = packetId.toLong()
        }
        commandListener?.onDeviceGetStateCommand(this, request)
    }

    override fun updateState(
        message: String?,
        initial: Boolean,
        notification: Boolean
    ) {
        message ?: return
        // When both flags are set the message is parsed only as an initial response; with neither
        // flag it is dropped.
        when{
            initial -> parseInitialMessage(message)
            notification -> parseNotificationMessage(message)
        }
    }

    private fun parseNotificationMessage(message: String){
        val request = DoorSensorChangeNotification(message)
        // Fields absent from the message come back null and leave the stored value untouched.
        request.isOpen?.let { state = if (it) DoorState.OPEN else DoorState.CLOSE }
        request.chargingState?.let { batteryChargingState = it }
        request.battery?.let { setBattery(it) }
        request.isPluggedIn?.let { isPluggedIn = it }

        // The listener gets the full current snapshot plus per-field change flags, but only when
        // the notification reports a change.
        if(request.isStateChanged()){
            commandListener.onDoorSensorStateChanged(
                this,
                state,
                batteryChargingState,
                battery,
                isPluggedIn,
                request.isOpenChanged,
                request.isChargingChanged,
                request.batteryChanged,
                request.isPluggedInChanged,
            )
        }
    }

    private fun parseInitialMessage(message: String){
        val response = DoorSensorGetStateResponse(message)
        response.isOpen?.let { state = if (it) DoorState.OPEN else DoorState.CLOSE }
        response.isCharging?.let { batteryChargingState = it }
        response.battery?.let { setBattery(it) }
        response.isPluggedIn?.let { isPluggedIn = it }

        // Unlike notifications, initialisation always reports to the listener, even if the message
        // carried no fields.
        commandListener.onDoorSensorInitialized(this)
    }

    override fun toDeviceListJson(): JSONObject {
        val jsonObject = super.toDeviceListJson()
        state?.let {
            // The state is written as a boolean, true meaning OPEN; a null state omits the key.
            if (it == DoorState.OPEN) jsonObject.put(STATE_LABEL, true)
            else jsonObject.put(STATE_LABEL, false)
        }
        battery?.let { jsonObject.put(BATTERY_LEVEL_LABEL, it) }
        batteryChargingState?.let { jsonObject.put(BATTERY_STATUS_LABEL, it.value) }
        isPluggedIn?.let { jsonObject.put(IS_PLUGGED_IN_LABEL, it) }
        jsonObject.put(CRITICAL_BATTERY_LEVEL_LABEL, criticalBatteryLevel)
        return jsonObject
    }

    /**
     * Stores a new battery level and fires the critical event only on a downward crossing. With a
     * critical level of 40, going from 45 to 40 or 30 fires it. Going from 40 to 35 does not, nor
     * does a first reading of 20, because there must be an old value above the critical level.
     */
    private fun setBattery(battery: Int) {
        // A repeat of the stored value is ignored entirely.
        if (this.battery == null || battery != this.battery) {
            var batteryCrossedCriticalValue = false
            val battery1 = this.battery
            if (battery1 != null) {
                val oldBattery = battery1
                if (battery <= criticalBatteryLevel && criticalBatteryLevel < oldBattery) {
                    batteryCrossedCriticalValue = true
                }
            }
            this.battery = battery
            if (batteryCrossedCriticalValue) {
                commandListener.onDoorSensorBatteryCrossedCriticalValue(this, battery)
            }
        }
    }

    /**
     * Clamps the request into 1..99 first, so 150 becomes 99 and -5 becomes 1. An unchanged level
     * returns without notifying; otherwise the listener gets the new level and the caller's
     * subjectTag.
     */
    fun changeCriticalBatteryLevel(percentage: Int, subjectTag: String?) {
        val oldCriticalBatteryLevel: Int = criticalBatteryLevel
        var newPercentage: Int = percentage

        if (newPercentage >= 100) newPercentage = 99
        else if (newPercentage <= 0) newPercentage = 1

        if (oldCriticalBatteryLevel == newPercentage) return

        criticalBatteryLevel = newPercentage

        commandListener.onDoorSensorCriticalBatteryLevelChanged(
            this,
            criticalBatteryLevel,
            subjectTag
        )
    }

    override fun getDeviceConfig(): BaseDeviceConfig {
        // The returned config holds just the current critical battery level.
        return DoorSensorConfig(criticalBatteryLevel)
    }

    companion object {
        private const val BATTERY_LEVEL_LABEL: String = "battery_level"
        private const val BATTERY_STATUS_LABEL: String = "battery_status"
        private const val CRITICAL_BATTERY_LEVEL_LABEL: String = "critical_battery_level"
        private const val IS_PLUGGED_IN_LABEL: String = "power_enabled"
        private const val STATE_LABEL: String = "state"
    }
}
