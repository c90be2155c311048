/*
 * Builds the JSON change-state notification for an evaporative cooler, with device type
 * EVAPORATE_COOLER. Callers construct it with a MAC, assign whichever state properties changed,
 * and then call toJson. toJson starts from the base notification's JSON and adds one key for each
 * property that is non-null, so unset properties are absent from the message.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState

import org.json.JSONObject

class EvaporateCoolerChangeStateNotification (mac: String) : BasicChangeStateNotification(mac, HomeDeviceType.EVAPORATE_COOLER) {
    /**
     * Each property defaults to null, meaning it is not reported; power and ledColor are sent as
     * their value property rather than as the enum itself.
     */
    var power: PowerState? = null
    var pump: Boolean? = null
    var slowFan: Boolean? = null
    var fastFan: Boolean? = null
    var ledColor: TitanSwitchColor? = null
    var pumpOnlyDuration: Int? = null
    var keepFastMode: Boolean? = null
    var startWithFastMode: Boolean? = null
    var startFastDuration: Int? = null

    override fun toJson(): JSONObject {
        val json = super.toJson()

        power?.let {
            json.put(POWER_KEY, it.value)
        }

        // Booleans and integers are put unchanged, so false and 0 are still sent and only null is
        // skipped.
        pump?.let {
            json.put(PUMP_KEY, it)
        }

        slowFan?.let {
            json.put(SLOW_FAN_KEY, it)
        }

        fastFan?.let {
            json.put(FAST_FAN_KEY, it)
        }

        ledColor?.let {
            json.put(COLOR_KEY, it.value)
        }

        pumpOnlyDuration?.let {
            json.put(PUMP_ONLY_DURATION_KEY, it)
        }

        keepFastMode?.let {
            json.put(KEEP_FAST_MODE_KEY, it)
        }

        startWithFastMode?.let {
            json.put(START_WITH_FAST_MODE_KEY, it)
        }

        // startFastDuration goes out under fast_mode_duration, so the JSON key does not match the
        // property name.
        startFastDuration?.let {
            json.put(FAST_MODE_DURATION_KEY, it)
        }

        return json
    }

    companion object {
        private const val POWER_KEY = "power"
        private const val PUMP_KEY = "pump"
        private const val SLOW_FAN_KEY = "slow_fan"
        private const val FAST_FAN_KEY = "fast_fan"
        private const val COLOR_KEY = "color"
        private const val PUMP_ONLY_DURATION_KEY = "pump_only_duration"
        private const val KEEP_FAST_MODE_KEY = "keep_fast_mode"
        private const val START_WITH_FAST_MODE_KEY = "start_with_fast_mode"
        private const val FAST_MODE_DURATION_KEY = "fast_mode_duration"
    }
}
