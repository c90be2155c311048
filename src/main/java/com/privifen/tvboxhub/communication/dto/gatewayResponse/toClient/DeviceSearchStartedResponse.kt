/*
 * Extends the add-device response that the parent builds for the SEARCH_STARTED type with the
 * search duration.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import org.json.JSONException
import org.json.JSONObject

class DeviceSearchStartedResponse(val searchTime : Long) : AddDeviceResponse(AddDeviceResponseType.SEARCH_STARTED){
    override fun toJson(): JSONObject {
        val jsonObject = super.toJson()

        // If the put fails, the parent's object is returned without the duration.
        try{
            jsonObject.put("search_duration", searchTime)
        } catch (e : JSONException){
            e.printStackTrace()
        }

        return jsonObject
    }

}
