/*
 * Action carrying an email address, with the type passed in by the caller. It adds the address to
 * the base JSON parsing, output and equality.
 */
package com.privifen.tvboxhub.core.automation

import org.json.JSONObject

class EmailAutomationAction : AutomationAction {
    companion object {
        const val EMAIL_JSON_KEY = "email"
    }

    var email: String? = null

    constructor(
        id: Long,
        bindId: Long,
        type: AutomationActionType,
        email: String
    ): super(id, bindId, type) {

        this.email = email
    }

    /**
     * A missing email key marks the message incorrect.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if(jsonObject.has(EMAIL_JSON_KEY)){
            this.email = jsonObject.getString(EMAIL_JSON_KEY)
        } else {
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()

        // A null email is dropped from the object by org.json.
        json.put(EMAIL_JSON_KEY, email)

        return json
    }

    override fun equal(other: AutomationAction): Boolean {
        val isFullyEqual: Boolean = super.equal(other)
        if(!isFullyEqual) {
            return isFullyEqual
        }

        if(this.type != other.type) {
            return false
        }

        // Relies on any action with a matching type being an EmailAutomationAction; otherwise the
        // cast throws ClassCastException.
        val emailAction = (other as EmailAutomationAction)

        if(this.email != emailAction.email) {
            return false
        }

        return true
    }
}
