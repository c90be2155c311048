/*
 * Describes the door sensor events an automation condition can match: open or close state, a
 * critical battery flag, and plug in or out. Both constructors fill the same three nullable
 * fields. One reads them from a bare events object, the other from a stored object whose
 * "device_events" holds them. toJson writes only the non-null fields back into that nested object,
 * and equal requires all three fields to match exactly, with null counted as a value.
 */
package com.privifen.tvboxhub.core.automation.doorSensor

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class DoorSensorAutomationCondition : DeviceAutomationCondition {
    var doorSensorEvent: DoorSensorAutomationEventType? = null

    /**
     * Null when critical_battery was absent, otherwise true for any positive stored value.
     */
    var criticalBatteryLevel: Boolean? = null

    var pluggedState: PluggedInOutEvent? = null


    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
        const val STATE_JSON_KEY = "state"
        const val POWER_ENABLED_JSON_KEY = "power_enable"
        const val CRITICAL_BATTERY_LEVEL_JSON_KEY = "critical_battery"
    }

    constructor(
        id: Long,
        bindId: Long,
        deviceMac: String,
        deviceEvents: JSONObject
    ) : super(
        id,
        bindId,
        deviceMac,
        HomeDeviceType.DOOR
    ) {
        // Starts false and becomes true as soon as any one of the three keys is present, so a
        // payload with only critical_battery is still accepted.
        isCorrectMessage = false
        deviceEvents.let {
            if (it.has(STATE_JSON_KEY)) {
                // The value is read with getInt, so a Long, Double or numeric String is coerced
                // to an Int.
                doorSensorEvent = it.getInt(STATE_JSON_KEY).let { event ->
                    DoorSensorAutomationEventType.fromValue(event)
                }
                isCorrectMessage = true
            }
            if (it.has(CRITICAL_BATTERY_LEVEL_JSON_KEY)) {
                // Any positive number counts as critical: 3 gives true, while 0 or -1 give false,
                // and toJson later writes true back as 1.
                criticalBatteryLevel = it.getInt(CRITICAL_BATTERY_LEVEL_JSON_KEY) > 0
                isCorrectMessage = true
            }
            if (it.has(POWER_ENABLED_JSON_KEY)) {
                pluggedState = it.getInt(POWER_ENABLED_JSON_KEY).let { state ->
                    PluggedInOutEvent.fromValue(state)
                }
                isCorrectMessage = true
            }
        }
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        // Unlike the door bell classes, the flag is reset before device_events is checked, so a
        // stored object without that key always ends with isCorrectMessage false, whatever the
        // base class set.
        isCorrectMessage = false
        jsonObject.let {
            if (it.has(DEVICE_EVENTS_JSON_KEY)) {
                it.getJSONObject(DEVICE_EVENTS_JSON_KEY).let { deviceEvents ->
                    if (deviceEvents.has(STATE_JSON_KEY)) {
                        doorSensorEvent =
                            deviceEvents.getInt(STATE_JSON_KEY)
                                .let { state -> DoorSensorAutomationEventType.fromValue(state) }
                        isCorrectMessage = true
                    }
                    if (deviceEvents.has(CRITICAL_BATTERY_LEVEL_JSON_KEY)) {
                        criticalBatteryLevel = deviceEvents.getInt(CRITICAL_BATTERY_LEVEL_JSON_KEY) > 0
                        isCorrectMessage = true
                    }
                    if (deviceEvents.has(POWER_ENABLED_JSON_KEY)) {
                        pluggedState =
                            deviceEvents.getInt(POWER_ENABLED_JSON_KEY)
                                .let { state -> PluggedInOutEvent.fromValue(state) }
                        isCorrectMessage = true
                    }
                }
            }
        }
    }

    override fun toJson(): JSONObject {
        return super.toJson().apply {
            JSONObject().apply {
                doorSensorEvent?.let {
                    put(STATE_JSON_KEY, it.value)
                }
                pluggedState?.let {
                    put(POWER_ENABLED_JSON_KEY, it.value)
                }
                criticalBatteryLevel?.let {
                    // The Boolean is written as 1 or 0, which the stored-form constructor reads
                    // back to the same value through its greater-than-zero test.
                    put(CRITICAL_BATTERY_LEVEL_JSON_KEY, it.toInt())
                }
            }.let {
                put(DEVICE_EVENTS_JSON_KEY, it)
            }
        }
    }

    override fun equal(other: AutomationCondition): Boolean {
        if (!super.equal(other))
            return false
        if (doorSensorEvent != (other as DoorSensorAutomationCondition).doorSensorEvent)
            return false

        // Comparisons use enum and Boolean equality, so null matches only null.
        if (pluggedState != other.pluggedState)
            return false

        if (criticalBatteryLevel != other.criticalBatteryLevel)
            return false

        return true
    }
}
