/*
 * Parses a change-state response for the scenario switch. From result.final_state it reads button
 * colors, the result-sound setting and up to four registered actions. From result.changed_items it
 * sets a flag for each of those three items the device reports as changed. Parsing errors are not
 * caught here, so a bad message makes the constructor throw.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse
import org.json.JSONArray
import org.json.JSONObject

class ScenarioSwitchChangeStateResponse(message : String): JsonRpcResponse(message) {
    /**
     * Starts as false rather than null, so a missing result_sound reads as false.
     */
    var resultSound :Boolean? = false
    /**
     * Has exactly four slots. Entry i of registered_actions goes into slot i, so more than four
     * entries would throw an index error.
     */
    var registeredActions : Array<Int?> = arrayOfNulls(4)
    var colors : List<TitanSwitchColor>? = null


    /**
     * These become true only when the matching key name appears in changed_items.
     */
    var colorsChanged : Boolean = false
    var resultSoundChagned : Boolean = false
    var registeredActionsChanged : Boolean = false


    companion object {
        const val BUTTONS_COLOR_KEY = "buttons_color"
        const val RESULT_SOUND_KEY = "result_sound"
        const val REGISTERED_ACTIONS_KEY = "registered_actions"

        private const val CHANGED_ITEM_JSON_KEY = "changed_items"
        private const val FINAL_STATE_JSON_KEY = "final_state"
    }

    init {
        val messageJO = JSONObject(message)
        if(messageJO.has("result")){
            val result = messageJO.getJSONObject("result")
            if(result.has(FINAL_STATE_JSON_KEY)){
                val finalState = result.getJSONObject(FINAL_STATE_JSON_KEY)
                if(finalState.has(BUTTONS_COLOR_KEY)){
                    // Every color entry must be an Int for the cast to succeed. Each one is
                    // converted with TitanSwitchColor.fromValue.
                    this.colors = finalState.getJSONArray(BUTTONS_COLOR_KEY).let { jsonToList(it) }.map { TitanSwitchColor.fromValue(it as Int) }
                }
                if(finalState.has(RESULT_SOUND_KEY)){
                    this.resultSound = finalState.getBoolean(RESULT_SOUND_KEY)
                }
                if(finalState.has(REGISTERED_ACTIONS_KEY)){
                    val jsonLength = finalState.getJSONArray(REGISTERED_ACTIONS_KEY).length()
                    for(i in 0 until jsonLength){
                        // JSON null entries are read back as the string "null"
                        if(!finalState.getJSONArray(REGISTERED_ACTIONS_KEY).getString(i).equals("null")){
                            // Worked example: the array [5, null, 7] yields the slots [5, null, 7,
                            // null]. The last slot keeps its initial null.
                            this.registeredActions[i] = finalState.getJSONArray(REGISTERED_ACTIONS_KEY).getInt(i)
                        }
                        else{
                            this.registeredActions[i] = null
                        }
                    }
                }
            }

            if(result.has(CHANGED_ITEM_JSON_KEY)){
                val changedItems = result.getJSONArray(CHANGED_ITEM_JSON_KEY)
                for (i in 0 until changedItems.length()){
                    val changedItem = changedItems[i]
                    // The three checks are independent of each other, and unrecognised names are
                    // ignored.
                    if(changedItem.equals(BUTTONS_COLOR_KEY)){
                        this.colorsChanged = true
                    }
                    if(changedItem.equals(RESULT_SOUND_KEY)){
                        this.resultSoundChagned= true
                    }
                    if(changedItem.equals(REGISTERED_ACTIONS_KEY)){
                        this.registeredActionsChanged = true
                    }
                }
            }
        }

    }


    /**
     * Copies the array's entries, in order and unconverted, into a new list sized to the array's
     * length.
     */
    fun jsonToList(array: JSONArray): List<Any> {
        val resLength = array.length()
        val newAns: MutableList<Any> = ArrayList(resLength)
        for (i in 0 until resLength) {
            newAns.add(array.get(i))
        }
        return newAns
    }

}
