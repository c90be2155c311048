/*
 * Builds the JSON change notification for a motion sensor. It starts from the object returned by
 * BasicChangeStateNotification.toJson() and adds one key for each non-null field. A null field
 * therefore means "not reported" and is not sent as false or zero. Each secondary constructor
 * fills exactly one field and leaves the rest null, so such an instance reports a single change.
 * criticalLevel can be given only through the primary constructor or set later, and sensitivity
 * can only be assigned after construction.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import org.json.JSONObject

class MotionSensorChangeStateNotification(
    mac: String,
    deviceType: HomeDeviceType,
    var motionState: MotionState?,
    var color: TitanSwitchColor?,
    var battery: Int?,
    var chargingState: BatteryChargingState?,
    var isPluggedIn: Boolean?,
    var criticalLevel: Int?
) : BasicChangeStateNotification(mac, deviceType) {

    companion object {
        private const val STATE_LABEL = "state"
        private const val COLOR_LABEL = "color"
        private const val BATTERY_LEVEL_LABEL = "battery_level"
        private const val BATTERY_STATUS_LABEL = "battery_status"
        private const val IS_PLUGGED_IN_LABEL = "power_enabled"
        private const val CRITICAL_BATTERY_LEVEL_LABEL = "critical_battery_level"
        private const val SENSITIVITY_JSON_KEY = "motion_detection_duration"
    }

    /**
     * Odesílá se jako doba detekce pohybu.
     * */
    var sensitivity: Int? = null

    /**
     * Each of these overloads sets only the named field, and every other optional field stays null
     * so it is left out of the JSON.
     */
    constructor(mac: String, deviceType: HomeDeviceType, motionState: MotionState) : this(mac, deviceType, motionState, null, null, null, null, null)
    constructor(mac: String, deviceType: HomeDeviceType, color: TitanSwitchColor) : this(mac, deviceType, null, color, null, null, null, null)
    constructor(mac: String, deviceType: HomeDeviceType, battery: Int?) : this(mac, deviceType, null, null, battery, null, null, null)
    constructor(mac: String, deviceType: HomeDeviceType, chargingState: BatteryChargingState?) : this(mac, deviceType, null, null, null, chargingState, null, null)
    constructor(mac: String, deviceType: HomeDeviceType, isPluggedIn: Boolean?) : this(mac, deviceType, null, null, null, null, isPluggedIn, null)

    override fun toJson(): JSONObject {
        val json = super.toJson()

        // Only MOTION and IMMOBILE produce "state", as true and false. Any other MotionState value
        // leaves the key out, the same as a null motionState.
        motionState?.let {
            when (it) {
                MotionState.MOTION -> json.put(STATE_LABEL, true)
                MotionState.IMMOBILE -> json.put(STATE_LABEL, false)
                else -> {}
            }
        }
        // Color and charging state are sent as their value property rather than the enum name.
        // Battery and critical level are passed through as raw integers with no range check.
        color?.let { json.put(COLOR_LABEL, it.value) }
        battery?.let { json.put(BATTERY_LEVEL_LABEL, it) }
        chargingState?.let { json.put(BATTERY_STATUS_LABEL, it.value) }
        isPluggedIn?.let { json.put(IS_PLUGGED_IN_LABEL, it) }
        criticalLevel?.let { json.put(CRITICAL_BATTERY_LEVEL_LABEL, it) }
        sensitivity?.let { json.put(SENSITIVITY_JSON_KEY, it) }

        return json
    }
}
