/*
 * Builds the JSON-RPC request that changes the cooler's state, using the CHANGE_STATE method
 * passed to the base class. Callers set only the fields they want to change and then call toJson,
 * which adds those fields under "params" on the root built by the superclass.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.evaporateCooler

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest
import org.json.JSONObject

class CoolerChangeStateRequest: JsonRpcRequest(DeviceProtocolMethod.CHANGE_STATE) {
    companion object {
        private const val POWER_JSON_KEY = "power"
        private const val PUMP_JSON_KEY = "pump"
        private const val SLOW_FAN_JSON_KEY = "slow_fan"
        private const val FAST_FAN_JSON_KEY = "fast_fan"
        private const val COLOR_JSON_KEY = "color"
        private const val PUMP_ONLY_DURATION_JSON_KEY = "pump_only_duration"
        private const val START_WITH_FAST_MODE_JSON_KEY = "start_with_fast_mode"
        private const val FAST_MODE_DURATION_JSON_KEY = "fast_mode_duration"
        private const val KEEP_FAST_MODE_JSON_KEY = "keep_fast_mode"

    }

    /**
     * Power, pump and fans are raw integers written exactly as given, whereas the notification
     * parses power into a PowerState and the pump and fans into booleans.
     */
    var powerState: Int? = null
    var pump: Int? = null
    var slowFan: Int? = null
    var fastFan: Int? = null
    var color: TitanSwitchColor? = null
    var pumpOnlyDuration: Int? = null
    var startWithFastMode: Boolean? = null
    var fastModeDuration: Int? = null
    var keepFastMode: Boolean? = null

    override fun toJson(): JSONObject {
        val root = super.toJson()

        // params کش می‌کند تا اگر چند فیلد ست شد، یکجا اضافه شوند.
        val params = JSONObject()

        // فقط فیلدهای non-null را به params اضافه کن
        powerState?.let { params.put(POWER_JSON_KEY, it) }
        pump?.let { params.put(PUMP_JSON_KEY, it) }
        slowFan?.let { params.put(SLOW_FAN_JSON_KEY, it) }
        fastFan?.let { params.put(FAST_FAN_JSON_KEY, it) }
        // Color is written as its numeric value, not as the enum name.
        color?.let { params.put(COLOR_JSON_KEY, it.value) }
        pumpOnlyDuration?.let { params.put(PUMP_ONLY_DURATION_JSON_KEY, it) }
        startWithFastMode?.let { params.put(START_WITH_FAST_MODE_JSON_KEY, it) }
        fastModeDuration?.let { params.put(FAST_MODE_DURATION_JSON_KEY, it) }
        keepFastMode?.let { params.put(KEEP_FAST_MODE_JSON_KEY, it) }

        // "params" is always added, so a request with no fields set still carries an empty object,
        // {}.
        root.put("params", params)

        return root
    }
}
