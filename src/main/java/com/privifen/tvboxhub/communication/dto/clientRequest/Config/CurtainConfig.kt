/*
 * Holds a curtain channel count and converts it to and from JSON under the num_channels key, so
 * the JSON constructor reads back what toJSON writes.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.Config

import org.json.JSONObject

class CurtainConfig : BaseConfig {

    private val NUM_CHANNELS_KEY = "num_channels"
    var channelsNum: Int? = null
    constructor()
    constructor(channelsNum: Int){
        this.channelsNum = channelsNum
    }

    /**
     * getInt throws a JSONException when num_channels is missing or not numeric, so a bad object
     * fails here instead of leaving channelsNum null.
     */
    constructor(jsonObject: JSONObject): this(){
        channelsNum = jsonObject.getInt(NUM_CHANNELS_KEY)
    }

    override fun toJSON(): JSONObject {
        val json = JSONObject()

        // When channelsNum is null, put removes the key, so the result is an empty object.
        json.put(NUM_CHANNELS_KEY, channelsNum)

        return json
    }
}
