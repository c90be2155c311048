/*
 * Builds a door sensor notification that carries the door's open state and its battery details.
 * All of these are passed to the constructor as nullable values and are emitted only when
 * non-null. The base JSON comes first, and toJson then maps each present field to its key.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState

import org.json.JSONObject

class DoorChangeStateNotification(mac: String, var doorState: DoorState?, var battery: Int?, var chargingState: BatteryChargingState?, var isPluggedIn: Boolean?, var criticalLevel: Int?) : BasicChangeStateNotification(mac, HomeDeviceType.DOOR) {
    override fun toJson(): JSONObject {
        val json = super.toJson()
        doorState?.let {
            // OPEN maps to state true and CLOSE to false. Any other DoorState leaves the state key
            // out rather than sending a guessed value.
            when(it) {

                DoorState.OPEN -> { json.put(STATE_LABEL, true) }
                DoorState.CLOSE -> {json.put(STATE_LABEL, false) }

                else -> {}
            }
        }
        battery?.let { json.put(BATTERY_LEVEL_LABEL, it) }
        chargingState?.let { json.put(BATTERY_STATUS_LABEL, it.value) }
        // isPluggedIn goes out under the power_enabled key, and chargingState is written as its
        // value.
        isPluggedIn?.let { json.put(IS_PLUGGED_IN_LABEL, it) }
        criticalLevel?.let { json.put(CRITICAL_BATTERY_LEVEL_LABEL, it) }

        return json
    }

    companion object {
        private const val STATE_LABEL = "state"
        private const val BATTERY_LEVEL_LABEL = "battery_level"
        private const val BATTERY_STATUS_LABEL = "battery_status"
        private const val IS_PLUGGED_IN_LABEL = "power_enabled"
        private const val CRITICAL_BATTERY_LEVEL_LABEL = "critical_battery_level"
    }
}
