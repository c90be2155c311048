/*
 * Base for a scenario's action on one device: it holds the action id, device uuid and device type,
 * set directly or parsed from JSON, and toJson writes the uuid and type back. The JSON constructor
 * clears isCorrectMessage when the uuid or type key is missing, and subclasses check that flag
 * before parsing their own fields. Each subclass defines its own database form, and toString gives
 * the toJson text.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import org.json.JSONObject

abstract class BasicDeviceActionOfScenario{

    var id: Long? = null
    var uuid: String?= null
    var type: HomeDeviceType? = null
    var name: String? = null
    var isCorrectMessage = true

    constructor(id: Long, uuid:String, type: HomeDeviceType) {
        this.id = id
        this.uuid = uuid
        this.type = type
    }

    /**
     * An exception during parsing is only printed: fields read before it stay set and
     * isCorrectMessage is not changed by it.
     */
    constructor(json : JSONObject){
        try{
            // The id is optional; its absence leaves the message valid.
            if (json.has(ID_KEY))
                id = json.getLong(ID_KEY)

            if(json.has(UUID_DEVICE_JSON_KEY))
                uuid = json.getString(UUID_DEVICE_JSON_KEY)
            else isCorrectMessage = false

            if(json.has(TYPE_DEVICE_JSON_KEY))
                type = HomeDeviceType.fromInt(json.getInt(TYPE_DEVICE_JSON_KEY))
            else isCorrectMessage = false

        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun toString(): String {
        return  toJson().toString()    }

    /**
     * The id is never written; uuid and type are written only when non-null.
     */
    open fun toJson():JSONObject{
        val obj = JSONObject()
        obj.apply {
            try{
                uuid?.let{
                    put(UUID_DEVICE_JSON_KEY, it)
                }

                type?.let {
                    put(TYPE_DEVICE_JSON_KEY, it.getValue())
                }
            }
            catch (e :Exception){
                e.printStackTrace()
            }
        }
        return obj
    }

    abstract fun toDatabaseJson():JSONObject

    companion object {
        /**
         * The device uuid travels under the key "mac".
         */
        const val UUID_DEVICE_JSON_KEY = "mac"
        const val TYPE_DEVICE_JSON_KEY = "type"
        const val ID_KEY = "id"
    }
}
