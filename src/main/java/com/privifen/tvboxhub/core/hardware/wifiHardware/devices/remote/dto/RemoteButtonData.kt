package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

import org.json.JSONException
import org.json.JSONObject

/**
 * Class that is used to create a button button of remote
 **/
class RemoteButtonData {

    /** Ir command data of button of remote */
    /** sets and returns command data */
    var data: String? = null

    /** The length of the ON bit of the remote */
    /** sets and returns dutyCycle */
    var dutyCycle: Int? = null

    /** The total length of the bit of the remote */
    /** sets and returns period */
    var period: Int? = null

    /** the key code */
    /** sets and returns key code */
    var key: String? = null

    /** the key id */
    /** sets and returns key Id */
    var keyId: String? = null

    /**
     * Create a new button with given data
     *
     * @param data command data
     * @param dutyCycle length of ON bit of remote
     * @param period total length of bit of remote
     */
    constructor(data: String, dutyCycle: Int, period: Int, key: String, keyId: String) {
        // Built this way, all five fields are non-null.
        this.data = data
        this.dutyCycle = dutyCycle
        this.period = period
        this.key = key
        this.keyId = keyId
    }

    /**
     * Create a new button with given json object
     *
     * @param message json object with key data
     */
    @Throws(JSONException::class)
    constructor(message: JSONObject){
        // load in the data section of the remote key message
        if (message.has(DATA_JSON_KEY)) {
            // No catch here: a value of the wrong type throws JSONException to the caller, and a
            // field whose key is absent stays null.
            data = message.getString(DATA_JSON_KEY)
        }

        // load in the duty cycle section of the remote key message
        if (message.has(DUTY_CYCLE_JSON_KEY)) {
            dutyCycle = message.getInt(DUTY_CYCLE_JSON_KEY)
        }

        // load in the period section of the remote key message
        if (message.has(PERIOD_JSON_KEY)) {
            period = message.getInt(PERIOD_JSON_KEY)
        }

        // load in the process message for the key name
        if (message.has(KEY_JSON_KEY)) {
            // key comes from "key_name" and is kept as sent, not lowercased as in
            // KeyListRemoteResponse.
            key = message.getString(KEY_JSON_KEY)
        }

        // load in the process message for the key id
        if (message.has(KEY_ID_JSON_KEY)) {
            keyId = message.getString(KEY_ID_JSON_KEY)
        }
    }

    /**
     * Field and JSON names differ: key reads "key_name", keyId reads "key_id" and dutyCycle reads
     * "duty_cycle".
     */
    companion object {
        /** command data identifier */
        private const val DATA_JSON_KEY = "data"
        /** the duty cycle json key */
        private const val DUTY_CYCLE_JSON_KEY = "duty_cycle"
        /** the period json key */
        private const val PERIOD_JSON_KEY = "period"
        /** the key name json key */
        private const val KEY_JSON_KEY = "key_name"
        /** the key Id json key */
        private const val KEY_ID_JSON_KEY = "key_id"
    }
}
