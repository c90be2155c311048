/*
 * Base model of an automation condition, parsed from or written to JSON and compared by type.
 * isCorrectMessage marks input that lacked a condition type.
 */
package com.privifen.tvboxhub.core.automation

import org.json.JSONObject

open class AutomationCondition {
    companion object {
        const val CONDITION_ID_JSON_KEY = "id"
        const val CONDITION_TYPE_JSON_KEY = "condition_type"
    }

    var id : Long? = null
    var automationId: Long? = null
    var type : AutomationConditionType? = null
    var isCorrectMessage: Boolean

    /**
     * Unlike the action constructor, an UNKNOWN type does not clear isCorrectMessage.
     */
    constructor(id: Long, bindId: Long, type: AutomationConditionType) {
        isCorrectMessage = true

        this.id = id
        this.automationId = bindId
        this.type = type
    }

    constructor(
        jsonObject: JSONObject
    ) {
        isCorrectMessage = true

        if(jsonObject.has(CONDITION_ID_JSON_KEY)) {
            this.id = jsonObject.getLong(CONDITION_ID_JSON_KEY)
        }

        if(jsonObject.has(CONDITION_TYPE_JSON_KEY)) {
            this.type = AutomationConditionType.fromValue(jsonObject.getInt(CONDITION_TYPE_JSON_KEY))
        } else {
            isCorrectMessage = false
        }
    }

    /**
     * The id is written only when set; the type is put as-is, and org.json drops a key whose value
     * is null.
     */
    open fun toJson(): JSONObject {
        val obj = JSONObject()

        id?.let {
            obj.put(CONDITION_ID_JSON_KEY, it)
        }

        obj.put(CONDITION_TYPE_JSON_KEY, type?.value)

        return obj
    }

    /**
     * Compares types only; ids are ignored.
     */
    open fun equal(other: AutomationCondition): Boolean {
        return this.type == other.type
    }
}
