/*
 * Builds the client notification for a split IR-remote device by adding mode, fan, set point and
 * power to the base notification JSON. The object is created with only the MAC, the caller sets
 * whichever properties changed, and toJson writes just the non-null ones.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode
import org.json.JSONException
import org.json.JSONObject

class SplitChangeStateNotification(mac: String) :
    BasicChangeStateNotification(mac, HomeDeviceType.SPLIT_IR_REMOTE) {
    var fan: SplitFan? = null
    var mode: SplitMode? = null
    var setPoint: Int? = null
    var power: Boolean? = null

    public override fun toJson(): JSONObject {
        val json = super.toJson()
        try {
            if (mode != null) {
                // Mode is written through getClientValue(), while fan uses its value property.
                json.put(MODE_JSON_KEY, mode!!.getClientValue())
            }
            if (fan != null) {
                json.put(FAN_JSON_KEY, fan!!.value)
            }
            if (setPoint != null) {
                json.put(SET_POINT_JSON_KEY, setPoint!!)
            }
            if (power != null) {
                json.put(POWER_JSON_KEY, power!!)
            }
        } catch (e: JSONException) {
            // A JSONException is printed rather than rethrown, so the caller still receives the
            // JSON with whatever keys were added before the failure.
            e.printStackTrace()
        }
        return json
    }

    companion object {
        private const val MODE_JSON_KEY = "mode"
        private const val FAN_JSON_KEY = "fan"
        private const val POWER_JSON_KEY = "is_on"
        private const val SET_POINT_JSON_KEY = "set_point"
    }
}
