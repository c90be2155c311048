/*
 * Parses a JSON bind message with the same keys as SplitBindAction, but maps "mode" and "fan" to
 * the Tuya AC remote enums.
 */
package com.privifen.tvboxhub.core.bind.enums

import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote
import org.json.JSONException
import org.json.JSONObject

class TuyaSplitBindAction(message: String) {
    var isOn = false
    var isOnAssigned = false
    var mode: TuyaACRemote.TuyaAcMode? = null
    var isModeAssigned = false
    var fan: TuyaACRemote.TuyaAcFan? = null
    var isFanAssigned = false
    var setpoint: Int? = null
    var isSetPointAssigned = false

    /**
     * A flag stays false when its key is absent. A parse failure is printed rather than thrown, so
     * the fields read before the failing key keep their values and the rest keep their defaults.
     */
    init {
        try {
            val root = JSONObject(message)

            if (root.has("is_on")) {
                isOn = root.getBoolean("is_on")
                isOnAssigned = true
            }

            if (root.has("mode")) {
                mode = TuyaACRemote.TuyaAcMode.fromValue(root.getInt("mode"))
                isModeAssigned = true
            }

            if (root.has("fan")) {
                fan = TuyaACRemote.TuyaAcFan.fromValue(root.getInt("fan"))
                isFanAssigned = true
            }

            if (root.has("set_point")) {
                setpoint = root.getInt("set_point")
                isSetPointAssigned = true
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
