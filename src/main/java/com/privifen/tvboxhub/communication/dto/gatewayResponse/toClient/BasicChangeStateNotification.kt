/*
 * Builds a device state notification carrying the device mac and type, plus firmware version and
 * update flag when known. The two optional fields are set after construction and must be filled
 * before toJson is called to appear; subclasses can extend the payload.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import org.json.JSONException
import org.json.JSONObject

open class BasicChangeStateNotification(val mac: String, val deviceType : HomeDeviceType): GatewayResponse() {
    var firmwareVersion: Long? = null
    var newUpdateExist: Boolean? = null

    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        try{
            jsonObject.put(UUID_LABEL, mac)
            jsonObject.put(TYPE_LABEL, deviceType.getValue())
            // putOpt skips null values, so an unset version or update flag is omitted instead of
            // being sent as null.
            jsonObject.putOpt(VERSION_NAME_LABEL, firmwareVersion)
            jsonObject.putOpt(OTA_EXISTS_LABEL, newUpdateExist)
        }catch (e : JSONException){
            e.printStackTrace()
        }
        return jsonObject
    }

    companion object {

        private const val TYPE_LABEL = "type"
        private const val VERSION_NAME_LABEL = "version_name"
        private const val OTA_EXISTS_LABEL = "ota_exists"
        private const val UUID_LABEL = "mac"
    }
}
