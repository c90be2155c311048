/*
 * Holds an automation condition that fires on a time string, read from an optional "time" entry in
 * JSON and written back by toJson. Two conditions match only when the base fields and that string
 * both match.
 */
package com.privifen.tvboxhub.core.automation

import org.json.JSONObject

class TimeAutomationCondition : AutomationCondition {
    companion object {
        const val TIME_JSON_KEY = "time"
    }

    var time: String? = null

    constructor(id: Long, bindId: Long, type: AutomationConditionType, parameters: String)
            : super(id, bindId, type) {
        val jsonData = JSONObject(parameters)
        if (jsonData.has(TIME_JSON_KEY)) {
            time = jsonData.getString(TIME_JSON_KEY)
        }
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(TIME_JSON_KEY)) {
            time = jsonObject.getString(TIME_JSON_KEY)
        }
    }

    override fun toJson(): JSONObject {
        val jsonData = super.toJson()
        // With org.json, putting a null value removes the key, so a condition with no time gives
        // JSON with no "time" entry.
        jsonData.put(TIME_JSON_KEY, time)
        return jsonData
    }

    override fun equal(other: AutomationCondition): Boolean {
        var result = super.equal(other)
        if (!result) return result

        // Conditions of any other type return false here, before the cast below is reached.
        if (other.type != AutomationConditionType.TIME) return false
        val timeCondition = other as TimeAutomationCondition

        if (time != timeCondition.time) return false
        return true
    }

}
