/*
 * Models an automation action that sets a smart plug to a state. It is built either from stored
 * JSON or from a device MAC plus a state object, and toJson writes it back under the same
 * device_state/state keys that the JSON constructor reads. Both constructors clear
 * isCorrectMessage instead of throwing when the state is absent.
 */
package com.privifen.tvboxhub.core.automation.plug

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

/**
 * Action для Plug девайсов (умные розетки).
 */
class PlugAutomationAction : DeviceAutomationAction {

    /**
     * Null until a constructor finds the state key; a number that is present but unrecognised
     * still yields UNKNOWN, not null.
     */
    var plugEvent: PlugAutomationEventType? = null

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_STATE_JSON_KEY)) {
            val deviceEvents = jsonObject.getJSONObject(DEVICE_STATE_JSON_KEY)

            if (deviceEvents.has(STATE_JSON_KEY)) {
                plugEvent = PlugAutomationEventType.fromValue(deviceEvents.getInt(STATE_JSON_KEY))
            } else {
                isCorrectMessage = false
            }
        } else {
            isCorrectMessage = false
        }
    }

    constructor(id: Long, bindId: Long, deviceMac: String, deviceEvents: JSONObject) :
            super(id, bindId, deviceMac, HomeDeviceType.PLUG) {
        if (deviceEvents.has(STATE_JSON_KEY)) {
            // The deviceEvents object is read directly here, with no device_state wrapper to
            // unwrap as in the JSON constructor.
            plugEvent = PlugAutomationEventType.fromValue(deviceEvents[STATE_JSON_KEY] as Int)
        } else {
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val jsonObject = super.toJson()
        val deviceEvents = JSONObject()
        // A null plugEvent puts a null value, which org.json treats as removing the key, so the
        // state object is then written empty.
        deviceEvents.put(STATE_JSON_KEY, plugEvent?.value)
        jsonObject.put(DEVICE_STATE_JSON_KEY, deviceEvents)

        return jsonObject
    }

    override fun equal(other: AutomationAction): Boolean {
        if (!super.equal(other)) {
            return false
        }
        // Checked before the cast below, so an action of another type returns false instead of
        // reaching the cast.
        if (type != other.type) {
            return false
        }

        return plugEvent == (other as PlugAutomationAction).plugEvent
    }

    companion object {
        const val DEVICE_STATE_JSON_KEY = "device_state"
        const val STATE_JSON_KEY = "state"
    }
}
