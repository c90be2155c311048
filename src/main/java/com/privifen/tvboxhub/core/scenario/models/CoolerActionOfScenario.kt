/*
 * Cooler action that holds either one power flag or a full set of pump, slow fan and fast fan
 * flags. Parsing runs only when the base fields were valid, and power takes precedence over the
 * three-flag state. Both serializers write whichever flags are non-null; the database form leaves
 * out the uuid and type that toJson inherits from the base.
 */
package com.privifen.tvboxhub.core.scenario.models

import org.json.JSONObject

class CoolerActionOfScenario : BasicDeviceActionOfScenario {

    var power: Boolean? = null
    var pump: Boolean? = null
    var slowFan: Boolean? = null
    var fastFan: Boolean? = null

    constructor(json: JSONObject) : super(json){

        // A message already missing its uuid or type keeps every cooler flag null.
        if(!isCorrectMessage)
            return

       try{
           // Example: {"mac":..., "type":..., "power":true, "pump":false} sets only power, and
           // pump stays null because the state branch is skipped.
           if(json.has(POWER_JSON_KEY))
               power = json.getBoolean(POWER_JSON_KEY)
           else   if(json.has(PUMP_JSON_KEY) && json.has(SLOW_FAN_JSON_KEY) && json.has(FAST_FAN_JSON_KEY)) {
               pump = json.getBoolean(PUMP_JSON_KEY)
               slowFan = json.getBoolean(SLOW_FAN_JSON_KEY)
               fastFan = json.getBoolean(FAST_FAN_JSON_KEY)
           } else isCorrectMessage = false
       }catch (e : Exception){
           e.printStackTrace()
           isCorrectMessage = false
       }
    }

    /**
     * True when the action switches power rather than setting the pump and fan state.
     */
    fun hasCoolerPower(
    ) = power != null


    /**
     * True only when all three state flags were parsed, which the constructor does together or not
     * at all.
     */
    fun hasCoolerState(
    ) = (pump != null && slowFan != null && fastFan != null)


    override fun toJson():JSONObject{
        val obj= super.toJson()
        obj.apply {
            try{
                power?.let { put(POWER_JSON_KEY, it) }
                pump?.let { put(PUMP_JSON_KEY, it) }
                slowFan?.let { put(SLOW_FAN_JSON_KEY, it) }
                fastFan?.let { put(FAST_FAN_JSON_KEY, it) }
            }
            catch (e :Exception){
                e.printStackTrace()
            }
        }
        return obj
    }

    /**
     * Unlike toJson, it starts from an empty object, so the device uuid and type are not stored.
     */
    override fun toDatabaseJson(): JSONObject {
        val obj= JSONObject()
        obj.apply {
            try{
                power?.let { put(POWER_JSON_KEY, it) }
                pump?.let { put(PUMP_JSON_KEY, it) }
                slowFan?.let { put(SLOW_FAN_JSON_KEY, it) }
                fastFan?.let { put(FAST_FAN_JSON_KEY, it) }
            }
            catch (e :Exception){
                e.printStackTrace()
            }
        }
        return obj
    }

    companion object{

        private const val POWER_JSON_KEY = "power"
        private const val PUMP_JSON_KEY = "pump"
        private const val SLOW_FAN_JSON_KEY = "slow_fan"
        private const val FAST_FAN_JSON_KEY = "fast_fan"
    }
}
