/*
 * Curtain action with a state for each of two channels, both starting at IDLE. The message counts
 * as valid when the base fields parsed and at least one channel key is present. Both serializers
 * write the channel values; only toJson adds the base uuid and type.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState

import org.json.JSONObject

class CurtainActionOfScenario : BasicDeviceActionOfScenario {

    /**
     * Because of this default, a channel absent from the JSON is still written out as IDLE.
     */
    var channel1:CurtainState? = CurtainState.IDLE
    var channel2:CurtainState? = CurtainState.IDLE

    constructor(json: JSONObject) : super(json){
       if(!isCorrectMessage)
           return

            try{
                // Cleared first so that only a present channel key can mark the message valid
                // again.
                isCorrectMessage = false

                if(json.has(CHANNEL1_JSON_KEY)){
                    channel1 = CurtainState.fromInt(json.getInt(CHANNEL1_JSON_KEY))
                    isCorrectMessage = true
                }


                // Example: JSON with only channel2 is valid, and channel1 keeps IDLE.
                if(json.has(CHANNEL2_JSON_KEY)) {
                    channel2 = CurtainState.fromInt(json.getInt(CHANNEL2_JSON_KEY))
                    isCorrectMessage = true
                }

            }catch (e : Exception){
                // Any failure marks the message invalid even when channel1 was already read.
                isCorrectMessage = false
                e.printStackTrace()
            }

    }

    override fun toJson():JSONObject{
        val obj= super.toJson()
        obj.apply {
            try{
                channel1?.let {
                    put(CHANNEL1_JSON_KEY, it.value)
                }

                channel2?.let {
                    put(CHANNEL2_JSON_KEY, it.value)
                }

            }
            catch (e :Exception){
                e.printStackTrace()
            }
        }
        return obj
    }

    /**
     * Starts from an empty object, so the stored form carries the channels but no device uuid or
     * type.
     */
    override fun toDatabaseJson(): JSONObject {
        val obj= JSONObject()
        obj.apply {
            try{
                channel1?.let {
                    put(CHANNEL1_JSON_KEY, it.value)
                }

                channel2?.let {
                    put(CHANNEL2_JSON_KEY, it.value)
                }

            }
            catch (e :Exception){
                e.printStackTrace()
            }
        }
        return obj
    }

    companion object{

        private const val CHANNEL1_JSON_KEY = "channel1"
        private const val CHANNEL2_JSON_KEY = "channel2"
    }
}
