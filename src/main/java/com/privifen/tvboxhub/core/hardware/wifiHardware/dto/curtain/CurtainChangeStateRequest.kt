/*
 * Builds a change-state JSON-RPC request for a curtain device. It holds optional targets for two
 * curtain channels, their times and a colour, and serialises only the ones that are set.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.curtain

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest

import org.json.JSONObject

/**
 * The no-argument form leaves every field null, while the secondary constructor fills all five at
 * once.
 */
class CurtainChangeStateRequest() : JsonRpcRequest(JsonRpcRequest.DeviceProtocolMethod.CHANGE_STATE) {

    private val C1_KEY = "c1"
    private val C1_TIME_KEY = "c1_time"
    private val C2_KEY = "c2"
    private val C2_TIME_KEY = "c2_time"
    private val COLOR_KEY = "color"

    var c1State: CurtainState? = null
    var c2State: CurtainState? = null
    var c1Time: Int? = null
    var c2Time: Int? = null
    var color: TitanSwitchColor? = null

    constructor(state1: CurtainState?, state2: CurtainState?,
                c1Time: Int?, c2Time: Int?, color: TitanSwitchColor?
    ) : this() {
        this.c1State = state1
        this.c2State = state2
        this.c1Time = c1Time
        this.c2Time = c2Time
        this.color = color
    }

    override fun toJson(): JSONObject {
        // The base class supplies the envelope, and a params object is then added that holds only
        // the non-null fields. With c1State set and the rest null, params contains just c1 with
        // that state's value.
        val json = super.toJson()

        val params = JSONObject()

        c1State?.let {
            params.put(C1_KEY, it.value)
        }
        c2State?.let {
            params.put(C2_KEY, it.value)
        }
        c1Time?.let {
            params.put(C1_TIME_KEY, it)
        }
        c2Time?.let {
            params.put(C2_TIME_KEY, it)
        }
        color?.let {
            params.put(COLOR_KEY, it.value)
        }

        json.put("params", params)

        return json
    }
}
