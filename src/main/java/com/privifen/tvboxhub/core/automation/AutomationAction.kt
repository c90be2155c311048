/*
 * Base model of an automation action, built from explicit values or parsed from JSON, written back
 * by toJson and compared by equal. Subclasses extend all three with their own fields, and
 * isCorrectMessage flags unusable input.
 */
package com.privifen.tvboxhub.core.automation

import org.json.JSONObject

open class AutomationAction {
    var id : Long? = null
    var automationId: Long? = null
    var type : AutomationActionType? = null
    var isCorrectMessage: Boolean

    constructor(id: Long, bindId: Long, type: AutomationActionType) {
        isCorrectMessage = true
        this.id = id
        this.automationId = bindId
        this.type = type

        if(this.type == AutomationActionType.UNKNOWN){
            isCorrectMessage = false
        }
    }

    /**
     * A missing action_type leaves type null and marks the message incorrect; an unlisted number
     * maps to UNKNOWN but keeps it correct here.
     */
    constructor(jsonObject: JSONObject) {
        isCorrectMessage = true
        if(jsonObject.has(ID_JSON_KEY)){
            this.id = jsonObject.getLong(ID_JSON_KEY)
        }
        if(jsonObject.has(ACTION_TYPE_JSON_KEY)){
            this.type = AutomationActionType.fromValue(jsonObject.getInt(ACTION_TYPE_JSON_KEY))
        } else {
            isCorrectMessage = false
        }
    }

    /**
     * Writes only the type; id and automationId are omitted.
     */
    open fun toJson() = JSONObject().apply {
        put(ACTION_TYPE_JSON_KEY, type?.value)
    }

    open fun equal(other: AutomationAction): Boolean {
        val isFullyEqual: Boolean
        isFullyEqual = this.type == other.type

        return isFullyEqual
    }

    companion object {
        const val ID_JSON_KEY = "id"
        const val ACTION_TYPE_JSON_KEY = "action_type"
    }
}
