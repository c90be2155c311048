/*
 * Action holding a phone number, shared by call and SMS actions through the type passed in. It
 * adds the number to the base JSON and to the equality check.
 */
package com.privifen.tvboxhub.core.automation

import org.json.JSONObject

class CallSMSAutomationAction : AutomationAction {
    companion object {
        const val PHONE_NUMBER_JSON_KEY = "phone_number"
    }

    var phoneNumber: String? = null

    constructor(
        id: Long,
        bindId: Long,
        type: AutomationActionType,
        phoneNumber: String
    ): super(id, bindId, type) {

        this.phoneNumber = phoneNumber
    }

    /**
     * A missing phone_number marks the message incorrect, on top of the base type check.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if(jsonObject.has(PHONE_NUMBER_JSON_KEY)){
            this.phoneNumber = jsonObject.getString(PHONE_NUMBER_JSON_KEY)
        } else {
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()

        json.put(PHONE_NUMBER_JSON_KEY, phoneNumber)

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

        // The cast assumes any action with the same type is a CallSMSAutomationAction; any other
        // class would throw ClassCastException.
        val callSMSAction = (other as CallSMSAutomationAction)

        if(this.phoneNumber != callSMSAction.phoneNumber) {
            return false
        }

        return true
    }
}
