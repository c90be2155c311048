/*
 * Action that refers to another scenario by id and is built only from JSON. It adds scenario_id to
 * the base parsing, output and equality.
 */
package com.privifen.tvboxhub.core.automation

import org.json.JSONObject

class ScenarioAutomationAction : AutomationAction {
    var scenarioId: Long? = null

    /**
     * A missing scenario_id marks the message incorrect; the base constructor has already read id
     * and type.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if(jsonObject.has(SCENARIO_ID_JSON_KEY)){
            this.scenarioId = jsonObject.getLong(SCENARIO_ID_JSON_KEY)
        } else {
            isCorrectMessage = false
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()

        json.put(SCENARIO_ID_JSON_KEY, scenarioId)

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

        // The cast expects any action of matching type to be a ScenarioAutomationAction.
        val scenarioAction = (other as ScenarioAutomationAction)

        if(this.scenarioId != scenarioAction.scenarioId) {
            return false
        }

        return true
    }

    companion object {
        private const val SCENARIO_ID_JSON_KEY = "scenario_id"
    }
}
