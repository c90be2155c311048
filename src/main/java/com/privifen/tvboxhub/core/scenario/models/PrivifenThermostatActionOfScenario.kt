/*
 * Models a thermostat scenario step that is built either directly from values or from JSON, and
 * writes it back under the same keys. The JSON path requires is_on, and only when that is true
 * does it also require mode, fan, set point and turbo, rounding the set point to half degrees. An
 * off action keeps those fields unset. Both writers share the key constants, and toDatabaseJson
 * differs from toJson only by leaving out the base fields.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode

import org.json.JSONObject

class PrivifenThermostatActionOfScenario : BasicDeviceActionOfScenario {

    companion object {
        private const val IS_ON_JSON_KEY = "is_on"
        private const val MODE_JSON_KEY = "mode_setting"
        private const val FAN_SPEED_JSON_KEY = "fan_setting"
        private const val SET_POINT_JSON_KEY = "set_point"
        private const val TURBO_JSON_KEY = "turbo_setting"
    }

    var isOn: Boolean? = null
    var mode: Mode? = null
    var fan: FanSetting? = null
    /**
     * Non-null with a false default, so both writers always emit a turbo key, even for an off
     * action.
     */
    var isTurbo: Boolean = false
    var setpoint: Double? = null

    constructor(
        isOn: Boolean,
        modeSetting: Mode?,
        fanSetting: FanSetting?,
        setpoint: Double?,
        isTurbo: Boolean?,
        id: Long,
        uuid: String,
        type: HomeDeviceType
    ) : super(id, uuid, type) {
        this.isOn = isOn
        this.mode = modeSetting
        this.fan = fanSetting
        this.setpoint = setpoint
        // A null turbo argument keeps the false default instead of overwriting it.
        isTurbo?.let { this.isTurbo = it }
    }

    constructor(json: JSONObject) : super(json) {
        // Missing keys clear isCorrectMessage but parsing goes on, so one absent key does not stop
        // later keys from being read into the fields.
        if (isCorrectMessage) {
            try {
                if (json.has(IS_ON_JSON_KEY)) {
                    isOn = json.getBoolean(IS_ON_JSON_KEY)
                } else {
                    isCorrectMessage = false
                }
                // An off action stops here, leaving mode, fan and set point null and turbo false,
                // and it is still valid.
                if (isOn != null && isOn!!) {
                    if (json.has(MODE_JSON_KEY)) {
                        mode = Mode.fromValue(json.getInt(MODE_JSON_KEY))
                    } else {
                        isCorrectMessage = false
                    }
                    if (json.has(FAN_SPEED_JSON_KEY)) {
                        fan = FanSetting.fromValue(json.getInt(FAN_SPEED_JSON_KEY))
                    } else {
                        isCorrectMessage = false
                    }
                    if (json.has(SET_POINT_JSON_KEY)) {
                        setpoint = json.getDouble(SET_POINT_JSON_KEY)
                        // Snap the set point to a half-degree step
                        setpoint?.let {
                            // Uses the distance above the truncated integer: 22.3 gives 22.5,
                            // 22.75 gives 22.5, 22.8 gives 23.0 and 22.2 gives 22.0. Since toInt
                            // truncates toward zero, -1.3 has a fraction of -0.3 and becomes -1.0.
                            if (it - it.toInt() > 0.25 && it - it.toInt() <= 0.75) {
                                setpoint = it.toInt() + 0.50
                            } else if (it - it.toInt() > 0.75) {
                                setpoint = it.toInt() + 1.00
                            } else {
                                setpoint = it.toInt().toDouble()
                            }
                        }
                    } else {
                        isCorrectMessage = false
                    }
                    if (json.has(TURBO_JSON_KEY)) {
                        isTurbo = json.getBoolean(TURBO_JSON_KEY)
                    } else {
                        isCorrectMessage = false
                    }
                }
            } catch (e: Exception) {
                isCorrectMessage = false
                e.printStackTrace()
            }
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        try {
            isOn?.let { json.put(IS_ON_JSON_KEY, isOn) }
            mode?.let { json.put(MODE_JSON_KEY, it.value) }
            fan?.let { json.put(FAN_SPEED_JSON_KEY, it.value) }
            setpoint?.let { json.put(SET_POINT_JSON_KEY, it) }
            json.put(TURBO_JSON_KEY, isTurbo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    override fun toDatabaseJson(): JSONObject {
        val json = JSONObject()
        try {
            isOn?.let { json.put(IS_ON_JSON_KEY, isOn) }
            mode?.let { json.put(MODE_JSON_KEY, it.value) }
            fan?.let { json.put(FAN_SPEED_JSON_KEY, it.value) }
            setpoint?.let { json.put(SET_POINT_JSON_KEY, it) }
            json.put(TURBO_JSON_KEY, isTurbo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
