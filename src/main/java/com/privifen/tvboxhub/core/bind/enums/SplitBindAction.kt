/*
 * Parses a JSON bind message for a split unit into power state, mode, fan and set point. Each
 * value is paired with a flag that is true only when its key was present in the message.
 */
package com.privifen.tvboxhub.core.bind.enums

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode
import org.json.JSONException
import org.json.JSONObject

class SplitBindAction(message: String) {
    var isOn = false
    var isOnAssigned = false
    var mode: SplitMode? = null
    var isModeAssigned = false
    var fan: SplitFan? = null
    var isFanAssigned = false
    var setpoint: Int? = null
    var isSetPointAssigned = false

    /**
     * The keys are read in order. A JSONException, such as "mode" holding text, ends the parse at
     * that key: earlier fields stay set and later flags stay false.
     */
    init {
        try {
            val root = JSONObject(message)

            if (root.has("is_on")) {
                isOn = root.getBoolean("is_on")
                isOnAssigned = true
            }

            if (root.has("mode")) {
                mode = SplitMode.fromValue(root.getInt("mode"))
                isModeAssigned = true
            }

            if (root.has("fan")) {
                fan = SplitFan.fromValue(root.getInt("fan"))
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
