/*
 * Holds a condition for a combined curtain and two-lamp device, and it is built only from a
 * serialized JSON condition. It reads optional "lamp1", "lamp2" and "curtain" states from
 * "device_events", writes the non-null ones back under the same key, and compares them in equal
 * after the parent's comparison.
 */
package com.privifen.tvboxhub.core.automation.curtainLamp

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationEventType
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType
import org.json.JSONObject

class CurtainLampAutomationCondition : DeviceAutomationCondition {
    var pole1: LampAutomationEventType? = null
    var pole2: LampAutomationEventType? = null
    var curtain: CurtainAutomationEventType? = null

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        // Without "device_events", isCorrectMessage is left as super set it. With it, isCorrectMessage
        // becomes true only if one of the three keys is present.
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            // getJSONObject and the getInt calls below throw JSONException when a value has the
            // wrong shape, so a malformed message fails construction instead of being marked
            // incorrect.
            val stateJson = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            isCorrectMessage = false
            if (stateJson.has("lamp1")) {
                pole1 = LampAutomationEventType.fromValue(stateJson.getInt("lamp1"))
                isCorrectMessage = true
            }
            if (stateJson.has("lamp2")) {
                pole2 = LampAutomationEventType.fromValue(stateJson.getInt("lamp2"))
                isCorrectMessage = true
            }
            if (stateJson.has("curtain")) {
                curtain = CurtainAutomationEventType.fromValue(stateJson.getInt("curtain"))
                isCorrectMessage = true
            }
        }
    }

    override fun toJson(): JSONObject {
        val json: JSONObject = super.toJson()
        val stateJson = JSONObject()
        // An all-null condition still writes an empty "device_events" object, which reads back as
        // incorrect.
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

    override fun equal(other: AutomationCondition): Boolean {
        if (!super.equal(other))
            return false

        // The cast throws ClassCastException if other is not a CurtainLampAutomationCondition.
        other as CurtainLampAutomationCondition

        if (this.curtain != other.curtain)
            return false
        if (this.pole1 != other.pole1)
            return false
        if (this.pole2 != other.pole2)
            return false
        return true
    }

    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
    }
}
