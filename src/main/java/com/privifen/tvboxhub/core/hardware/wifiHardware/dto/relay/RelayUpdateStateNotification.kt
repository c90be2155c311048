/*
 * Reads an incoming relay notification from the base class's params text into optional per-pole
 * states, a keep-after-reboot flag and flags for which items changed. The init block reads
 * "final_state" first and then "changed_items".
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.relay

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification
import org.json.JSONArray
import org.json.JSONObject

class RelayUpdateStateNotification(message : String) : JsonRpcNotification(message) {
    private val CHANGED_ITEM_JSON_KEY = "changed_items"

    private val FIRST_POLE_JSON_KEY = "c1"
    private val SECOND_POLE_JSON_KEY = "c2"
    private val THIRD_POLE_JSON_KEY = "c3"
    private val FOURTH_POLE_JSON_KEY = "c4"

    private val FINAL_STATE_JSON_KEY = "final_state"
    private val KEEP_STATE_AFTER_REBOOT_JSON_KEY = "keep_on_after_reboot"


    /**
     * Stays null when the matching key is absent from final_state. ch1..ch4 correspond to c1..c4.
     */
    var ch1: PoleSwitchState? = null
    var ch2: PoleSwitchState? = null
    var ch3: PoleSwitchState? = null
    var ch4: PoleSwitchState? = null
    var keepStateAfterBoot: Boolean? = null

    var keepStateAfterBootChanged: Boolean? = null
    /**
     * Slots 0 to 3 stand for c1 to c4. A slot becomes true only when that pole's name appears in
     * changed_items.
     */
    var changedItems :BooleanArray = BooleanArray(4){_->false}


    init {
        try {
            // Every parse below runs inside the try. A malformed value stops parsing part way, and
            // fields that were already set keep their values.
            val paramsJO = JSONObject(this.params)
            if(paramsJO.has(FINAL_STATE_JSON_KEY)){
                val finalStateJO = paramsJO.getJSONObject(FINAL_STATE_JSON_KEY)
                if(finalStateJO.has(FIRST_POLE_JSON_KEY)){
                    // Any positive number means ON, and zero or a negative number means OFF. For
                    // example, c1: 2 gives ON and c1: 0 gives OFF.
                    ch1 = if(finalStateJO.getInt(FIRST_POLE_JSON_KEY)>0) PoleSwitchState.ON else PoleSwitchState.OFF
                }

                if(finalStateJO.has(SECOND_POLE_JSON_KEY)){
                    ch2 = if(finalStateJO.getInt(SECOND_POLE_JSON_KEY)>0) PoleSwitchState.ON else PoleSwitchState.OFF
                }

                if(finalStateJO.has(THIRD_POLE_JSON_KEY)){
                    ch3 = if(finalStateJO.getInt(THIRD_POLE_JSON_KEY)>0) PoleSwitchState.ON else PoleSwitchState.OFF
                }

                if(finalStateJO.has(FOURTH_POLE_JSON_KEY)){
                    ch4 = if(finalStateJO.getInt(FOURTH_POLE_JSON_KEY)>0) PoleSwitchState.ON else PoleSwitchState.OFF
                }

                if(finalStateJO.has(KEEP_STATE_AFTER_REBOOT_JSON_KEY)){
                    keepStateAfterBoot = finalStateJO.getBoolean(KEEP_STATE_AFTER_REBOOT_JSON_KEY)
                }
            }

            if(paramsJO.has(CHANGED_ITEM_JSON_KEY)){
                val changedItems = paramsJO.getJSONArray(CHANGED_ITEM_JSON_KEY)
                val count = changedItems.length()
                for (i in 0.. count-1) {
                    // Entries are compared by equality with the key strings, so only string
                    // entries can match. Numbers and unknown names are ignored.
                    if(changedItems.get(i) == FIRST_POLE_JSON_KEY){
                        this.changedItems[0] = true
                    } else if(changedItems.get(i) == SECOND_POLE_JSON_KEY){
                        this.changedItems[1] = true
                    } else if(changedItems.get(i) == THIRD_POLE_JSON_KEY){
                        this.changedItems[2] = true
                    } else if(changedItems.get(i) == FOURTH_POLE_JSON_KEY){
                        this.changedItems[3] = true
                    }else if(changedItems.get(i) == FOURTH_POLE_JSON_KEY){
                        this.changedItems[3] = true
                    } else if(changedItems.get(i) == KEEP_STATE_AFTER_REBOOT_JSON_KEY){
                        this.keepStateAfterBootChanged = true
                    }
                }
            }

        }catch (ex: Exception){
            // The exception is printed and swallowed, so a bad payload leaves fields at their
            // defaults instead of failing construction.
            ex.printStackTrace()
        }
    }
}
