/*
 * Models a Wi‑Fi motion sensor on top of a generic WifiDevice, passing the wrapped device's
 * identity fields to the superclass and holding the latest motion, battery, power, LED color and
 * sensitivity values. Incoming messages enter through updateState, which routes each one to a
 * parser for initial state, notification or command response. Each parser merges the non-null
 * fields first and then reports events to commandListener. Color and detection-duration changes
 * are sent out as MotionSensorChangeStateRequest objects. The critical battery level and
 * room-color flag are local settings that getDeviceConfig returns for saving, and toDeviceListJson
 * publishes the current values.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor

import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiMotionSensor.MotionSensorChangeNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiMotionSensor.MotionSensorChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiMotionSensor.MotionSensorChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiMotionSensor.MotionSensorGetStateResponse
import org.json.JSONObject

/**
 * Built by wrapping an already discovered WifiDevice; config may be null, and then the init block
 * leaves the defaults: critical level 40 and room color off.
 */
class WifiMotionSensor(
    wifiDevice: WifiDevice,
    config: MotionSensorConfig?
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
) {

    /**
     * JSON keys written by toDeviceListJson; the sensitivity value goes out under the motion
     * detection duration key.
     */
    companion object {
        private const val COLOR_LABEL = "color"
        private const val STATE_LABEL = "state"
        private const val BATTERY_STATUS_LABEL = "battery_status"
        private const val BATTERY_LEVEL_LABEL = "battery_level"
        private const val IS_PLUGGED_IN_LABEL = "power_enabled"
        private const val CRITICAL_BATTERY_LEVEL_LABEL = "critical_battery_level"
        private const val SENSITIVITY_JSON_KEY = "motion_detection_duration"
    }

    /**
     * Stays null until a message carries a movement flag, and toDeviceListJson leaves the key out
     * until then.
     */
    var state: MotionState? = null

    var batteryChargingState: BatteryChargingState? = null

    var battery: Int? = null

    var isPluggedIn: Boolean? = null

    var color: TitanSwitchColor? = null

    /**
     * Percentage threshold that setBattery checks; changeCriticalBatteryLevel keeps it within
     * 1..99, but values from config are not clamped.
     */
    var criticalBatteryLevel = 40

    var sensitivity: Int? = null

    /**
     * While true, the LED color follows the room, and the parsers do not send
     * onDeviceLedColorChanged events.
     */
    var useRoomColor = false

    /**
     * Only builds a request stamped with the current packetId and hands it to commandListener; if
     * the listener is null, nothing is sent.
     */
    fun readState() {
        val getStateRequest = GetStateRequest()
        getStateRequest.id = packetId.toLong()
        commandListener?.onDeviceGetStateCommand(this, getStateRequest)
    }

    /**
     * Null messages are ignored; initialState is checked before isNotification, so a message
     * flagged as both is parsed as a get-state response.
     */
    override fun updateState(message: String?, initialState: Boolean, isNotification: Boolean) {
        if (message == null) {
            return
        }
        if (initialState) {
            parseInitialMessage(message)
        } else if (isNotification) {
            parseNotificationMessage(message)
        } else {
            parseResponseMessage(message)
        }
    }

    /**
     * Handles the reply to a change-state command. Every present field is stored before any event
     * fires, so listeners already see the new values. An exception is printed and swallowed, which
     * can leave the fields assigned before the failure updated with no events sent.
     */
    private fun parseResponseMessage(message: String) {
        try {
            val response = MotionSensorChangeStateResponse(message)
            val movement = response.isMovement
            if (movement != null) {
                if (movement) {
                    state = MotionState.MOTION
                } else {
                    state = MotionState.IMMOBILE
                }
            }
            if (response.chargingState != null) {
                batteryChargingState = response.chargingState
            }
            if (response.battery != null) {
                setBattery(response.battery!!)
            }
            if (response.isPluggedIn != null) {
                isPluggedIn = response.isPluggedIn
            }
            if (response.color != null) {
                color = response.color
            }
            if (response.sensitivity != null) {
                sensitivity = response.sensitivity
            }
            // Each event needs both the changed flag from the response and a non-null stored
            // value; the tag echoes the subjectTag sent with the request.
            if (response.isMovementChanged && state != null) {
                commandListener.onWifiMotionSensorStateChanged(this, state!!)
            }
            if (response.batteryChanged && battery != null) {
                commandListener.onMotionSensorBatteryChanged(this, battery!!)
            }
            if (response.isChargingChanged && batteryChargingState != null) {
                commandListener.onMotionSensorBatteryStateChanged(this, batteryChargingState!!)
            }
            if (response.isPluggedInChanged && isPluggedIn != null) {
                commandListener.onMotionSensorPluggedInChanged(this, isPluggedIn!!)
            }
            if (response.sensitivityChanged && sensitivity != null) {
                commandListener.onMotionSensorSensitivityChanged(this, sensitivity!!, response.tag)
            }
            // Color events are held back while the room color is in use; color can still be null
            // here.
            if (!useRoomColor && response.colorChanged) {
                commandListener.onDeviceLedColorChanged(this, color, false, response.tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same merge-then-notify order as parseResponseMessage, but for unsolicited notifications,
     * which carry no tag, so null is passed on.
     */
    private fun parseNotificationMessage(message: String) {
        try {
            val notification = MotionSensorChangeNotification(message)
            val movement = notification.isMovement
            if (movement != null) {
                if (movement) {
                    state = MotionState.MOTION
                } else {
                    state = MotionState.IMMOBILE
                }
            }
            if (notification.chargingState != null) {
                batteryChargingState = notification.chargingState
            }
            if (notification.battery != null) {
                setBattery(notification.battery!!)
            }
            if (notification.isPluggedIn != null) {
                isPluggedIn = notification.isPluggedIn
            }
            if (notification.color != null) {
                color = notification.color
            }
            if (notification.sensitivity != null) {
                sensitivity = notification.sensitivity
            }
            if (notification.isMovementChanged && state != null) {
                commandListener.onWifiMotionSensorStateChanged(this, state!!)
            }
            if (notification.batteryChanged && battery != null) {
                commandListener.onMotionSensorBatteryChanged(this, battery!!)
            }
            if (notification.isChargingChanged && batteryChargingState != null) {
                commandListener.onMotionSensorBatteryStateChanged(this, batteryChargingState!!)
            }
            if (notification.isPluggedInChanged && isPluggedIn != null) {
                commandListener.onMotionSensorPluggedInChanged(this, isPluggedIn!!)
            }
            if (notification.sensitivityChanged && sensitivity != null) {
                commandListener.onMotionSensorSensitivityChanged(this, sensitivity!!, null)
            }
            if (!useRoomColor && notification.colorChanged) {
                commandListener.onDeviceLedColorChanged(this, color, false, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The get-state reply fills every present field without sending per-field events and then
     * reports a single initialization event. If parsing throws, that event is never sent.
     */
    private fun parseInitialMessage(message: String) {
        try {
            val response = MotionSensorGetStateResponse(message)
            val movement = response.isMovement
            if (movement != null) {
                if (movement) {
                    state = MotionState.MOTION
                } else {
                    state = MotionState.IMMOBILE
                }
            }
            if (response.isCharging != null) {
                // Here the charging state comes from the reply's isCharging property.
                batteryChargingState = response.isCharging
            }
            if (response.battery != null) {
                setBattery(response.battery!!)
            }
            if (response.isPluggedIn != null) {
                isPluggedIn = response.isPluggedIn
            }
            if (response.color != null) {
                color = response.color
            }
            if (response.sensitivity != null) {
                sensitivity = response.sensitivity
            }
            commandListener.onMotionSensorInitialized(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Notifies only on a downward crossing of the threshold. With a critical level of 40, a drop
     * from 45 to 38 notifies, a drop from 38 to 35 does not, and the first reading never notifies
     * even when it is low, because oldBattery is null.
     */
    private fun setBattery(batteryLevel: Int) {
        val oldBattery = battery
        if (oldBattery != null && oldBattery == batteryLevel) {
            return
        }
        // Notify only when the level drops from above the critical value to at or below it
        val shouldNotify =
            oldBattery != null && batteryLevel <= criticalBatteryLevel && criticalBatteryLevel < oldBattery
        battery = batteryLevel
        if (shouldNotify) {
            commandListener.onMotionSensorBatteryCrossedCriticalValue(this, batteryLevel)
        }
    }

    /**
     * When the user picks a color (callByRoomColor false) while the room color is in use, choosing
     * the same room color object does nothing. Any other color first turns room-following off and
     * reports that.
     */
    fun changeColor(color: TitanSwitchColor?, callByRoomColor: Boolean, subjectTag: String?) {
        if (!callByRoomColor && useRoomColor) {
            if (color === roomObj?.color) {
                return
            } else {
                this.useRoomColor = false
                commandListener.onMotionSensorUseRoomColorChanged(this, useRoomColor, subjectTag)
            }
        }
        // Devices on protocol 4 or above receive the subjectTag; older ones receive null.
        val changeStateRequest =
            if (negotiateProtocol >= 4L) {
                MotionSensorChangeStateRequest(color, subjectTag)
            } else {
                MotionSensorChangeStateRequest(color, null)
            }
        // The stored color is not changed here; it changes only when the device's response or
        // notification arrives.
        commandListener.onMotionSensorUpdateCommand(this, changeStateRequest)
    }

    /**
     * Sets a local setting only, with no device request. For example, 150 becomes 99 and 0 or -5
     * becomes 1; an unchanged value sends no event.
     */
    fun changeCriticalBatteryLevel(percentage: Int, subjectTag: String?) {
        var percentage = percentage
        if (percentage >= 100) {
            percentage = 99
        } else if (percentage <= 0) {
            percentage = 1
        }
        if (criticalBatteryLevel == percentage) {
            return
        }
        criticalBatteryLevel = percentage
        commandListener.onMotionSensorCriticalBatteryLevelChanged(
            this,
            criticalBatteryLevel,
            subjectTag
        )
    }

    fun changeMotionDetectionDuration(duration: Int, subjectTag: String?) {
        // While the current sensitivity is unknown (null), the request is always sent.
        if (this.sensitivity != null && this.sensitivity == duration) {
            return
        }
        val changeStateRequest =
            if (negotiateProtocol >= 4L) {
                MotionSensorChangeStateRequest(null, subjectTag)
            } else {
                MotionSensorChangeStateRequest(null, null)
            }
        // Sensitivity is set on the request after construction, and the local field waits for the
        // device's reply.
        changeStateRequest.sensitivity = duration
        commandListener.onMotionSensorUpdateCommand(this, changeStateRequest)
    }

    /**
     * Returns the two local settings that must survive a restart.
     */
    override fun getDeviceConfig(): BaseDeviceConfig {
        return MotionSensorConfig(criticalBatteryLevel, useRoomColor)
    }

    /**
     * Adds the sensor fields to the base device JSON. The state is true only for MOTION, null
     * fields are left out, and the critical level is always included.
     */
    override fun toDeviceListJson(): JSONObject {
        val jObj = super.toDeviceListJson()
        if (state != null) {
            if (state === MotionState.MOTION) {
                jObj.put(STATE_LABEL, true)
            } else {
                jObj.put(STATE_LABEL, false)
            }
        }
        if (battery != null) {
            jObj.put(BATTERY_LEVEL_LABEL, battery!!)
        }
        if (batteryChargingState != null) {
            jObj.put(BATTERY_STATUS_LABEL, batteryChargingState!!.value)
        }
        if (isPluggedIn != null) {
            jObj.put(IS_PLUGGED_IN_LABEL, isPluggedIn!!)
        }
        if (color != null) {
            jObj.put(COLOR_LABEL, color!!.value)
        }
        if (sensitivity != null) {
            jObj.put(SENSITIVITY_JSON_KEY, sensitivity!!)
        }
        jObj.put(CRITICAL_BATTERY_LEVEL_LABEL, criticalBatteryLevel)
        return jObj
    }

    /**
     * Does nothing without a room or when the flag is unchanged. Passing callByRoomColor as true
     * skips the guard in changeColor, which would otherwise undo the flag. Turning the flag on
     * pushes the room's color, and turning it off sends the sensor's current color again.
     */
    fun changeUseRoomColor(useRoomColor: Boolean, subjectTag: String?) {
        if (roomObj == null || useRoomColor == this.useRoomColor) {
            return
        }
        this.useRoomColor = useRoomColor
        commandListener.onMotionSensorUseRoomColorChanged(this, this.useRoomColor, subjectTag)
        if (useRoomColor) {
            changeColor(roomObj.color, true, subjectTag)
        } else {
            changeColor(color, true, subjectTag)
        }
    }

    /**
     * Runs after the property initializers, so the config values override the 40 default. uuid and
     * hasActuator are set here because the superclass constructor does not receive them.
     */
    init {
        this.uuid = wifiDevice.uuid
        hasActuator = false
        criticalBatteryLevel = 40
        if (config != null) {
            config.batteryCriticalValue?.let {
                criticalBatteryLevel = it
            }
            config.useRoomColor?.let {
                useRoomColor = it
            }
        }
    }
}
