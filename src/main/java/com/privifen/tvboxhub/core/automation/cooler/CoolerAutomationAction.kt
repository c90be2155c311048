/*
 * Models an evaporative cooler action that either sets power or sets the pump and fan speed. Both
 * constructors apply the same rule. A "power" key wins. Otherwise all three of "pump", "slow_fan"
 * and "fast_fan" must be present, or else isCorrectMessage is set false. toJson writes the same
 * keys, wrapped under "device_state", which is the shape the JSONObject constructor reads back.
 */
package com.privifen.tvboxhub.core.automation.cooler

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class CoolerAutomationAction : DeviceAutomationAction {
    companion object {
        const val POWER_JSON_KEY = "power"
        const val PUMP_JSON_KEY = "pump"
        const val SLOW_FAN_JSON_KEY = "slow_fan"
        const val FAST_FAN_JSON_KEY = "fast_fan"
        /**
         * This is the wrapper key for stored JSON. Raw device events passed to the first
         * constructor come without it.
         */
        const val DEVICE_EVENTS_JSON_KEY = "device_state"
    }

    /**
     * When power is set, pump and fan stay null. When the pump/fan branch is taken, power stays
     * null.
     */
    var power: Boolean? = null
    var fan: CoolerFanAutomationEventType? = null
    var pump: Boolean? = null

    constructor(id: Long,
                automationId: Long,
                deviceMac: String,
                deviceEvents: JSONObject)
            : super(id, automationId, deviceMac, HomeDeviceType.EVAPORATE_COOLER) {
        if (deviceEvents.has(POWER_JSON_KEY)) {
            power = deviceEvents.getBoolean(POWER_JSON_KEY)
        } else if (deviceEvents.has(PUMP_JSON_KEY) && deviceEvents.has(SLOW_FAN_JSON_KEY)
            && deviceEvents.has(FAST_FAN_JSON_KEY)) {
            pump = deviceEvents.getBoolean(PUMP_JSON_KEY)
            // Fast is tested first, so slow_fan=true with fast_fan=true gives FAST. Both false
            // gives OFF.
            fan = if (deviceEvents.getBoolean(FAST_FAN_JSON_KEY)) {
                CoolerFanAutomationEventType.FAST
            } else if (deviceEvents.getBoolean(SLOW_FAN_JSON_KEY)) {
                CoolerFanAutomationEventType.SLOW
            } else {
                CoolerFanAutomationEventType.OFF
            }
        } else {
            // Only power alone, or all three pump/fan keys, is accepted. For example, having
            // "pump" and "slow_fan" but no "fast_fan" lands here.
            isCorrectMessage = false
        }
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceEvents = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            if (deviceEvents.has(POWER_JSON_KEY)) {
                power = deviceEvents.getBoolean(POWER_JSON_KEY)
            } else if (deviceEvents.has(PUMP_JSON_KEY) && deviceEvents.has(SLOW_FAN_JSON_KEY)
                && deviceEvents.has(FAST_FAN_JSON_KEY)) {
                pump = deviceEvents.getBoolean(PUMP_JSON_KEY)
                fan = if (deviceEvents.getBoolean(FAST_FAN_JSON_KEY)) {
                    CoolerFanAutomationEventType.FAST
                } else if (deviceEvents.getBoolean(SLOW_FAN_JSON_KEY)) {
                    CoolerFanAutomationEventType.SLOW
                } else {
                    CoolerFanAutomationEventType.OFF
                }
            } else {
                isCorrectMessage = false
            }
        } else {
            // Stored JSON without the "device_state" object is flagged the same way as an
            // incomplete events object.
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val jsonData = super.toJson()
        val deviceEvents = JSONObject()
        // put returns the object itself, never null, so the run block runs only when power is
        // null. A power action therefore serialises as power alone.
        power?.let {
            deviceEvents.put(POWER_JSON_KEY, it)
        } ?: run {
            pump?.let {
                deviceEvents.put(PUMP_JSON_KEY, it)
            }

            // Each fan state becomes the slow/fast boolean pair that the constructors decode.
            // UNKNOWN and TOGGLE write neither key.
            fan?.let {
                when (it) {
                    CoolerFanAutomationEventType.SLOW -> {
                        deviceEvents.put(SLOW_FAN_JSON_KEY, true)
                        deviceEvents.put(FAST_FAN_JSON_KEY, false)
                    }
                    CoolerFanAutomationEventType.FAST -> {
                        deviceEvents.put(SLOW_FAN_JSON_KEY, false)
                        deviceEvents.put(FAST_FAN_JSON_KEY, true)
                    }
                    CoolerFanAutomationEventType.OFF -> {
                        deviceEvents.put(SLOW_FAN_JSON_KEY, false)
                        deviceEvents.put(FAST_FAN_JSON_KEY, false)
                    }
                    else -> {}
                }
            }
        }
        jsonData.put(DEVICE_EVENTS_JSON_KEY, deviceEvents)
        return jsonData
    }

    override fun equal(other: AutomationAction): Boolean {
        var result = super.equal(other)
        if (!result) return result

        // Actions of a different type return false before the cast.
        if (type != other.type) return false
        val action = other as CoolerAutomationAction

        // Power actions compare by power only; pump/fan actions by pump and fan
        return power == action.power && fan == action.fan && pump == action.pump
    }

    /**
     * A null fan, as in a power-only action, counts as not slow. The same holds for isFastFan.
     */
    fun isSlowFan(): Boolean {
        return fan?.let { it == CoolerFanAutomationEventType.SLOW } ?: run { false }
    }

    fun isFastFan(): Boolean {
        return fan?.let { it == CoolerFanAutomationEventType.FAST } ?: run { false }
    }
}
