/*
 * Holds an action for a combined curtain and two-lamp device, with optional states for the curtain
 * and for each lamp pole. Both constructors start out incorrect and become correct once any of the
 * "curtain", "lamp1" or "lamp2" keys is read. toJson writes the non-null states under
 * "device_state", and equal compares the parent fields, the type and all three states.
 */
package com.privifen.tvboxhub.core.automation.curtainLamp

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationEventType
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class CurtainLampAutomationAction : DeviceAutomationAction {
    var pole1: LampAutomationEventType? = null
    var pole2: LampAutomationEventType? = null
    var curtain: CurtainAutomationEventType? = null

    constructor(id: Long, bindId: Long, deviceMac: String, eventJson: JSONObject) :
            super(id, bindId, deviceMac, HomeDeviceType.CURTAIN_LAMP) {
        // Cleared first so that isCorrectMessage ends up true only when at least one of the three
        // keys is present; an empty object leaves it false.
        isCorrectMessage = false
        if (eventJson.has("lamp1")) {
            // getInt throws JSONException for a value it cannot read as an int, which ends
            // construction.
            pole1 = LampAutomationEventType.fromValue(eventJson.getInt("lamp1"))
            isCorrectMessage = true
        }
        if (eventJson.has("lamp2")) {
            pole2 = LampAutomationEventType.fromValue(eventJson.getInt("lamp2"))
            isCorrectMessage = true
        }
        if (eventJson.has("curtain")) {
            // The curtain key uses the curtain enum, so 1 becomes OPEN and a code such as 3
            // becomes UNKNOWN, which still marks the action correct.
            curtain = CurtainAutomationEventType.fromValue(eventJson.getInt("curtain"))
            isCorrectMessage = true
        }
    }

    /**
     * Like the other constructor, this one clears isCorrectMessage first. A "device_state"
     * object with none of the keys is incorrect.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val stateJson = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            isCorrectMessage = false
            if (stateJson.has("curtain")) {
                curtain = CurtainAutomationEventType.fromValue(stateJson.getInt("curtain"))
                isCorrectMessage = true
            }
            if (stateJson.has("lamp1")) {
                pole1 = LampAutomationEventType.fromValue(stateJson.getInt("lamp1"))
                isCorrectMessage = true
            }
            if (stateJson.has("lamp2")) {
                pole2 = LampAutomationEventType.fromValue(stateJson.getInt("lamp2"))
                isCorrectMessage = true
            }
        } else {
            // Without "device_state", all three states stay null.
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val json: JSONObject = super.toJson()
        val stateJson = JSONObject()
        // Only non-null states are written, so nulls stay null through toJson and the JSON
        // constructor; with all three null, the empty object reads back as incorrect.
        if (curtain != null) {
            stateJson.put("curtain", curtain?.value)
        }
        if (pole1 != null) {
            stateJson.put("lamp1", pole1?.value)
        }
        if (pole2 != null) {
            stateJson.put("lamp2", pole2?.value)
        }
        json.put(DEVICE_EVENTS_JSON_KEY, stateJson)

        return json
    }

    override fun equal(other: AutomationAction): Boolean {
        if (!super.equal(other))
            return false
        // Checked before the cast below, so an action of another device type returns false without
        // reaching the cast.
        if (this.type != other.type)
            return false

        other as CurtainLampAutomationAction

        if (this.curtain != other.curtain)
            return false
        if (this.pole1 != other.pole1)
            return false
        if (this.pole2 != other.pole2)
            return false
        return true
    }

    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_state"
    }
}
